package com.dalnoro.sub4subpremium.Model;

/**
 * A channel in a list: a campaign's subscriber, or a channel to subscribe to again.
 */
public class DaftarSubscriberModel {
    private String id_channel;
    private String nama_channel;
    private String avatar;

    public String getId_channel() {
        return id_channel;
    }

    public void setId_channel(String id_channel) {
        this.id_channel = id_channel;
    }

    public String getNama_channel() {
        return nama_channel;
    }

    public void setNama_channel(String nama_channel) {
        this.nama_channel = nama_channel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
