package com.dalnoro.sub4subpremium.RetrofitModel.LanggananResponseYoutube;

import com.dalnoro.sub4subpremium.RetrofitModel.CekLangganan.CekLanggananResponse;

/**
 * A subscriptions.list response.
 */
public class ResponseLanggananYoutube extends CekLanggananResponse {
}
