// Stand-in for Google sign-in (Google Play services), which can't be had here.
// The sign-in screen is an activity for the action below, which this machine doesn't have; its
// answer carries the chosen account's email as "authAccount"; with no answer (the user backed
// out) there is no result, as in the real library. Only the account in the setting
// (standin.Account) signs in. A sign-in is kept in the app's preferences until signOut, as the
// real library keeps it, so that silentSignIn finds it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import standin.Account;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private GoogleApiClient signingIn;

    private static SharedPreferences prefs(GoogleApiClient client) {
        return client.getContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    private static GoogleSignInResult result(String email) {
        boolean known = email != null && email.equals(Account.email());
        return new GoogleSignInResult(known ? new GoogleSignInAccount(email) : null);
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        signingIn = client;
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        GoogleSignInResult result = result(data.getStringExtra("authAccount"));
        if (result.isSuccess() && signingIn != null) {
            prefs(signingIn).edit().putString("email", result.getSignInAccount().getEmail()).apply();
        }
        return result;
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(result(prefs(client).getString("email", null)));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        prefs(client).edit().remove("email").apply();
        return new PendingResult<>(new Status(true));
    }
}
