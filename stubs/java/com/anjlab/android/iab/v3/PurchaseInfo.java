// Stand-in for the Play billing library com.anjlab.android.iab.v3, which can't be had here.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    public final PurchaseData purchaseData;

    public PurchaseInfo(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }
}
