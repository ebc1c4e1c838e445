package com.dorsator.sdk.jsonobj.gbconfigobj;

import com.dorsator.sdk.jsonobj.JsonNode;

/**
 * Nested sections stay null when their keys are missing, unlike FloatDataObj's view, so check each
 * one before use.
 */
public class GBConfigData {
    @JsonNode(key = "debug")
    public boolean debug;
    @JsonNode(key = "autoRegister")
    public boolean autoRegister;
    @JsonNode(key = "hidePayPage")
    public boolean hidePayPage;
    @JsonNode(key = "isHorizontal")
    public boolean isHorizontal;
    @JsonNode(key = "view")
    public GBConfigView view;
    @JsonNode(key = "facebook")
    public GBConfigFacebook facebook;
    @JsonNode(key = "google")
    public GBConfigGoogle google;
    /**
     * Keys are case-sensitive: "AdWords" and "GA" must match exactly.
     */
    @JsonNode(key = "AdWords")
    public GBConfigAdWords AdWords;
    @JsonNode(key = "GA")
    public GBConfigGA GA;
    @JsonNode(key = "fortumo")
    public GBConfigFortumo fortumo;
    @JsonNode(key = "wechat")
    public GBConfigWechat wechat;
    @JsonNode(key = "appsFlyer")
    public GBConfigAppsFlyer appsFlyer;
    @JsonNode(key = "tyrantdb")
    public GBConfigTyrantdb tyrantdb;
}
