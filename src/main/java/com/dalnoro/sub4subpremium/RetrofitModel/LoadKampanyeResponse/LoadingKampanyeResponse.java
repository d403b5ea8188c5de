/*
 * The load_kampanye_subs answer.
 */
package com.dalnoro.sub4subpremium.RetrofitModel.LoadKampanyeResponse;

import java.util.List;

/**
 * The campaigns the channel can still subscribe to, the next one first.
 */
public class LoadingKampanyeResponse {
    /**
     * An int, so it reads 0 when the field is absent; item is then null, not an empty list.
     */
    private int jumlah;
    private List<Item> item;

    public int getJumlah() {
        return jumlah;
    }

    public List<Item> getItem() {
        return item;
    }

    /**
     * One campaign: its id, the channel to subscribe to and one of its videos, filled by Gson from
     * these snake_case JSON names.
     */
    public static class Item {
        private String id;
        private String id_channel;
        private String id_video;

        public String getId() {
            return id;
        }

        public String getIdChannel() {
            return id_channel;
        }

        public String getIdVideo() {
            return id_video;
        }
    }
}
