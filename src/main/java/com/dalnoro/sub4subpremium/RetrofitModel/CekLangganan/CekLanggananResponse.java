/*
 * Gson fills these private fields by their JSON names, and the nested classes follow the JSON
 * nesting: items[].snippet.resourceId.channelId is the id of one subscribed channel.
 * CekSubscribeResponse and ResponseLanggananYoutube reuse this shape.
 */
package com.dalnoro.sub4subpremium.RetrofitModel.CekLangganan;

import java.util.List;

/**
 * A YouTube subscriptions.list response: one page of the account's subscriptions.
 */
public class CekLanggananResponse {
    /**
     * Null on the last page, which tells a caller paging through subscriptions to stop.
     */
    private String nextPageToken;
    private PageInfo pageInfo;
    private List<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class PageInfo {
        private Integer totalResults;
        private Integer resultsPerPage;

        public Integer getTotalResults() {
            return totalResults;
        }

        public Integer getResultsPerPage() {
            return resultsPerPage;
        }
    }

    public static class Item {
        private Snippet snippet;

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Snippet {
        private ResourceId resourceId;

        public ResourceId getResourceId() {
            return resourceId;
        }
    }

    public static class ResourceId {
        private String channelId;

        public String getChannelId() {
            return channelId;
        }
    }
}
