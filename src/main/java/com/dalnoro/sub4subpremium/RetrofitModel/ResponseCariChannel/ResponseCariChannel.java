/*
 * Read-only model of a search answer: a PageInfo taken from the subscription-check model, plus a
 * list of items. Each item pairs an Id, whose only field is videoId, with a Snippet type taken
 * from the my-channel model. Only getters are defined, so nothing here sets the fields.
 */
package com.dalnoro.sub4subpremium.RetrofitModel.ResponseCariChannel;

import com.dalnoro.sub4subpremium.RetrofitModel.CekLangganan.CekLanggananResponse.PageInfo;
import com.dalnoro.sub4subpremium.RetrofitModel.MyChannel.ResponseMyChannel.Snippet;

import java.util.List;

/**
 * A YouTube search.list response.
 */
public class ResponseCariChannel {
    private PageInfo pageInfo;
    private List<Item> items;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private Id id;
        private Snippet snippet;

        public Id getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Id {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
