// Stand-in for the Play billing library com.anjlab.android.iab.v3, which can't be had here.
package com.anjlab.android.iab.v3;

public class PurchaseData {
    public String orderId;
    public String productId;
}
