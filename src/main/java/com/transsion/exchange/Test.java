/*
 * Runs a manual round trip: it parses a JSON string of app credentials, passes it through
 * OpenApiUtil.encode and then decode, and prints what decode returns.
 */
package com.transsion.exchange;

import com.alibaba.fastjson.JSONObject;
import com.transsion.exchange.base.dto.OpenAPIReqResDTO;
import com.transsion.exchange.utils.ecit.OpenApiUtil;

public class Test {
    public static void main(String[] args) {
        String appInfoJson = "{\"appId\":\"YOUR_APP_ID\",\"appSecret\":\"YOUR_APP_SECRET\",\"elsAccount\":\"YOUR_ELS_ACCOUNT\"}";

        JSONObject jsonObject = (JSONObject) JSONObject.parse(appInfoJson);
        // The timestamp is added after parsing, so the object passed to encode also carries the
        // current time.
        jsonObject.put("transsionTimestamp", System.currentTimeMillis());
        OpenAPIReqResDTO openAPIReqResDTO = OpenApiUtil.encode(jsonObject);
        JSONObject decoded = OpenApiUtil.decode(openAPIReqResDTO);
        System.out.println(decoded);
    }
}
