/*
 * Encrypts the outgoing body and decrypts the reply as one step of an ordered handler chain that
 * shares a DoPostContext. Before sending, the JSON body gets a timestamp and is replaced by the
 * encrypted envelope serialized as JSON. After the reply, the envelope is decoded and stored as
 * the context result for later handlers.
 */
package com.transsion.exchange.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.exchange.base.context.DoPostContext;
import com.transsion.exchange.base.dto.OpenAPIReqResDTO;
import com.transsion.exchange.utils.ecit.OpenApiUtil;

/**
 * 加密请求返回给json对象
 */
public class EdeHandler implements Handler {
    @Override
    public void preHandler(DoPostContext context) {
        //加上时间戳后加密请求体
        String body = context.getBody();
        // The body must be a JSON object string, since the timestamp is added as a key.
        JSONObject jsonObject = JSONObject.parseObject(body);
        jsonObject.put("transsionTimestamp", System.currentTimeMillis());
        OpenAPIReqResDTO openAPIReqResDTO = OpenApiUtil.encode(jsonObject);
        context.setBody(JSON.toJSONString(openAPIReqResDTO));
    }

    @Override
    public void postHandler(DoPostContext context) {

        OpenAPIReqResDTO returnDto = context.getResponseParam();

        //将参数传入解密接口，解密
        JSONObject result = OpenApiUtil.decode(returnDto);

        // A null decode leaves the context result as it was.
        if (result == null) {
            return;
        }
        String verificationParameter = result.getString("verificationParameter");
        // A non-empty verificationParameter string is itself parsed as JSON and replaces the
        // wrapper as the result.
        if (verificationParameter != null && !verificationParameter.equals("")) {
            result = JSONObject.parseObject(verificationParameter);
        }

        context.setResult(result);
    }

    @Override
    public int getOrder() {
        // Order 20 places this after PreErrorHandler (10) and before PostErroHandler (30), which
        // reads the result set here.
        return 20;
    }
}
