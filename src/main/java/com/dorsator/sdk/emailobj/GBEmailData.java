/*
 * Maps the emailStatus JSON key inside an email response's data object.
 */
package com.dorsator.sdk.emailobj;

import com.dorsator.sdk.jsonobj.JsonNode;

/**
 * eMail认证返回Json
 * data 的格式
 */
public class GBEmailData {
    @JsonNode(key = "emailStatus")
    public String emailStatus;
}
