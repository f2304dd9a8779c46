/*
 * Callback through which the channel reports whether a payment succeeded, failed or was cancelled.
 */
package com.pelvavik.channel.common;

/**
 * @Description: 支付回调
 */
public interface ChannelPayCallBack {
    void paySuccess();

    void payFail();

    void payCancel();
}
