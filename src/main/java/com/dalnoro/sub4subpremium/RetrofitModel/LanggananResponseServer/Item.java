/*
 * One channel in the langganan_saya answer. Gson fills the fields by their snake_case JSON names,
 * not by the getter names.
 */
package com.dalnoro.sub4subpremium.RetrofitModel.LanggananResponseServer;

public class Item {
    private String id_langganan;
    private String nama_channel;
    private String avatar;

    public String getIdLangganan() {
        return id_langganan;
    }

    public String getNamaChannel() {
        return nama_channel;
    }

    public String getAvatar() {
        return avatar;
    }
}
