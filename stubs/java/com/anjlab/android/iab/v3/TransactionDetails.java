// Stand-in for the Play billing library com.anjlab.android.iab.v3, which can't be had here.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }
}
