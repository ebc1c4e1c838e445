/*
 * Maps an email response's top-level JSON keys onto fields, with the data key parsed as a nested
 * GBEmailData.
 */
package com.dorsator.sdk.emailobj;

import com.dorsator.sdk.jsonobj.JsonNode;

/**
 * eMail认证返回Json
 */
public class GBEmailObj {
    @JsonNode(key = "status")
    public boolean status;//认证请求结果
    @JsonNode(key = "code")
    public String code;
    @JsonNode(key = "message")
    public String message;
    @JsonNode(key = "data")
    public GBEmailData data;
}
