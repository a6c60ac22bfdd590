/*
 * Stand-in for the game's native side (C++, not rebuilt here): replaces the native
 * IabHelperWrapper.onPurchaseResult in every Robolectric run (robolectric.properties) and records
 * each call as "result sku".
 */
package com.solbebex;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IabHelperWrapper.class)
public class ShadowIabHelperWrapper {

	/**
	 * Static, so calls pile up across tests until cleared; IabHelperWrapperTest clears it before
	 * each test and compares its toString.
	 */
	public static final List<String> results = new ArrayList<String>();

	@Implementation
	protected static void onPurchaseResult(Boolean result, String sku) {
		// A null result is recorded as the word null.
		results.add(result + " " + sku);
	}
}
