/*
 * Drives IabHelperWrapper as the game does, with the billing helper replacement as the store and
 * ShadowIabHelperWrapper recording what reaches the native side. A purchase answered OK is
 * consumed and reported true, and an item left owned earlier is consumed and reported during
 * setup. A cancel only shows a toast, while an error shows a toast and reports false. The expected
 * strings fix the values of the SKU constants.
 */
package com.solbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.lanrinor.onigokko.Onigokko;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IabHelperWrapperTest {

	private Onigokko game;

	@Before
	public void startGame() throws Exception {
		// The wrapper's helper is static and outlives each test's app.
		Field helper = IabHelperWrapper.class.getDeclaredField("m_Helper");
		helper.setAccessible(true);
		// Cleared together with the recorded results, so nothing from one test reaches the next.
		helper.set(null, null);
		ShadowIabHelperWrapper.results.clear();
		// Building Onigokko runs its onCreate, which hands the activity to the wrapper before any
		// purchase starts.
		game = Robolectric.buildActivity(Onigokko.class).setup().get();
	}

	/** The store's result intent for a purchase of sku. */
	private static Intent answer(String sku, int response) {
		return new Intent().putExtra(IabHelper.RESPONSE_CODE, response)
				.putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, "{\"productId\":\"" + sku + "\"}");
	}

	/** Starts the purchase as the game's native code does, and gives the store's answer. */
	private void buy(String sku, int resultCode, Intent answer) {
		IabHelperWrapper.launchPurchaseFlow(sku);
		IntentForResult buy = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(sku, buy.intent.getStringExtra("ITEM_ID"));
		// receiveResult reaches Onigokko.onActivityResult, which offers the result to the wrapper
		// first.
		shadowOf(game).receiveResult(buy.intent, resultCode, answer);
	}

	@Test
	public void purchaseAnsweredByTheStoreIsConsumedAndReported() {
		IabHelperWrapper.initIabHelper("test-key");
		buy(IabHelperWrapper.SKU_INVISIBLE, Activity.RESULT_OK,
				answer(IabHelperWrapper.SKU_INVISIBLE, IabHelper.BILLING_RESPONSE_RESULT_OK));
		assertEquals("[true com.lanrinor.onigokko_invisible3]", ShadowIabHelperWrapper.results.toString());
	}

	@Test
	public void itemOwnedAtSetupIsConsumedAndReported() {
		// An earlier purchase whose consumption never ran: the store keeps it owned.
		IabHelper earlier = new IabHelper(game, "test-key");
		// Request code 7 and the empty listener are arbitrary. What counts is the owned entry this
		// writes to the iab_store preferences, which the wrapper's helper shares.
		earlier.launchPurchaseFlow(game, IabHelperWrapper.SKU_STOP, 7, (result, purchase) -> { }, "");
		earlier.handleActivityResult(7, Activity.RESULT_OK,
				answer(IabHelperWrapper.SKU_STOP, IabHelper.BILLING_RESPONSE_RESULT_OK));

		IabHelperWrapper.initIabHelper("test-key");
		assertEquals("[true com.lanrinor.onigokko_stop3]", ShadowIabHelperWrapper.results.toString());
	}

	@Test
	public void failedPurchasesAreToldAndOtherResultsAreLeft() {
		IabHelperWrapper.initIabHelper("test-key");
		// A canceled result with no intent becomes user canceled in the helper replacement, so the
		// wrapper shows a toast and reports nothing.
		buy(IabHelperWrapper.SKU_QUICK, Activity.RESULT_CANCELED, null);
		assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", ShadowIabHelperWrapper.results.toString());

		buy(IabHelperWrapper.SKU_QUICK, Activity.RESULT_OK,
				answer(IabHelperWrapper.SKU_QUICK, IabHelper.BILLING_RESPONSE_RESULT_ERROR));
		assertEquals("Failed", ShadowToast.getTextOfLatestToast());
		assertEquals("[false com.lanrinor.onigokko_quick3]", ShadowIabHelperWrapper.results.toString());

		IabHelperWrapper.launchPurchaseFlow(IabHelperWrapper.SKU_QUICK);
		// Even with a flow pending, a result with request code 1 is left unclaimed, so Onigokko
		// would pass it to the superclass.
		assertFalse(IabHelperWrapper.handleActivityResult(1, Activity.RESULT_OK, new Intent()));
	}
}
