/*
 * Small replacement for the sample in-app billing helper (outside code that no registry serves),
 * with only the members IabHelperWrapper calls. The store behind it (Google Play billing) is not
 * rebuilt: it answers unpaid. Nothing is owned until the store's result for a purchase reaches
 * handleActivityResult; owned items stay in this app's "iab_store" preferences until consumed.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	// Extras of the store's buy screen and of its result intent.
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	private static final String TAG = "IabHelper";

	private SharedPreferences mOwned;
	private boolean mDebugLog;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The key is ignored, so no purchase signature is checked; the sample helper keeps it to
	 * verify each purchase.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mOwned = ctx.getSharedPreferences("iab_store", Context.MODE_PRIVATE);
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Answers at once with success; the sample helper first binds to the billing service and
	 * answers on connection.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * Runs and answers on the calling thread; the sample helper queries on a background thread and
	 * posts the answer back.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inv = new Inventory();
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		try {
			for (Object json : mOwned.getAll().values()) {
				inv.addPurchase(new Purchase((String) json));
			}
		} catch (JSONException e) {
			result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Bad owned item: " + e.getMessage());
		}
		logDebug("Query inventory: " + result);
		listener.onQueryInventoryFinished(result, inv);
	}

	/**
	 * Starts the store's buy screen; its answer comes back through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		logDebug("Launching buy screen for " + sku + ", request code " + requestCode);
		// A plain activity intent; the sample helper gets a buy intent from the billing service
		// and starts it with startIntentSenderForResult.
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("ITEM_ID", sku)
				.putExtra("DEVELOPER_PAYLOAD", extraData), requestCode);
	}

	/**
	 * Takes only the result of the pending purchase flow: a cancel is the user's, otherwise the
	 * intent's response code counts and a success needs the purchase data.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPurchaseListener == null || requestCode != mRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		int response = resultCode == Activity.RESULT_CANCELED ? BILLING_RESPONSE_RESULT_USER_CANCELED
				: data == null ? BILLING_RESPONSE_RESULT_ERROR
				: data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		String json = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		Purchase purchase = null;
		try {
			purchase = json == null ? null : new Purchase(json);
		} catch (JSONException e) {
			response = BILLING_RESPONSE_RESULT_ERROR;
		}
		if (response == BILLING_RESPONSE_RESULT_OK && purchase == null) {
			response = BILLING_RESPONSE_RESULT_ERROR;
		}
		if (response == BILLING_RESPONSE_RESULT_OK) {
			mOwned.edit().putString(purchase.getSku(), json).commit();
		}
		IabResult result = new IabResult(response, "Purchase finished.");
		logDebug(result + ", purchase: " + purchase);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		String sku = purchase.getSku();
		IabResult result = mOwned.contains(sku)
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + sku)
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + sku);
		mOwned.edit().remove(sku).commit();
		listener.onConsumeFinished(purchase, result);
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
