/*
 * Serves as the entry gate of the app, routing by the local settings. With no settings row the
 * user goes to SelectLanguage; with a row but no "ya" agreement the user goes to ListPersetujuan.
 * Otherwise the login button is localized, a Google sign-in client is built, and a silent sign-in
 * is tried after one second. A successful sign-in starts a background token fetch and opens
 * Informasi_Akun. A failed one reveals the login button, whose interactive sign-in comes back
 * through onActivityResult to the same handleResult.
 */
package com.dalnoro.sub4subpremium.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;
import com.dalnoro.sub4subpremium.R;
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

import java.io.IOException;
import java.util.HashMap;

public class Splash_Screen extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private Button signin;
    private GoogleApiClient googleApiClient;
    /**
     * Request code for the interactive sign-in screen, matched in onActivityResult.
     */
    private int SIGN_IN_CODE = 1;
    private static final int REQ_SIGN_IN_REQUIRED = 55664;
    private static final String TAG = "RetrieveAccessToken";
    private String token_access;
    private SQLiteHandler db;
    private String bahasa, setuju;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        signin = findViewById(R.id.btn_login);
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String,String> hasil = db.BacaSetting();
        // jumlah is the number of settings rows; zero means language selection hasn't happened
        // yet.
        int jum = Integer.parseInt(hasil.get("jumlah"));
        if (jum > 0){
            bahasa = hasil.get("bahasa");
             setuju = hasil.get("setuju");
            if (setuju.equalsIgnoreCase("ya")) {
                // "Indonesia" (case ignored) picks the Indonesian button label; any other language
                // gets English.
                if (bahasa.equalsIgnoreCase("Indonesia")) {
                    signin.setText(getString(R.string.id_login));
                } else {
                    signin.setText(getString(R.string.en_login));
                }
            }else {
                Intent intent = new Intent(getApplicationContext(), ListPersetujuan.class);
                startActivity(intent);
                finish();
                // Returning stops onCreate, so no sign-in client or delayed task is set up for an
                // activity that is finishing.
                return;
            }

        }else {
            Intent intent = new Intent(getApplicationContext(), SelectLanguage.class);
            startActivity(intent);
            finish();
            return;
        }


        // Try a silent sign-in once the API client below has been built
        Handler handler = new Handler();
        // The one-second delay lets onCreate finish and assign googleApiClient before the runnable
        // reads it.
        handler.postDelayed(() -> {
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
        }, 1000);


        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .requestScopes(
                        new Scope("https://www.googleapis.com/auth/youtube"),
                        new Scope("https://www.googleapis.com/auth/youtube.readonly"))
                .build();

        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();

        // The button stays hidden until handleResult reports a failed or cancelled sign-in.
        signin.setVisibility(View.GONE);
        signin.setOnClickListener(v -> {
            signin.setVisibility(View.GONE);
            Intent signintent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // The result arrives in onActivityResult under SIGN_IN_CODE.
            startActivityForResult(signintent, SIGN_IN_CODE);

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the interactive sign-in result is handled; other request codes fall through.
        if (requestCode == SIGN_IN_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleResult(result);
        }
    }

    private void handleResult(GoogleSignInResult result) {
        // No result comes back when the user backs out of the sign-in screen
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            // The token fetch runs in parallel; navigation to the account screen doesn't wait for
            // it.
            new RetrieveTokenTask().execute(account.getEmail());
            Intent daftar = new Intent(getApplicationContext(), Informasi_Akun.class);
            startActivity(daftar);
            finish();
        } else {
            // Any failure, including a failed silent attempt, exposes the manual login button.
            signin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Fetches an OAuth token for the signed-in email on a background thread, since getToken
     * blocks.
     */
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String accountName = params[0];
            String accessToken = null;
            try {
                accessToken = GoogleAuthUtil.getToken(getApplicationContext(), accountName, "oauth2:profile email https://www.googleapis.com/auth/youtube");
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } catch (UserRecoverableAuthException e) {
                // When consent is needed, the consent screen is launched and the task returns
                // null.
                Splash_Screen.this.startActivityForResult(e.getIntent(), REQ_SIGN_IN_REQUIRED);
            } catch (GoogleAuthException e) {
                Log.e(TAG, e.getMessage());
            }
            return accessToken;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread and stores the token, which is null if retrieval failed.
            token_access = s;
        }
    }
}
