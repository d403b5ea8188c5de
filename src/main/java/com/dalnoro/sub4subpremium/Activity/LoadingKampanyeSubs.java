/*
 * Looks up the next campaign for the user's channel and forwards to NewSubscribe, showing a
 * loading animation while it waits and a "not found" panel when there is none. The user's channel
 * and email are read from the local settings before the request. On a successful response with at
 * least one item, only the first item is used; its ids go into the intent extras and this screen
 * finishes so Back skips it. Responses that are not successful, and failures, leave the loading
 * animation running.
 */
package com.dalnoro.sub4subpremium.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;
import com.dalnoro.sub4subpremium.R;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitServer;
import com.dalnoro.sub4subpremium.RetrofitModel.LoadKampanyeResponse.LoadingKampanyeResponse;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadingKampanyeSubs extends AppCompatActivity {

    private ImageView gif_loading;
    private LinearLayout not_found;

    private String my_channel, emailId;

    private String id_channel,id_kampanye,id_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_kampanye);

        gif_loading = findViewById(R.id.gif_loading);
        // Glide is used so the animated drawables actually play in the ImageViews.
        Glide.with(this).load(R.drawable.loading_kampanye).into(gif_loading);
        ImageView gif_cry = findViewById(R.id.gif_cry);
        Glide.with(this).load(R.drawable.cry_animation).into(gif_cry);
        not_found = findViewById(R.id.not_found);

        SQLiteHandler db = new SQLiteHandler(getApplicationContext());
        HashMap<String,String> user = db.BacaSetting();
        my_channel = user.get("my_channel");
        emailId = user.get("my_email");

        loadKampanye();
    }

    public void loadKampanye(){
        // The server chooses the campaign; only the user's own channel id is sent.
        Call<LoadingKampanyeResponse> call = RetrofitServer.getIntance().getApi().load_kampanye_subs(my_channel);
        call.enqueue(new Callback<LoadingKampanyeResponse>(){
            @Override
            public void onResponse(@NonNull Call<LoadingKampanyeResponse> call, @NonNull Response<LoadingKampanyeResponse> response) {
                // A response that is not successful leaves the loading animation up with no
                // message.
                if (response.isSuccessful()) {
                    if (response.body().getJumlah()>0) {
                        // Only the first returned item is used, even when getJumlah reports more.
                        id_channel = response.body().getItem().get(0).getIdChannel();
                        id_kampanye = response.body().getItem().get(0).getId();
                        id_video = response.body().getItem().get(0).getIdVideo();

                        Intent i = new Intent(getApplicationContext(), NewSubscribe.class);
                        i.putExtra("userEmailId", emailId);
                        i.putExtra("id_channel", id_channel);
                        i.putExtra("id_kampanye", id_kampanye);
                        i.putExtra("my_channel", my_channel);
                        i.putExtra("id_video", id_video);
                        startActivity(i);
                        // Finishing removes the loading screen, so Back from NewSubscribe does not
                        // land here again.
                        finish();
                    }else {
                        // The loading animation is swapped for the crying "not found" panel, which
                        // stays until the user leaves.
                        gif_loading.setVisibility(View.GONE);
                        not_found.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoadingKampanyeResponse> call, @NonNull Throwable t) {
            }
        });
    }
}
