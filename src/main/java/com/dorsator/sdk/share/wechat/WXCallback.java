package com.dorsator.sdk.share.wechat;

/**
 * Holds the listener of the last WeChat share (set by WXShare); WeChat's answer is for it.
 */
public class WXCallback {
    /**
     * One slot for the whole process: a later share replaces an earlier listener.
     */
    public static WXCallbackListener listener;
}
