/*
 * One channel's campaigns, as returned by data_kampanye_subs.
 */
package com.dalnoro.sub4subpremium.RetrofitModel.KampanyeResponse;

import java.util.List;

/**
 * The channel's own campaigns.
 */
public class KampanyeResponse {
    /**
     * An int, so it reads 0 when the field is absent.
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
     * Gson fills fields by their JSON names such as get_sub, not by the getter names, so renaming
     * a field breaks parsing. The counts stay strings, as in DaftarKampanyeModel.
     */
    public static class Item {
        private String id;
        private String judul;
        private String get_sub;
        private String current_sub;
        private String aktif;

        public String getId() {
            return id;
        }

        public String getJudul() {
            return judul;
        }

        public String getGetSub() {
            return get_sub;
        }

        public String getCurrentSub() {
            return current_sub;
        }

        public String getAktif() {
            return aktif;
        }
    }
}
