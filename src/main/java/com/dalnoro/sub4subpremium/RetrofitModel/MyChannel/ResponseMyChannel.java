/*
 * Models a channels.list answer as Gson fills it: items, each with an id, a snippet of title,
 * description and thumbnails, and statistics. MiningModel and DetailVideoModel reuse it unchanged.
 * Videos are requested with part=snippet only, so their statistics are null.
 */
package com.dalnoro.sub4subpremium.RetrofitModel.MyChannel;

import java.util.List;

/**
 * A YouTube channels.list response; videos.list answers in the same shape.
 */
public class ResponseMyChannel {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private String id;
        private Snippet snippet;
        /**
         * Present only when the request asks for part=statistics, as MyChannel and DetailChannel
         * do.
         */
        private Statistics statistics;

        public String getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }

        public Statistics getStatistics() {
            return statistics;
        }
    }

    public static class Snippet {
        private String title;
        private String description;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    /**
     * Any size missing from the answer stays null, so check it before calling getUrl.
     */
    public static class Thumbnails {
        private Thumbnail medium;
        private Thumbnail high;
        private Thumbnail standard;

        public Thumbnail getMedium() {
            return medium;
        }

        public Thumbnail getHigh() {
            return high;
        }

        public Thumbnail getStandard() {
            return standard;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * The counts are strings, as the JSON carries them, and must be parsed before any arithmetic.
     * hiddenSubscriberCount is boxed, so it is null when absent.
     */
    public static class Statistics {
        private String viewCount;
        private String subscriberCount;
        private Boolean hiddenSubscriberCount;
        private String videoCount;

        public String getViewCount() {
            return viewCount;
        }

        public String getSubscriberCount() {
            return subscriberCount;
        }

        public Boolean getHiddenSubscriberCount() {
            return hiddenSubscriberCount;
        }

        public String getVideoCount() {
            return videoCount;
        }
    }
}
