package com.dalnoro.sub4subpremium.RetrofitModel.LanggananResponseServer;

import java.util.List;

/**
 * The channels the server recorded this channel as subscribed to.
 */
public class ResponseLanggananServer {
    private int jumlah;
    private List<Item> item;

    public int getJumlah() {
        return jumlah;
    }

    public List<Item> getItem() {
        return item;
    }
}
