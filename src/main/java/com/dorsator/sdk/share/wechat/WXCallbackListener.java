package com.dorsator.sdk.share.wechat;

/**
 * Told WeChat's answer to a share through WXCallback.listener.
 */
public interface WXCallbackListener {
    /**
     * @param code WeChat's answer code (0 means sent)
     * @param msg  WeChat's answer text
     */
    void call(int code, String msg);
}
