/*
 * Read-only model of a count and a list of channels, each with an id, a name and an avatar. The
 * item getters expose the snake_case fields under camelCase names.
 */
package com.dalnoro.sub4subpremium.RetrofitModel.SubscriberResponse;

import java.util.List;

/**
 * The channels that subscribed through a campaign.
 */
public class ListSubsribeResponse {
    /**
     * jumlah is kept apart from the item list, so nothing here ties the count to the list's size.
     */
    private int jumlah;
    private List<Item> item;

    public int getJumlah() {
        return jumlah;
    }

    public List<Item> getItem() {
        return item;
    }

    public static class Item {
        private String id_channel;
        private String nama_channel;
        private String avatar;

        public String getIdChannel() {
            return id_channel;
        }

        public String getNamaChannel() {
            return nama_channel;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
