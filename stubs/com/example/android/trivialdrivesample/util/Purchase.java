/*
 * Part of the small replacement for the sample in-app billing helper: one purchase, read from the
 * store's JSON purchase data.
 */
package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private String mOriginalJson;
	private String mSku;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		// Missing productId throws; the sample yields an empty SKU.
		mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "PurchaseInfo: " + mOriginalJson;
	}
}
