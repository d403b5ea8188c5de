/*
 * Builds one Retrofit client against AppConfig.YOUTUBE_URL and exposes the YouTube Data API calls
 * as GET methods. Fixed query parts sit in each path, and the @Query arguments are appended to
 * them. Gson maps each JSON answer into the named response type. Callers reach it through
 * getIntance and getApi, the same way as RetrofitServer.
 */
package com.dalnoro.sub4subpremium.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.dalnoro.sub4subpremium.RetrofitModel.CekLangganan.CekLanggananResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.CekSubscribe.CekSubscribeResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.DetailVideoModel.DetailVideoModel;
import com.dalnoro.sub4subpremium.RetrofitModel.LanggananResponseYoutube.ResponseLanggananYoutube;
import com.dalnoro.sub4subpremium.RetrofitModel.MiningModel.MiningModel;
import com.dalnoro.sub4subpremium.RetrofitModel.MyChannel.ResponseMyChannel;
import com.dalnoro.sub4subpremium.RetrofitModel.ResponseCariChannel.ResponseCariChannel;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The YouTube Data API v3 calls the app makes; the token is the signed-in account's access token.
 */
public class RetrofitYoutube {

    private static RetrofitYoutube instance;
    private final Api api;

    private RetrofitYoutube() {
        api = new Retrofit.Builder()
                .baseUrl(AppConfig.YOUTUBE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // answers come back on the main thread, which the callbacks update views from
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Api.class);
    }

    public static synchronized RetrofitYoutube getIntance() {
        if (instance == null) {
            instance = new RetrofitYoutube();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }

    public interface Api {
        /**
         * mine=true picks the account from the token alone, so no channel id is passed.
         */
        @GET("channels?part=snippet,statistics&mine=true")
        Call<ResponseMyChannel> MyChannel(@Query("access_token") String token);

        /**
         * 50 is the largest page this API returns. Pass the previous nextPageToken to get the next
         * page, or null for the first page; Retrofit leaves a null query out.
         */
        @GET("subscriptions?part=snippet&mine=true&maxResults=50")
        Call<CekLanggananResponse> Cek_Langganan(@Query("access_token") String token, @Query("pageToken") String pageToken);

        /**
         * Same request as Cek_Langganan, typed as ResponseLanggananYoutube, which has the same
         * shape.
         */
        @GET("subscriptions?part=snippet&mine=true&maxResults=50")
        Call<ResponseLanggananYoutube> MyLangganan(@Query("access_token") String token, @Query("pageToken") String pageToken);

        /**
         * With no page token this reads only the first page of up to 50 subscriptions.
         */
        @GET("subscriptions?part=snippet&mine=true&maxResults=50")
        Call<CekSubscribeResponse> Cek_Subscribe(@Query("access_token") String token);

        @GET("search?part=snippet&type=channel")
        Call<ResponseCariChannel> CariChannel(@Query("channelId") String id_channel);

        /**
         * Both search calls share ResponseCariChannel; this one asks for videos of the channel, at
         * most 50.
         */
        @GET("search?part=snippet&type=video&maxResults=50")
        Call<ResponseCariChannel> DaftarVideo(@Query("channelId") String id_channel);

        @GET("channels?part=snippet,statistics")
        Call<MiningModel> DetailChannel(@Query("id") String id_channel);

        /**
         * Only the snippet part is requested, so statistics stays null in the DetailVideoModel
         * answer.
         */
        @GET("videos?part=snippet")
        Call<DetailVideoModel> DetailVideo(@Query("id") String id_video);
    }
}
