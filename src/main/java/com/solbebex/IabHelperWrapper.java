/*
 * Connects a cocos2d-x game to Google Play in-app billing through the sample IabHelper, keeping
 * all state in static fields. setActivity must run before initIabHelper, which creates the helper
 * once, starts setup and, on success, queries the inventory. Every owned item among the three
 * SKUs, and every newly bought item, is consumed, and each consumption result goes to native code
 * through onPurchaseResult. The activity must pass its results to handleActivityResult so the
 * helper can finish a flow started by launchPurchaseFlow.
 */
package com.solbebex;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IabHelperWrapper {
	
	private static Cocos2dxActivity m_Activity = null;
	
	private static IabHelper m_Helper = null;
	
	public static void setActivity(Cocos2dxActivity ctx) {
		m_Activity = ctx;
	}

	public static void initIabHelper(String base64EncodedPublicKey) {
		// Repeated calls do nothing once a helper exists, and nothing happens until setActivity
		// has supplied an activity.
		if(m_Helper == null && m_Activity != null) {
			m_Helper = new IabHelper(m_Activity, base64EncodedPublicKey);
	        m_Helper.enableDebugLogging(true);
	        m_Helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	            public void onIabSetupFinished(IabResult result) {
	                Log.d(TAG, "Setup finished.");
	                if (!result.isSuccess()) {
	                    complain(result);
	                    return;
	                }
	                // Setup finishes asynchronously, so the helper field is checked again before
	                // it is used.
	                if (m_Helper == null) return;

	                Log.d(TAG, "Setup successful. Querying inventory.");
	                // Querying right after setup finds purchases left unconsumed from an earlier
	                // run, so they are consumed and reported now.
	                m_Helper.queryInventoryAsync(mGotInventoryListener);
	            }
	        });
		}
	}

    static final String TAG = "IabHelperWrapper";
    /**
     * Request code passed to the purchase flow; the same code comes back in the activity result
     * forwarded through handleActivityResult.
     */
    static final int RC_REQUEST = 10001;

    public static void launchPurchaseFlow(String sku) {
    	String payload = "abcd";
    	
    	// Posted to the UI thread so the flow starts there whatever thread calls this method.
    	m_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	Log.d(TAG, "launchPurchaseFlow launchPurchaseFlow launchPurchaseFlow.");
		        m_Helper.launchPurchaseFlow(m_Activity, sku, RC_REQUEST, mPurchaseFinishedListener, payload);
			}
		});
    }

    /**
     * Returns false when no helper has been created, otherwise whatever the helper reports for
     * this result.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (m_Helper != null)
        	return m_Helper.handleActivityResult(requestCode, resultCode, data);
        return false;
    }
    
    static String SKU_QUICK = "com.lanrinor.onigokko_quick3";
    static String SKU_INVISIBLE = "com.lanrinor.onigokko_invisible3";
    static String SKU_STOP = "com.lanrinor.onigokko_stop3";
 // Listener that's called when we finish querying the items and subscriptions we own
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }
            
            // Each SKU is checked on its own, so several owned items can be consumed in one pass,
            // each calling mConsumeFinishedListener separately.
            Purchase quickPurchase = inventory.getPurchase(SKU_QUICK);
            if(quickPurchase != null) {
	            Log.d(TAG, "we have quickPurchase. Consuming it.");
	            m_Helper.consumeAsync(inventory.getPurchase(SKU_QUICK), mConsumeFinishedListener);
            }
            
            Purchase invisiblePurchase = inventory.getPurchase(SKU_INVISIBLE);
            if(invisiblePurchase != null) {
	            Log.d(TAG, "we have invisiblePurchase. Consuming it.");
	            m_Helper.consumeAsync(inventory.getPurchase(SKU_INVISIBLE), mConsumeFinishedListener);
            }
            
            Purchase stopPurchase = inventory.getPurchase(SKU_STOP);
            if(stopPurchase != null) {
	            Log.d(TAG, "we have stopPurchase. Consuming it.");
	            m_Helper.consumeAsync(inventory.getPurchase(SKU_STOP), mConsumeFinishedListener);
            }
        }
    };
    
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (m_Helper == null) return;

            // Success is reported only for the three known SKUs; a successful consumption of any
            // other SKU makes no native call.
            if (result.isSuccess()) {
	            if(purchase.getSku().equals(SKU_QUICK)) {
	    			onPurchaseResult(true, SKU_QUICK);
	    		}
	    		else if(purchase.getSku().equals(SKU_INVISIBLE)) {
	    			onPurchaseResult(true, SKU_INVISIBLE);
	    		}
	    		else if(purchase.getSku().equals(SKU_STOP)) {
	    			onPurchaseResult(true, SKU_STOP);
	    		}
            }
            else {
            	// On failure the SKU is reported whatever it is.
            	onPurchaseResult(false, purchase.getSku());
            }
            Log.d(TAG, "End consumption flow.");
        }
    };
    
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (m_Helper == null) return;

            if (result.isFailure()) {
                complain(result);
                // A failed flow may come with no purchase object, and then native code gets no
                // call.
                if(purchase!=null) onPurchaseResult(false, purchase.getSku());
                return;
            }

            if(purchase==null) {
            	return;
            }

            // A successful purchase is consumed at once, so native code hears of the success only
            // from the consume listener.
            m_Helper.consumeAsync(purchase, mConsumeFinishedListener);
        }
    };
    
    static void complain(IabResult message) {
    	// Maps the billing response to one of three toast texts, with every code other than cancel
    	// or OK shown as a failure.
    	if(message.getResponse()==IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED) {
    		alert("Canceled");
    	}
    	else if(message.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_OK) {
    		alert("Success");
    	}
    	else {
    		alert("Failed");
    	}
    }
    
    static void alert(String message) {
    	// Uses the stored activity as the context, so setActivity must have run first.
    	Toast.makeText(m_Activity, message, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Implemented in native code; receives true and the SKU after a successful consumption, or
     * false and the SKU after a failure.
     */
    private static native void onPurchaseResult(Boolean result, String sku);
}
