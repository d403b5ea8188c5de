package com.dalnoro.sub4subpremium.RetrofitModel;

/**
 * The server's answer to cek: the account's coins and the app version it expects.
 */
public class LoginRespon {
    private Boolean error;
    private String point;
    private String vpoin;
    private String versi;

    public Boolean getError() {
        return error;
    }

    public String getPoint() {
        return point;
    }

    public String getVpoin() {
        return vpoin;
    }

    public String getVersi() {
        return versi;
    }
}
