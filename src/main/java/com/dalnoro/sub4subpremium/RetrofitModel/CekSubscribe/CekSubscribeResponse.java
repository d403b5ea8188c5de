package com.dalnoro.sub4subpremium.RetrofitModel.CekSubscribe;

import com.dalnoro.sub4subpremium.RetrofitModel.CekLangganan.CekLanggananResponse;

/**
 * A subscriptions.list response.
 */
public class CekSubscribeResponse extends CekLanggananResponse {
}
