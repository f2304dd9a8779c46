/*
 * Callback through which the channel reports whether an ad was shown.
 */
package com.pelvavik.channel.common;

/**
 * @Description: 广告回调
 */
public interface ChannelAdCallBack {
    void onSuccess();

    void onFailed();
}
