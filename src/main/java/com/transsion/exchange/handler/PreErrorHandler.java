/*
 * Inspects the raw response string before decryption and fails fast on empty replies or plaintext
 * error envelopes. Its order of 10 runs it first, so a non-200 statusCode is reported before
 * EdeHandler tries to decode the reply. The pre-request hook does nothing.
 */
package com.transsion.exchange.handler;

import com.alibaba.fastjson.JSONObject;
import com.transsion.exchange.base.context.DoPostContext;
import com.transsion.exchange.base.enums.ExceptionStatusEnums;
import com.transsion.exchange.base.exception.BizException;

public class PreErrorHandler implements Handler {
    @Override
    public void preHandler(DoPostContext context) {
    }

    @Override
    public void postHandler(DoPostContext context) {
        String responseParamString = context.getResponseParamString();
        if (responseParamString == null || "".equals(responseParamString)) {
            throw new BizException("返回参数为空！");
        }

        // Without both key names, the reply is treated as the encrypted envelope and passed on.
        // This plain substring test avoids a JSON parse.
        if (!responseParamString.contains("statusCode") || !responseParamString.contains("message")) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(responseParamString);
        String statusCode = jsonObject.getString("statusCode");
        // A missing statusCode, or "200", lets the reply through.
        if (statusCode != null && !"200".equals(statusCode)) {
            // 无效密钥: appSecret is wrong
            if (responseParamString != null && responseParamString.contains("appSecret is wrong")) {
                throw new BizException(responseParamString);
            }

            // The whole raw string is searched, so "token" in any field, not just message, gives
            // 301.
            if (responseParamString.contains("token") || responseParamString.contains("Token")) {
                throw new BizException(ExceptionStatusEnums.TOKEN_INVALID);
            }
            throw new BizException(jsonObject.getString("message"));
        }
    }

    /**
     * 优先级最高
     *
     * @return
     */
    @Override
    public int getOrder() {
        return 10;
    }
}
