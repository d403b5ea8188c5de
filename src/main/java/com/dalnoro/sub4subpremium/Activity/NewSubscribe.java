/*
 * Shows one promoted channel, sends the user off to a video, and on return checks whether the
 * signed-in account now subscribes to that channel, claiming a coin reward if it does. onCreate
 * takes the channel, campaign and video ids from the launching intent and the user's channel,
 * email and language from the local settings, then loads the channel's title, subscriber count and
 * avatar. onStart signs in silently, and a background task stores an OAuth token in the token
 * field. goYoutube raises the go flag; the next onResume sees it, waits three seconds and runs
 * scan_akun, which either calls claimCoin or shows the retry dialog. Skipping and a successful
 * claim both hand over to LoadingKampanyeSubs and close this screen.
 */
package com.dalnoro.sub4subpremium.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;
import com.dalnoro.sub4subpremium.R;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitServer;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitYoutube;
import com.dalnoro.sub4subpremium.RetrofitModel.CekSubscribe.CekSubscribeResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.DefaultResponse.DefaultResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.MiningModel.MiningModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewSubscribe extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private TextView tjudul;
    private TextView tjsub;
    /**
     * The three id fields come from the intent extras, my_channel, emailId and bahasa come from
     * the settings row, token is filled by RetrieveTokenTask, and nama_channel and sub only hold
     * display text.
     */
    private String id_channel_promo, id_kampanye,id_video, nama_channel, sub, token, my_channel,emailId,bahasa;
    private CircleImageView avatar;
    private Button bgo,bskip;
    private GoogleApiClient googleApiClient;
    private TextView tid_channel;
    /**
     * go is set by goYoutube and cleared in onResume; cek turns true when a subscription match is
     * found and is never set back to false in this class.
     */
    private Boolean go = false, cek = false;
    private RelativeLayout dialog_sub_again,dialog_loading;
    /**
     * Request code for the consent screen that token retrieval launches when the account must
     * approve access.
     */
    private static final int REQ_SIGN_IN_REQUIRED = 55664;
    private static final String TAG = "RetrieveAccessToken";
    private LinearLayout lfinis;
    private int jhal;
    private ImageView animasi_coin;
    private TextView peringatan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_subscribe);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Email, profile, id and both YouTube scopes are requested so the silent sign-in in
        // onStart yields an account whose email can be exchanged for a YouTube token.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .requestScopes(
                        new Scope("https://www.googleapis.com/auth/youtube"),
                        new Scope("https://www.googleapis.com/auth/youtube.readonly"))
                .build();


        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();

        tjudul = findViewById(R.id.tjudul);
        tjsub = findViewById(R.id.tjsub);
        tid_channel = findViewById(R.id.txt_id_channel);
        avatar = findViewById(R.id.avatar);

        Button btn_next, btn_skip_ch;
        btn_next = findViewById(R.id.btn_sub_again);
        btn_skip_ch = findViewById(R.id.btn_skip_ch);
        bgo = findViewById(R.id.bgo);
        bskip = findViewById(R.id.bskip);
        Button next = findViewById(R.id.bnext);
        lfinis = findViewById(R.id.lfinish);
        dialog_sub_again = findViewById(R.id.dialog_sub_again);
        ImageView img_loading = findViewById(R.id.img_loading);
        dialog_loading = findViewById(R.id.dialog_loading);
        animasi_coin = findViewById(R.id.animasi_coin);
        peringatan = findViewById(R.id.peringatan);

        Glide.with(getApplicationContext()).load(R.drawable.loading_kampanye).into(img_loading);
        SQLiteHandler db = new SQLiteHandler(getApplicationContext());
        // BacaSetting returns the settings row as a map; pilih_bahasa dereferences the "bahasa"
        // value, so it must be present.
        HashMap<String, String> user = db.BacaSetting();
        my_channel = user.get("my_channel");
        emailId = user.get("my_email");
        bahasa = user.get("bahasa");
        // Consume clicks so they don't reach the views behind the dialog
        dialog_sub_again.setOnClickListener(v -> {

        });

        // Hiding both buttons means the first choice is offered only once; later attempts go
        // through the retry dialog.
        bgo.setOnClickListener(v -> {
            bgo.setVisibility(View.GONE);
            bskip.setVisibility(View.GONE);
            goYoutube();
        });

        // The retry dialog's button reopens the same video, which raises go again so the check
        // repeats on return.
        btn_next.setOnClickListener(v -> {
            dialog_sub_again.setVisibility(View.GONE);
            goYoutube();
        });

        btn_skip_ch.setOnClickListener(v -> next());
        bskip.setOnClickListener(v -> next());

        next.setOnClickListener(v -> next());

        // requireNonNull throws if the activity was started without extras; the next two reads
        // rely on the same bundle.
        id_channel_promo = Objects.requireNonNull(getIntent().getExtras()).getString("id_channel");
        id_kampanye = getIntent().getExtras().getString("id_kampanye");
        id_video = getIntent().getExtras().getString("id_video");

        // The displayed id is also the value scan_akun matches subscriptions against, so this
        // label acts as the match target.
        tid_channel.setText(id_channel_promo);
        DetailChannel();
        pilih_bahasa();

    }

    /**
     * Passes the user's email and channel on so the loading screen can pick the next campaign;
     * finish drops this screen from the back stack.
     */
    private void next() {
        Intent next = new Intent(getApplicationContext(), LoadingKampanyeSubs.class);
        next.putExtra("userEmailId", emailId);
        next.putExtra("mychannel",my_channel);
        startActivity(next);
        finish();
    }

    public void pilih_bahasa(){
        // Any value other than "Indonesia" (case ignored) gets the English warning; a null
        // language throws here.
        if (bahasa.equalsIgnoreCase("Indonesia")){
            peringatan.setText(getString(R.string.peringatan_id));
        }else {
            peringatan.setText(getString(R.string.peringatan_en));
        }

    }

    private void goYoutube() {
        // The flag is set before leaving so that onResume, which also runs on first display,
        // checks only after a return from the video.
        go = true;
        Intent home = new Intent(getApplicationContext(), HalamanYoutube.class);
        home.putExtra("id_video", id_video);
        startActivity(home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from YouTube: check the subscription after a short delay
        if (go) {
            dialog_loading.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            // A 3000 ms delay gives the subscription time to register before it is queried.
            handler.postDelayed(this::scan_akun, 3000);
            // Cleared right away so ordinary later resumes don't trigger another check.
            go = false;
        }
    }

    public void DetailChannel() {

        // Looks the promoted channel up by id and uses only the first returned item.
        Call<MiningModel> channels = RetrofitYoutube.getIntance().getApi().DetailChannel(id_channel_promo);
        channels.enqueue(new Callback<MiningModel>() {
            @Override
            public void onResponse(@NonNull Call<MiningModel> call, @NonNull Response<MiningModel> response) {
                try {
                    // A null body, an empty item list or a missing field throws, and the catch
                    // then shows the error labels instead.
                    nama_channel = response.body().getItems().get(0).getSnippet().getTitle();
                    String url = response.body().getItems().get(0).getSnippet().getThumbnails().getMedium().getUrl();
                    // When the channel hides its count, placeholder text is shown instead of a
                    // number.
                    if (response.body().getItems().get(0).getStatistics().getHiddenSubscriberCount()) {
                        sub = "Hiden Subscribe Count";
                    } else {
                        sub = response.body().getItems().get(0).getStatistics().getSubscriberCount() + " Subscribe";
                    }

                    tjudul.setText(nama_channel);
                    tjsub.setText(sub);

                    Glide.with(NewSubscribe.this)
                            .load(url)
                            .apply(new RequestOptions().placeholder(R.drawable.unknown_user))
                            .into(avatar);
                } catch (Exception e) {
                    nama_channel = "Error load title";
                    sub = "Error load subscribe";
                    tjudul.setText(nama_channel);
                    tjsub.setText(sub);
                }

            }

            @Override
            public void onFailure(@NonNull Call<MiningModel> call, @NonNull Throwable t) {

            }
        });

    }

    private void scan_akun() {
        // Queries the subscriptions visible to the stored token; each item's resourceId carries a
        // subscribed channel id.
        Call<CekSubscribeResponse> call = RetrofitYoutube.getIntance().getApi().Cek_Subscribe(token);
        call.enqueue(new Callback<CekSubscribeResponse>() {
            @Override
            public void onResponse(@NonNull Call<CekSubscribeResponse> call, @NonNull Response<CekSubscribeResponse> response) {
                if (response.isSuccessful()) {
                    // A null body on a successful response would throw here, outside any try.
                    final int b = response.body().getItems().size();
                    int a;
                    // Every item is compared without stopping early; for ids [X, Y] and label "Y",
                    // the second item sets cek.
                    for (a = 0; a < b; a++) {
                        String tampil = response.body().getItems().get(a).getSnippet().getResourceId().getChannelId();
                        if (tampil.equalsIgnoreCase(tid_channel.getText().toString())) {
                            cek = true;
                            // Clearing the label means the matched id cannot match any later item
                            // again.
                            tid_channel.setText("");
                        }
                    }

                    dialog_loading.setVisibility(View.GONE);
                    // A match shows the finish panel and coin animation and claims the reward; no
                    // match offers watching again or skipping.
                    if (cek) {
                        lfinis.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(R.drawable.coin_animation).into(animasi_coin);
                        claimCoin();
                    }else {
                        dialog_sub_again.setVisibility(View.VISIBLE);
                    }

                } else {
                    // the check was refused: offer going to the video again or skipping
                    dialog_loading.setVisibility(View.GONE);
                    dialog_sub_again.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CekSubscribeResponse> call, @NonNull Throwable t) {
                // Network errors are treated like a refused check, so the user can retry or skip.
                dialog_loading.setVisibility(View.GONE);
                dialog_sub_again.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Silent sign-in runs on every start; a cached result is handled at once, otherwise the
        // callback handles it later.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (opr.isDone()) {
            GoogleSignInResult result = opr.get();
            handleResult(result);

        } else {
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    handleResult(googleSignInResult);
                }
            });
        }
    }

    private void handleResult(GoogleSignInResult result) {
        // Only a successful result starts the token fetch; a failure leaves token unchanged.
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            new RetrieveTokenTask().execute(account.getEmail());

        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String accountName = params[0];
            String accessToken = null;
            try {
                // The "oauth2:" prefix followed by space-separated scopes is the scope string
                // format GoogleAuthUtil expects.
                accessToken = GoogleAuthUtil.getToken(getApplicationContext(), accountName, "oauth2:profile email https://www.googleapis.com/auth/youtube");
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } catch (UserRecoverableAuthException e) {
                // When consent is needed, the consent screen is launched and the task returns
                // null.
                NewSubscribe.this.startActivityForResult(e.getIntent(), REQ_SIGN_IN_REQUIRED);
            } catch (GoogleAuthException e) {
                Log.e(TAG, e.getMessage());
            }
            return accessToken;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            // Runs on the main thread and stores the token, which may be null, for scan_akun to
            // send.
            NewSubscribe.this.token = token;
        }
    }

    private void claimCoin() {
        // Sends the campaign id, the promoted channel and the user's channel to the app server to
        // credit the reward.
        Call<DefaultResponse> auth = RetrofitServer.getIntance().getApi().claim_coin_sub(id_kampanye,id_channel_promo,my_channel);

        auth.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                if (response.isSuccessful()) {
                    // On success the server's message is shown and the flow moves to the next
                    // campaign; otherwise the finish panel stays up.
                    Toast.makeText(getApplicationContext(), response.body().getPesan(), Toast.LENGTH_LONG).show();
                    next();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {

            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
