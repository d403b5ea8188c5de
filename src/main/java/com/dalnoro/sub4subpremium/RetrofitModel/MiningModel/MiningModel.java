package com.dalnoro.sub4subpremium.RetrofitModel.MiningModel;

import com.dalnoro.sub4subpremium.RetrofitModel.MyChannel.ResponseMyChannel;

/**
 * A channels.list response for a channel given by id.
 */
public class MiningModel extends ResponseMyChannel {
}
