/*
 * The backend's usual reply, an error flag and a message in pesan; each is null when absent.
 */
package com.dalnoro.sub4subpremium.RetrofitModel.DefaultResponse;

public class DefaultResponse {
    private Boolean error;
    private String pesan;

    public Boolean getError() {
        return error;
    }

    public String getPesan() {
        return pesan;
    }
}
