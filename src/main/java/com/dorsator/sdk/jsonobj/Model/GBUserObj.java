package com.dorsator.sdk.jsonobj.Model;

/**
 * The stored user (SDKUtil.getUserData); token is null when nobody is logged in.
 */
public class GBUserObj {
    /**
     * uid 0 and a null username also mean nobody is stored.
     */
    public int uid;
    public String username;
    public String token;
}
