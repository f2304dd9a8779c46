package com.pelvavik.channel.common;

/**
 * @Description: 退出回调
 */
public interface ExistCallBack {
    /**
     * Called from the dialog's positive button on the main thread.
     */
    void exit();

    void cancel();
}
