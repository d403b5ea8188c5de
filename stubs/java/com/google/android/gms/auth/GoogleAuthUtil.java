// Stand-in for Google sign-in (Google Play services), which can't be had here.
// It hands out the access token of the account in the setting, and knows no other account. That
// token opens YouTube; one asked for without a YouTube scope is another, which YouTube refuses.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

import standin.Account;

public class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null || !accountName.equals(Account.email())) {
            throw new GoogleAuthException("Unknown account: " + accountName);
        }
        return scope.contains("https://www.googleapis.com/auth/youtube") ? Account.token() : Account.token() + "-profile";
    }
}
