package com.dorsator.sdk;

/**
 * Language codes; Default is the empty string.
 */
public class GBLanguage {
    public static final String Default = "";
    public static final String EN = "en";
    public static final String VI = "vi";
    public static final String TH = "th";
    public static final String ID = "id";
    public static final String JA = "ja";
    public static final String ZH_CN = "zh-cn";
    public static final String ZH_HK = "zh-hk";

}
