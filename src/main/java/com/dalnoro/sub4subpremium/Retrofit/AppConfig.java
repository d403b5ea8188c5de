package com.dalnoro.sub4subpremium.Retrofit;

/**
 * Where the app finds its servers. Here they point at this machine, where the stand-ins in
 * stubs/ listen.
 */
public class AppConfig {
    public static final String SERVER_URL = "http://127.0.0.1:8765/";
    public static final String YOUTUBE_URL = "http://127.0.0.1:8766/youtube/v3/";
    public static final String YOUTUBE_WATCH_URL = "http://127.0.0.1:8766/watch?v=";
    public static final String YOUTUBE_CHANNEL_URL = "http://127.0.0.1:8766/channel/";
    public static final String ADS_APP_ID = "ca-app-pub-0000000000000000~0000000000";
}
