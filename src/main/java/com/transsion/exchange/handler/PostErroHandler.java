/*
 * Checks the decrypted result that EdeHandler leaves in the context and turns failures into
 * BizException. Two checks run in turn: first a status outside s/S/e/E, then a statusCode other
 * than "200". Messages that mention a token map to code 301 with a fixed re-fetch message.
 */
package com.transsion.exchange.handler;

import com.alibaba.fastjson.JSONObject;
import com.transsion.exchange.base.context.DoPostContext;
import com.transsion.exchange.base.enums.ExceptionStatusEnums;
import com.transsion.exchange.base.exception.BizException;

/**
 * 以解密状态做错误判断
 */
public class PostErroHandler implements Handler {
    @Override
    public void preHandler(DoPostContext context) {
        return;
    }

    @Override
    public void postHandler(DoPostContext context) {

        JSONObject result = context.getResult();
        // A missing status passes. Only a present value other than s, S, e or E fails, so "e"
        // passes this check.
        String status = result.getString("status");

        if (status != null && !status.equals("s") && !status.equals("S") && !status.equals("e") && !status.equals("E")) {
            String message = result.getString("message");
            // Matching is by substring, so "Token expired" yields 301 rather than the raw message.
            if (message != null && (message.contains("token") || message.contains("Token"))) {
                throw new BizException(ExceptionStatusEnums.TOKEN_INVALID);
            }
            throw new BizException(message);
        }
        String statusCode = result.getString("statusCode");
        if (statusCode != null && !statusCode.equals("200")) {
            String message = result.getString("message");
            // A wrong appSecret is tested before the token check, so it keeps its own raw message.
            if (message != null && message.contains("appSecret is wrong")){
                throw new BizException(message);
            }
            if (message != null && (message.contains("token") || message.contains("Token"))) {
                throw new BizException(ExceptionStatusEnums.TOKEN_INVALID);
            }
            throw new BizException(message);
        }

    }


    @Override
    public int getOrder() {
        // 30 runs this last of these handlers, after EdeHandler has set the result.
        return 30;
    }
}
