/*
 * Shows the signed-in user's account dashboard and runs a once-per-instance check of their YouTube
 * subscriptions. Each start performs a silent Google sign-in, fetches an OAuth token on a
 * background task and loads the user's own channel, which fills the profile views and saves the
 * channel id and email to the local settings row. That response triggers the server account check,
 * which shows coin totals and, if needed, an update prompt. The first successful check then pages
 * through all YouTube subscriptions into a local table, compares them with the server's list and
 * searches each missing id, and shows an unsubscribe warning when any are found. The fields token,
 * id_channel, jhal, uns, juns and scan carry state between these chained asynchronous callbacks.
 */
package com.dalnoro.sub4subpremium.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;
import com.dalnoro.sub4subpremium.Helper.SqlHelper;
import com.dalnoro.sub4subpremium.R;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitServer;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitYoutube;
import com.dalnoro.sub4subpremium.RetrofitModel.CekLangganan.CekLanggananResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.LanggananResponseServer.ResponseLanggananServer;
import com.dalnoro.sub4subpremium.RetrofitModel.LoginRespon;
import com.dalnoro.sub4subpremium.RetrofitModel.MyChannel.ResponseMyChannel;
import com.dalnoro.sub4subpremium.RetrofitModel.ResponseCariChannel.ResponseCariChannel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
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
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Informasi_Akun extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Interstitial shown when the user declines to rate; its onAdClosed listener finishes the
     * activity, so closing the ad is one way out of this screen.
     */
    private InterstitialAd mInterstitialAd;

    private GoogleApiClient googleApiClient;
    /**
     * Request code passed to startActivityForResult when the token request needs user consent.
     */
    private static final int REQ_SIGN_IN_REQUIRED = 55664;
    private Bundle si;
    private CircleImageView avatar;
    private TextView nama, email, txt_scan, txt_coint, txt_coin_2, txt_subscriber, txt_video, txt_view, my_channel;
    private ImageView img_update, img_scan, img_unsub;
    /**
     * Firebase instance-id token sent to the server in cekAkun. It is written only when the
     * asynchronous task in onCreate succeeds, and stays null before that or on failure.
     */
    private String ftoken;
    private Button mining_sub, sub_again, kampanye;
    private SQLiteHandler db;

    private String bahasa;
    /**
     * Assigned the current activity in onCreate.
     */
    public static Informasi_Akun IA;
    /**
     * Client version strings compared with the version the server reports in cekAkun. A server
     * value equal to either one counts as current.
     */
    private String versi, old_versi;

    private RelativeLayout dialog_update, dialog_scan, dialog_unsub, dialog_rating;

    /**
     * token is the OAuth access token used for the YouTube requests. title_channel, foto and
     * id_channel are filled by getYoutubeAccount before cekAkun reads them. pageToken is never
     * assigned here, so the first subscription request passes null.
     */
    private String title_channel,token,foto, id_channel, pageToken;
    private static final String TAG = "RetrieveAccessToken";
    /**
     * True until the first successful server check starts the subscription scan, so later checks
     * in the same instance (for example after onStart runs again) do not scan twice.
     */
    private Boolean scan = true;
    /**
     * juns counts missing subscriptions whose channel search still returns results. jhal is the
     * number of subscription pages to fetch.
     */
    private int juns, jhal;
    private TextView txt_unsub,jumlah_proses;
    /**
     * Ids the server lists for this channel that were not found in the freshly scanned local
     * subscription table; cekUns walks it by index.
     */
    private ArrayList<String> uns;
    private ImageView animasi_rating;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informasi_akun);

        FirebaseApp.initializeApp(this);
        // Fetches the token asynchronously; an unsuccessful task returns early and leaves ftoken
        // unchanged.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        ftoken = Objects.requireNonNull(task.getResult()).getToken();
                    }
                });

        MobileAds.initialize(this, getString(R.string.ID_AD_APP));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Interstial_close));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Only onAdClosed does anything: dismissing the interstitial closes this activity.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {
            }

            public void onAdOpened() {
            }

            public void onAdLeftApplication() {
            }

            public void onAdClosed() {
                finish();
            }
        });


        si = savedInstanceState;
        // The unsubscribe counter starts at zero for each new instance, and nothing else resets
        // it.
        juns = 0;
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        uns = new ArrayList<>();
        IA = this;
        // Hard-coded version, shown in the version label and checked against the server's reported
        // version.
        versi = "7.2";
        old_versi = "7.1";
        TextView version = findViewById(R.id.version);
        version.setText("Sub4sub Pro - Premium \nVersion " + versi);
        avatar = findViewById(R.id.avatar);
        nama = findViewById(R.id.nama);
        email = findViewById(R.id.email);
        txt_coint = findViewById(R.id.txt_coint);
        txt_subscriber = findViewById(R.id.txt_sub);
        txt_video = findViewById(R.id.txt_video);
        txt_view = findViewById(R.id.txt_view);
        my_channel = findViewById(R.id.my_id_channel);
        dialog_update = findViewById(R.id.dialog_update);
        img_update = findViewById(R.id.img_update);
        img_scan = findViewById(R.id.img_scan);
        img_unsub = findViewById(R.id.img_unsub);
        dialog_scan = findViewById(R.id.dialog_scan);
        dialog_unsub = findViewById(R.id.dialog_unsub);
        txt_scan = findViewById(R.id.txt_scan);
        txt_unsub = findViewById(R.id.txt_unsub);
        sub_again = findViewById(R.id.sub_again);
        Button btn_tidak = findViewById(R.id.tidak);
        Button btn_ya = findViewById(R.id.ya);
        dialog_rating = findViewById(R.id.dialog_rating);
        animasi_rating = findViewById(R.id.animasi_rating);
        ImageView cancel = findViewById(R.id.cancel);
        Button btn_share = findViewById(R.id.share);

        txt_coin_2 = findViewById(R.id.txt_coin_2);
        jumlah_proses = findViewById(R.id.jumlah_proses);

        Button support = findViewById(R.id.support);
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/groups/example-group/"));
                startActivity(intent);
            }
        });

        // Opens the system share sheet with a plain-text store link built from this app's package
        // name.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sub4sub Pro");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_rating.setVisibility(View.GONE);
            }
        });

        // The "no" answer on the rating dialog exits through the interstitial if one has loaded,
        // or finishes directly otherwise.
        btn_tidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
            }
        });

        // Opens the store app by its market URI. If no activity handles that scheme,
        // ActivityNotFoundException is caught and the web store page opens instead.
        btn_ya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName();

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

        // An empty click listener makes the overlay clickable, so taps on it are consumed and do
        // not reach the views underneath. The scan and unsubscribe overlays below use the same
        // approach.
        dialog_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        dialog_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        dialog_unsub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList("https://www.googleapis.com/auth/youtube", "https://www.googleapis.com/auth/youtube.readonly"));
        credential.setBackOff(new ExponentialBackOff());

        // Sign-in requests email, profile, id and both YouTube scopes. enableAutoManage ties the
        // client's connection to this activity's lifecycle and routes connection failures to
        // onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile().requestId().requestScopes(new Scope("https://www.googleapis.com/auth/youtube"), new Scope("https://www.googleapis.com/auth/youtube.readonly")).build();
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        mining_sub = findViewById(R.id.mining_sub);
        mining_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the email and channel id as currently shown in the TextViews, so these
                // extras are empty until sign-in and the channel request have filled them.
                Intent main = new Intent(getApplicationContext(), LoadingKampanyeSubs.class);
                main.putExtra("userEmailId", email.getText().toString().trim());
                main.putExtra("mychannel", my_channel.getText().toString());
                startActivity(main);
            }
        });

        kampanye = findViewById(R.id.kampanye);
        kampanye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent main = new Intent(getApplicationContext(), KampanyeBaru.class);
                startActivity(main);
            }
        });

        db = new SQLiteHandler(getApplicationContext());

        // Reads the saved language from the settings table; change_bahasa uses it to label the
        // buttons and scan text.
        HashMap<String, String> user1 = db.BacaSetting();
        bahasa = user1.get("bahasa");
        change_bahasa();

        sub_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the channel id and access token to the resubscribe screen and closes this
                // one. Both values are null if getYoutubeAccount has not completed yet.
                Intent main = new Intent(getApplicationContext(), SubscribeAgain.class);
                main.putExtra("my_channel", id_channel);
                main.putExtra("access_token", token);
                startActivity(main);
                finish();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu show.
        getMenuInflater().inflate(R.menu.menu_kanan_atas, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each recognised item opens its screen or logs out and returns true to mark the event
        // handled. Any other item falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.disclaimer:
                Intent dis = new Intent(getApplicationContext(), Disclaimer.class);
                startActivity(dis);
                return true;
            case R.id.menu_setting:
                Intent setting = new Intent(getApplicationContext(), SelectLanguage.class);
                startActivity(setting);
                return true;
            case R.id.menu_logout:
                logOut();
                return true;
            case R.id.menu_about:
                Intent about = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(about);
                return true;
            case R.id.coin:
                Intent buy = new Intent(getApplicationContext(), Buy.class);
                startActivity(buy);
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Any saved language other than "Indonesia" (ignoring case) gets the English strings.
     */
    private void change_bahasa() {
        if (bahasa.equalsIgnoreCase("Indonesia")) {
            kampanye.setText(getString(R.string.kampanye_id));
            mining_sub.setText(getString(R.string.mining_coin_subs_id));
            txt_scan.setText(getString(R.string.sedang_scan_id));
            sub_again.setText(getString(R.string.subscribe_lagi_id));
        } else {
            kampanye.setText(getString(R.string.kampanye_en));
            mining_sub.setText(getString(R.string.mining_coin_subs_en));
            txt_scan.setText(getString(R.string.sedang_scan_en));
            sub_again.setText(getString(R.string.subscribe_lagi_en));
        }
    }


    /**
     * Does not call super, so the back key never closes the activity directly. It shows the rating
     * dialog, whose buttons lead out.
     */
    @Override
    public void onBackPressed() {
        Glide.with(getApplicationContext()).load(R.drawable.rate).into(animasi_rating);
        dialog_rating.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Local data is cleared only when sign-out succeeds. The three tables are emptied first, then
     * the package data is cleared and the activity finishes. On a failed sign-out nothing changes.
     */
    private void logOut() {
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    db.hapus_langganan();
                    db.hapus_pelanggan();
                    db.hapus_setting();
                    deleteAppData();
                    finish();
                }
            }
        });
    }

    /**
     * Runs on every start, so the whole chain (token, channel, server check) repeats each time the
     * activity returns to the foreground. A cached result is handled immediately; otherwise the
     * callback handles it when ready.
     */
    @Override
    protected void onStart() {
        super.onStart();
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


    /**
     * Only a successful sign-in continues the chain. A failed silent sign-in leaves the screen
     * with empty profile views.
     */
    private void handleResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            email.setText(account.getEmail());
            new RetrieveTokenTask().execute(account.getEmail());
        }
    }

    /**
     * Fetches an access token off the main thread, because GoogleAuthUtil.getToken blocks. It then
     * continues on the main thread with the YouTube channel request.
     */
    @SuppressLint("StaticFieldLeak")
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String accountName = params[0];
            String token = null;

            try {
                // Every failure path leaves token null. For a recoverable auth error, the consent
                // screen is launched with REQ_SIGN_IN_REQUIRED.
                token = GoogleAuthUtil.getToken(getApplicationContext(), accountName, "oauth2:profile email https://www.googleapis.com/auth/youtube");
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } catch (UserRecoverableAuthException userRecoverable) {
                startActivityForResult(userRecoverable.getIntent(), REQ_SIGN_IN_REQUIRED);
            } catch (GoogleAuthException fatalException) {
                Log.e(TAG, fatalException.getMessage());
            }
            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            // Storing the field after starting the request is fine. Retrofit delivers its
            // callbacks on the main thread, so none can run before onPostExecute returns, and
            // cekAkun and the scan read the field only later.
            getYoutubeAccount(token);
            Informasi_Akun.this.token = token;
        }
    }

    /**
     * Sends the channel id, title, thumbnail URL and Firebase token to the server. The response
     * supplies both coin totals, the current app version, and the go-ahead for the first scan.
     */
    private void cekAkun() {
        RetrofitServer.getIntance().getApi().cek(id_channel, title_channel, foto, ftoken).enqueue(new Callback<LoginRespon>() {
            @Override
            public void onResponse(@NonNull Call<LoginRespon> call, @NonNull Response<LoginRespon> response) {
                if (response.isSuccessful() && !response.body().getError()) {
                    txt_coint.setText(response.body().getPoint());
                    txt_coin_2.setText(response.body().getVpoin());
                    // Example: with versi "7.2" and old_versi "7.1", a server version of "7.1" or
                    // "7.2" shows nothing, while "7.3" loads the update animation and makes the
                    // update dialog visible.
                    if (!response.body().getVersi().equalsIgnoreCase(versi) && !response.body().getVersi().equalsIgnoreCase(old_versi)) {
                        Glide.with(getApplicationContext()).load(R.drawable.update_animasi).into(img_update);
                        Button btn_update = Informasi_Akun.this.findViewById(R.id.btn_update);
                        // The update button uses the same store URI first, web URL second fallback
                        // as the rating button.
                        btn_update.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String appPackageName = getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        });
                        dialog_update.setVisibility(View.VISIBLE);
                        dialog_update.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }

                    // The scan starts only after a server response with no error flag, and only
                    // once per instance.
                    if (scan) {
                        dialog_scan.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(R.drawable.scan_animasi).into(img_scan);
                        scan = false;
                        scan_akun();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginRespon> call, Throwable t) {

            }
        });
    }

    /**
     * The first request is used only for its paging counts: the number of pages is the total
     * divided by the page size, rounded up. Example: 53 subscriptions at 50 per page gives
     * ceil(1.06) = 2 pages, shown as "0/2". With zero results the count is 0, and
     * scan_akun_lanjutan goes straight to the server comparison.
     */
    private void scan_akun() {
        RetrofitYoutube.getIntance().getApi().Cek_Langganan(token, pageToken).enqueue(new Callback<CekLanggananResponse>() {
            @Override
            public void onResponse(@NonNull Call<CekLanggananResponse> call, @NonNull Response<CekLanggananResponse> response) {
                if (response.isSuccessful()) {
                    Double num1 = new Double(response.body().getPageInfo().getTotalResults());
                    Double num2 = new Double(response.body().getPageInfo().getResultsPerPage());
                    Double des = Math.ceil(num1 / num2);
                    jhal = des.intValue();
                    // The local subscription table is emptied before refilling, so the later
                    // lookups see only this scan's results.
                    db.hapus_langganan();
                    jumlah_proses.setText("0/"+jhal);
                    // Page 0 is fetched again with an empty page token; the items from the
                    // counting request are not stored.
                    scan_akun_lanjutan("", 0);
                } else {
                    dialog_scan.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CekLanggananResponse> call, Throwable t) {
                dialog_scan.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Fetches subscription pages one at a time, chaining each request from the previous response.
     * The parameter token is the page token, while this.token is the access token. hal counts
     * pages already stored; once it reaches jhal, the server list is compared with the local table
     * instead.
     */
    private void scan_akun_lanjutan(String token, int hal) {
        if (hal < jhal) {
            RetrofitYoutube.getIntance().getApi().Cek_Langganan(this.token, token).enqueue(new Callback<CekLanggananResponse>() {
                @Override
                public void onResponse(@NonNull Call<CekLanggananResponse> call, @NonNull Response<CekLanggananResponse> response) {
                    if (response.isSuccessful()) {
                        // Each subscribed channel id on the page is inserted into the local table,
                        // and the progress text advances, for example from "1/2" to "2/2".
                        int jlangganan = response.body().getItems().size();
                        for (int x = 0; x < jlangganan; x++) {
                            String idlangganan = response.body().getItems().get(x).getSnippet().getResourceId().getChannelId();
                            db.inputLangganan(idlangganan);
                        }
                        int next = hal+1;
                        jumlah_proses.setText(next+"/"+jhal);
                        // Recurses with the page token from the response. A failed or unsuccessful
                        // page does not recurse, so the chain stops there and the scan dialog
                        // is hidden.
                        scan_akun_lanjutan(response.body().getNextPageToken(), next);
                    } else {
                        dialog_scan.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<CekLanggananResponse> call, Throwable t) {
                    dialog_scan.setVisibility(View.GONE);
                }
            });
        } else {
            // After the last page, fetches the server's list of subscription ids for this channel.
            RetrofitServer.getIntance().getApi().langganan_saya(id_channel).enqueue(new Callback<ResponseLanggananServer>() {
                @Override
                public void onResponse(@NonNull Call<ResponseLanggananServer> call, @NonNull Response<ResponseLanggananServer> response) {
                    if (response.isSuccessful()) {
                        int jumlah = response.body().getJumlah();
                        uns.clear();
                        for (int y = 0; y < jumlah; y++) {
                            String idlangganan = response.body().getItem().get(y).getIdLangganan();
                            // A count of 0 means the id was not found in the scanned YouTube
                            // subscriptions, so it is queued for the channel search.
                            int cek_langganan = db.CekLangganan(idlangganan).get("jumlah");
                            if (cek_langganan == 0) {
                                uns.add(idlangganan);
                            }
                        }
                        // Starts the sequential check of the queued ids; an empty queue goes
                        // straight to the result.
                        cekUns(0);
                    } else {
                        dialog_scan.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseLanggananServer> call, Throwable t) {
                    dialog_scan.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Searches each queued id in order, one request at a time. A hit counts the channel as
     * unsubscribed; a search with no results or a failed or refused request moves on without
     * counting. When the index passes the end of uns, the scan dialog is hidden and the warning
     * shown if needed.
     */
    private void cekUns(final int no) {
        if (no < uns.size()) {
            RetrofitYoutube.getIntance().getApi().CariChannel(uns.get(no)).enqueue(new Callback<ResponseCariChannel>() {
                @Override
                public void onResponse(@NonNull Call<ResponseCariChannel> call, @NonNull Response<ResponseCariChannel> response) {
                    // Example: the server lists A, B and C and the scan found only A, so uns is
                    // [B, C]. If B's search returns results and C's returns none, juns ends at 1
                    // and the warning reports 1 channel.
                    if (response.isSuccessful() && response.body().getPageInfo().getTotalResults() > 0) {
                        juns = juns + 1;
                    }
                    cekUns(no + 1);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseCariChannel> call, Throwable t) {
                    cekUns(no + 1);
                }
            });
        } else {
            dialog_scan.setVisibility(View.GONE);
            // With no counted unsubscriptions the scan simply ends with the dialog hidden.
            // Otherwise the message, in the saved language, includes the count and the warning
            // dialog is shown.
            if (juns > 0) {
                if (bahasa.equalsIgnoreCase("Indonesia")) {
                    txt_unsub.setText("Anda terindikasi UNSUBSCRIBE " + juns + " channel.\n Semua promosi akun Anda dinonaktifkan. Untuk mengaktifkan akun silahkan subscribe kembali channel tersebut, Terimakasih !");
                } else {
                    txt_unsub.setText("You indicated " + juns + " channel UNSUBSCRIBE.\n All account promotions are disabled. To activate your account please subscribe to the channel again, Thank`s !");
                }
                Glide.with(getApplicationContext()).load(R.drawable.animasi_unsub).into(img_unsub);
                dialog_unsub.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Loads the signed-in user's own channel and reads only the first item. It fills the profile
     * views and shared fields, saves the channel id and email locally, then starts the server
     * check. A failed or refused request shows a toast and goes no further.
     */
    private void getYoutubeAccount(final String token) {
        RetrofitYoutube.getIntance().getApi().MyChannel(token).enqueue(new Callback<ResponseMyChannel>() {
            @Override
            public void onResponse(@NonNull Call<ResponseMyChannel> call, @NonNull Response<ResponseMyChannel> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_LONG).show();
                    return;
                }
                title_channel = response.body().getItems().get(0).getSnippet().getTitle();
                foto = response.body().getItems().get(0).getSnippet().getThumbnails().getHigh().getUrl();
                String videoCount = response.body().getItems().get(0).getStatistics().getVideoCount();
                String viewCount = response.body().getItems().get(0).getStatistics().getViewCount();
                String subscribercount = response.body().getItems().get(0).getStatistics().getSubscriberCount();
                id_channel = response.body().getItems().get(0).getId();
                my_channel.setText(id_channel);
                // Counts above 1000 are shortened to whole thousands and counts above 1,000,000 to
                // whole millions; the second check overwrites the first. Examples: 1500 shows "1
                // K+", 2,500,000 shows "2 M+", and exactly 1000 shows "1000".
                int icount = Integer.parseInt(viewCount);
                txt_view.setText(viewCount);
                if (icount > 1000) {
                    int a = icount / 1000;
                    txt_view.setText(a + " K+");
                }
                if (icount > 1000000) {
                    int a = icount / 1000000;
                    txt_view.setText(a + " M+");
                }

                // Subscriber counts use the same thresholds and truncating division as view
                // counts.
                int icub = Integer.parseInt(subscribercount);
                txt_subscriber.setText(subscribercount);
                if (icub > 1000) {
                    int a = icub / 1000;
                    txt_subscriber.setText(a + " K+");
                }
                if (icub > 1000000) {
                    int a = icub / 1000000;
                    txt_subscriber.setText(a + " M+");
                }
                nama.setText(title_channel);

                txt_video.setText(videoCount);
                Glide.with(getApplicationContext())
                        .load(foto)
                        .apply(new RequestOptions().placeholder(R.drawable.unknown_user))
                        .into(avatar);

                // The local db here shadows the SQLiteHandler field within this callback.
                SqlHelper sqlHelper = new SqlHelper(getApplicationContext());
                // Gets the data repository in write mode
                SQLiteDatabase db = sqlHelper.getWritableDatabase();

                // Writes into the settings row with id 1; it changes nothing if that row does not
                // exist. The email comes from the TextView that handleResult filled.
                db.execSQL("UPDATE setting SET my_channel = ?, my_email = ? WHERE id = 1", new Object[]{id_channel, email.getText().toString()});
                sqlHelper.close();
                // Runs only after id_channel, title_channel and foto are set, since cekAkun sends
                // all three.
                cekAkun();

            }

            @Override
            public void onFailure(Call<ResponseMyChannel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Runs the package manager's clear command for this app's own package, which removes all of
     * its stored data. Any exception from starting the command is printed and ignored.
     */
    private void deleteAppData() {
        try {
            String packageName = getApplicationContext().getPackageName();
            Runtime runtime = Runtime.getRuntime();
            runtime.exec("pm clear " + packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
