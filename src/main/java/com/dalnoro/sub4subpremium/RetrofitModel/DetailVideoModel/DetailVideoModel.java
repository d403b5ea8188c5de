package com.dalnoro.sub4subpremium.RetrofitModel.DetailVideoModel;

import com.dalnoro.sub4subpremium.RetrofitModel.MyChannel.ResponseMyChannel;

/**
 * A videos.list response: id and snippet of each video.
 */
public class DetailVideoModel extends ResponseMyChannel {
}
