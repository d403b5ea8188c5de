/*
 * Builds a subscriber-promotion campaign from the user's own channel and language, read from the
 * local settings store, and the channel and video to promote, taken from the launching Intent. The
 * screen fills from three asynchronous lookups: the coin balance from the app server, and video
 * and channel details from the YouTube API client. Typing a count recomputes its cost at 10 coins
 * each and flags whether the balance covers it. The create button sends the campaign to the
 * server, then either shows a loaded interstitial, whose close ends the screen, or finishes at
 * once.
 */
package com.dalnoro.sub4subpremium.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.dalnoro.sub4subpremium.RetrofitModel.DefaultResponse.DefaultResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.DetailVideoModel.DetailVideoModel;
import com.dalnoro.sub4subpremium.RetrofitModel.LoginRespon;
import com.dalnoro.sub4subpremium.RetrofitModel.MiningModel.MiningModel;
import com.dalnoro.sub4subpremium.RetrofitModel.MyChannel.ResponseMyChannel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuatKampanyeSubs extends AppCompatActivity {

    private ImageView avatar,gambar;
    private TextView txt_input_subs, txt_need_coin, have_coin,txt_nama_channel, txt_subscribe,judul,deskripsi;
    /**
     * foto is set only by DetailVideo's response and is sent with the campaign, while nama_channel
     * and sub hold the text DetailChannel shows.
     */
    private String id_channel,id_channel_promo,bahasa,ftoken,id_video,foto,nama_channel,sub;
    /**
     * jneed is the cost of the typed count and jcoin is the balance from the server; the text
     * watcher compares the two.
     */
    private int jneed,jcoin;
    /**
     * Set on every edit of the count field: true when the cost exceeds the balance, false
     * otherwise.
     */
    public Boolean kurang;
    private RelativeLayout trade_lay;
    private Button create_campign;
    private  InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buat_kampanye_subs);
        // The Instance ID token arrives asynchronously into ftoken, which cekAkun passes to the
        // server; a failed task leaves ftoken unchanged.
        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new Instance ID token
                        ftoken = Objects.requireNonNull(task.getResult()).getToken();

                    }
                });
        MobileAds.initialize(this,getString(R.string.ID_AD_APP));
        // The interstitial is requested up front so it can already be loaded when a campaign is
        // created; its close handler is what ends the activity after a successful create.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Interstial_campaign_created));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                Toast.makeText(getApplicationContext(),"Campaign Created",Toast.LENGTH_LONG).show();
                finish();
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        txt_input_subs=findViewById(R.id.txt_input_subs);
        txt_need_coin=findViewById(R.id.txt_need_coin);
        have_coin=findViewById(R.id.have_coin);
        trade_lay=findViewById(R.id.trade_lay);
        create_campign=findViewById(R.id.create_campign);
        txt_nama_channel=findViewById(R.id.txt_nama_channel);
        txt_subscribe=findViewById(R.id.txt_subcribe);
        avatar=findViewById(R.id.avatar);
        LinearLayout lay_buat=findViewById(R.id.lay_buat);
        Button btn_select_video=findViewById(R.id.btn_select_video);
        judul=findViewById(R.id.judul);
        deskripsi=findViewById(R.id.deskripsi);
        gambar=findViewById(R.id.gambar);


        // bahasa chooses the button text in pilih_bahasa, and my_channel is the account that sends
        // the campaign and whose balance is checked.
        SQLiteHandler db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> pref = db.BacaSetting();
        bahasa = pref.get("bahasa");
        id_channel=pref.get("my_channel");
        Intent intent = getIntent();
        id_channel_promo=intent.getStringExtra("id_channel");
        id_video=intent.getStringExtra("id_video");
        // An empty id_video means no video is picked yet, so the campaign section stays hidden and
        // no video lookup runs.
        if(id_video.equalsIgnoreCase("")){
            lay_buat.setVisibility(View.GONE);
        }else{
            DetailVideo();
            lay_buat.setVisibility(View.VISIBLE);
        }
        btn_select_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a video opens the list for the promoted channel and closes this screen,
                // so a count typed here is not kept.
                Intent i = new Intent(getApplicationContext(), Daftar_Video_Sub.class);
                i.putExtra("id_channel",id_channel_promo);
                startActivity(i);
                finish();
            }
        });

        txt_input_subs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Empty text counts as 0, otherwise the count is multiplied by 10. For example,
                // typing 25 gives 250 Coin, and with a balance of 200 the frame turns red and
                // kurang becomes true.
                if(txt_input_subs.getText().toString().equalsIgnoreCase("")){
                    txt_need_coin.setText("0 Coin");
                    jneed=0;
                } else {
                    int x = Integer.parseInt(txt_input_subs.getText().toString())*10;
                    txt_need_coin.setText(x + " Coin");
                    jneed = x;
                }
                if(jcoin >= jneed){
                    trade_lay.setBackground(getResources().getDrawable(R.drawable.bg_outline));
                    kurang = false;
                } else {
                    trade_lay.setBackground(getResources().getDrawable(R.drawable.bg_outline_merah));
                    kurang = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        create_campign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty, zero or unaffordable counts all get the same toast. Any other count hides
                // the button, so a second tap cannot send a duplicate request while this one is
                // pending.
                if(txt_input_subs.getText().toString().equalsIgnoreCase("") || kurang || txt_input_subs.getText().toString().equalsIgnoreCase("0")){
                    Toast.makeText(getApplicationContext(),"Not enough coins",Toast.LENGTH_LONG).show();
                } else {
                    create_campign.setVisibility(View.GONE);
                    // Sends own channel, promoted channel, trimmed count, shown title, video id
                    // and thumbnail URL.
                    RetrofitServer.getIntance().getApi().buat_kampanye_subs(id_channel,
                            id_channel_promo,
                            txt_input_subs.getText().toString().trim(),
                            judul.getText().toString().trim(),
                            id_video,
                            foto).enqueue(new Callback<DefaultResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                            // On success the screen ends either when the ad closes or at once. A
                            // server error or network failure brings the button back so the user
                            // can retry.
                            if(response.isSuccessful() && !response.body().getError()){
                                if(mInterstitialAd.isLoaded()){
                                    mInterstitialAd.show();
                                } else {
                                    finish();
                                }

                                Toast.makeText(getApplicationContext(),response.body().getPesan(),Toast.LENGTH_LONG).show();
                            } else {
                                create_campign.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                            create_campign.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
        // The three lookups run concurrently. Until cekAkun answers, jcoin is 0, so any positive
        // count typed before then is flagged as unaffordable.
        cekAkun();
        pilih_bahasa();
        DetailChannel();
    }

    /**
     * Loads title, description and thumbnail from the first returned item. A non-successful
     * response changes nothing and leaves foto unset.
     */
    public void DetailVideo(){
        RetrofitYoutube.getIntance().getApi().DetailVideo(id_video).enqueue(new Callback<DetailVideoModel>() {
            @Override
            public void onResponse(@NonNull Call<DetailVideoModel> call, @NonNull Response<DetailVideoModel> response) {
                String judul_video,deskripsi_video;
                if (response.isSuccessful()) {
                    String thumb = "Error load photo";
                    try {
                        judul_video = response.body().getItems().get(0).getSnippet().getTitle();
                        deskripsi_video = response.body().getItems().get(0).getSnippet().getDescription();
                        // a video below 640x480 has no standard thumbnail, only the smaller ones
                        ResponseMyChannel.Thumbnails thumbnails = response.body().getItems().get(0).getSnippet().getThumbnails();
                        // If neither a standard nor a high thumbnail exists, getUrl throws. The
                        // catch then replaces both texts with placeholders, and thumb keeps its
                        // error text, so Glide falls back to the error drawable.
                        thumb = (thumbnails.getStandard() != null ? thumbnails.getStandard() : thumbnails.getHigh()).getUrl();
                    } catch (Exception e){
                        judul_video = "*--------------*";
                        deskripsi_video = "*--------------*";
                    }
                    judul.setText(judul_video);
                    deskripsi.setText(deskripsi_video);
                    // foto is what the create request sends, so the error text is sent if the
                    // thumbnail could not be read.
                    foto = thumb;
                    Glide.with(getApplicationContext()).load(foto).apply(new RequestOptions()
                            .placeholder(R.drawable.ic_launcher_background)
                            .error(R.drawable.ic_launcher_background)
                            .centerCrop())
                            .into(gambar);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DetailVideoModel> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Any setting other than Indonesia, matched ignoring case, gets the English label.
     */
    public void pilih_bahasa(){
        if(bahasa.equalsIgnoreCase("Indonesia")){
            create_campign.setText(getString(R.string.promosikan_channel_id));
        } else {
            create_campign.setText(getString(R.string.promosikan_channel_en));
        }
    }

    private void cekAkun(){
        // Passes own channel, two empty fields and the token; on success the point string becomes
        // jcoin.
        RetrofitServer.getIntance().getApi().cek(id_channel,"","",ftoken).enqueue(new Callback<LoginRespon>() {
            @Override
            public void onResponse(@NonNull Call<LoginRespon> call, @NonNull Response<LoginRespon> response) {
                if(response.isSuccessful() && !response.body().getError()) {
                    jcoin = Integer.parseInt(response.body().getPoint());
                    have_coin.setText("You Have " + jcoin + " Coin");
                    int c1,c2;
                    // The label is shortened in steps. 1500 shows 1 K+, 1000000 shows 1000 K+
                    // because only the first check passes, and 2500000 passes both checks and ends
                    // as 2 M+. Values up to 1000 are shown in full.
                    if (jcoin > 1000) {
                        c1 = jcoin / 1000;
                        have_coin.setText("You Have " + c1 + " K+ Coin");
                    }
                    if(jcoin > 1000000){
                        c2 = jcoin / 1000000;
                        have_coin.setText("You Have " + c2 + " M+ Coin");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginRespon> call, @NonNull Throwable t) {

            }
        });
    }

    public void DetailChannel(){
        RetrofitYoutube.getIntance().getApi().DetailChannel(id_channel_promo).enqueue(new Callback<MiningModel>() {
            @Override
            public void onResponse(@NonNull Call<MiningModel> call, @NonNull Response<MiningModel> response) {
                // An unsuccessful or empty result returns early and leaves the name, count and
                // avatar as laid out.
                if (!response.isSuccessful() || response.body().getItems() == null || response.body().getItems().isEmpty()) {
                    return;
                }
                nama_channel = response.body().getItems().get(0).getSnippet().getTitle();
                String thumb = response.body().getItems().get(0).getSnippet().getThumbnails().getMedium().getUrl();
                // A hidden subscriber count shows fixed text instead of the number.
                if(response.body().getItems().get(0).getStatistics().getHiddenSubscriberCount()){
                    sub = "Hiden Subscribe Count";
                } else {
                    sub = response.body().getItems().get(0).getStatistics().getSubscriberCount() + " Subscribe";
                }

                txt_nama_channel.setText(nama_channel);
                txt_subscribe.setText(sub);

                // Glide is bound to the activity here, so the load follows this screen's
                // lifecycle.
                Glide.with(BuatKampanyeSubs.this).load(thumb).apply(new RequestOptions()
                        .placeholder(R.drawable.unknown_user)).into(avatar);
            }

            @Override
            public void onFailure(@NonNull Call<MiningModel> call, @NonNull Throwable t) {

            }
        });

    }
}
