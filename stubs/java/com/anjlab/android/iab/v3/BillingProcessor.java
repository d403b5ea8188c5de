// Stand-in for the Play billing library com.anjlab.android.iab.v3, which can't be had here.
// There is no store on this machine, so a purchase answers unpaid: onBillingError with
// BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE. Only where some activity takes the store's
// purchase action is it started, and its answer (RESPONSE_CODE, INAPP_PURCHASE_DATA) read
// back in handleActivityResult.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingProcessor {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_ERROR_OTHER_ERROR = 110;

    private final IBillingHandler handler;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /**
     * context and licenseKey are ignored here. The library keeps the key to verify purchase
     * signatures.
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /**
     * Calls onBillingInitialized at once. The library calls it only after it has connected to the
     * Play billing service.
     */
    public void initialize() {
        handler.onBillingInitialized();
    }

    public boolean purchase(Activity activity, String productId) {
        Intent intent = new Intent(ACTION_PURCHASE).putExtra("productId", productId);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
            return false;
        }
        activity.startActivityForResult(intent, PURCHASE_FLOW_REQUEST_CODE);
        return true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE) {
            return false;
        }
        int response = data == null ? BILLING_ERROR_OTHER_ERROR : data.getIntExtra("RESPONSE_CODE", BILLING_ERROR_OTHER_ERROR);
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            handler.onBillingError(response, null);
            return true;
        }
        try {
            JSONObject json = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
            PurchaseData purchaseData = new PurchaseData();
            purchaseData.orderId = json.getString("orderId");
            purchaseData.productId = json.getString("productId");
            handler.onProductPurchased(purchaseData.productId, new TransactionDetails(new PurchaseInfo(purchaseData)));
        } catch (JSONException | NullPointerException e) {
            handler.onBillingError(BILLING_ERROR_OTHER_ERROR, e);
        }
        return true;
    }

    /**
     * Empty here, whereas the library unbinds from the billing service.
     */
    public void release() {
    }
}
