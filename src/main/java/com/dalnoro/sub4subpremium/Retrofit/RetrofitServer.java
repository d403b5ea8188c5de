/*
 * Builds one Retrofit client for the app's backend and exposes its endpoints through the Api
 * interface. Every endpoint is a form-encoded POST to a path under AppConfig.SERVER_URL, and Gson
 * turns the JSON answer into the model type named in the Call. Callers get the shared instance
 * through getIntance, then call getApi and enqueue the returned Call.
 */
package com.dalnoro.sub4subpremium.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.dalnoro.sub4subpremium.RetrofitModel.DefaultResponse.DefaultResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.KampanyeResponse.KampanyeResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.LanggananResponseServer.ResponseLanggananServer;
import com.dalnoro.sub4subpremium.RetrofitModel.LoadKampanyeResponse.LoadingKampanyeResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.LoadProdukResponse.LoadProdukResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.LoginRespon;
import com.dalnoro.sub4subpremium.RetrofitModel.SubscriberResponse.ListSubsribeResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's own backend: accounts and coins, campaigns, claims, subscribers and coin products.
 */
public class RetrofitServer {

    /**
     * Created on the first getIntance call. getIntance is synchronized, so two threads cannot
     * build two clients.
     */
    private static RetrofitServer instance;
    private final Api api;

    private RetrofitServer() {
        // Retrofit requires the base URL to end with a slash, and each endpoint path below is
        // resolved relative to it.
        api = new Retrofit.Builder()
                .baseUrl(AppConfig.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // answers come back on the main thread, which the callbacks update views from
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Api.class);
    }

    public static synchronized RetrofitServer getIntance() {
        if (instance == null) {
            instance = new RetrofitServer();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }

    public interface Api {
        /**
         * The four values go out as form fields under these names, and the answer carries the
         * account's coins and the expected app version.
         */
        @FormUrlEncoded
        @POST("cek")
        Call<LoginRespon> cek(@Field("id_channel") String id_channel, @Field("nama_channel") String nama_channel,
                              @Field("foto") String foto, @Field("ftoken") String ftoken);

        /**
         * The campaigns my_channel can still subscribe to, with the next one first.
         */
        @FormUrlEncoded
        @POST("load_kampanye_subs")
        Call<LoadingKampanyeResponse> load_kampanye_subs(@Field("my_channel") String my_channel);

        /**
         * Sends the campaign and both channel ids. The DefaultResponse answer reports the outcome
         * through error and pesan.
         */
        @FormUrlEncoded
        @POST("claim_coin_sub")
        Call<DefaultResponse> claim_coin_sub(@Field("id_kampanye") String id_kampanye, @Field("id_channel") String id_channel,
                                             @Field("my_channel") String my_channel);

        /**
         * The campaigns of id_channel, parsed as KampanyeResponse.
         */
        @FormUrlEncoded
        @POST("data_kampanye_subs")
        Call<KampanyeResponse> data_kampanye_subs(@Field("id_channel") String id_channel);

        /**
         * jumlah travels as a string, like every form field here.
         */
        @FormUrlEncoded
        @POST("buat_kampanye_subs")
        Call<DefaultResponse> buat_kampanye_subs(@Field("id_channel") String id_channel, @Field("id_channel_promo") String id_channel_promo,
                                                 @Field("jumlah") String jumlah, @Field("judul") String judul,
                                                 @Field("id_video") String id_video, @Field("foto") String foto);

        /**
         * The subscribers of one campaign, looked up by its id.
         */
        @FormUrlEncoded
        @POST("detail_subscriber")
        Call<ListSubsribeResponse> detail_subscriber(@Field("id_kampanye") String id_kampanye);

        /**
         * The channels the server recorded id_channel as subscribed to.
         */
        @FormUrlEncoded
        @POST("langganan_saya")
        Call<ResponseLanggananServer> langganan_saya(@Field("id_channel") String id_channel);

        @FormUrlEncoded
        @POST("load_produk")
        Call<LoadProdukResponse> load_produk(@Field("id_channel") String id_channel);

        /**
         * order_id is sent together with produk and jumlah for the coin purchase.
         */
        @FormUrlEncoded
        @POST("beli_koin")
        Call<DefaultResponse> beli_koin(@Field("id_channel") String id_channel, @Field("produk") String produk,
                                        @Field("jumlah") String jumlah, @Field("order_id") String order_id);
    }
}
