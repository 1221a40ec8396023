/*
 * Pins down the two error handlers: PreErrorHandler judges the raw reply text and PostErroHandler
 * the decoded result JSON. Each helper puts only that input into a DoPostContext and returns the
 * BizException the handler must throw, so each case can check the message or the code.
 */
package com.transsion.exchange.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSON;
import com.transsion.exchange.base.context.DoPostContext;
import com.transsion.exchange.base.exception.BizException;

import org.junit.jupiter.api.Test;

class ErrorHandlerTest {

    private static BizException preError(String reply) {
        DoPostContext context = DoPostContext.builder().responseParamString(reply).build();
        return assertThrows(BizException.class, () -> new PreErrorHandler().postHandler(context));
    }

    private static BizException postError(String result) {
        DoPostContext context = DoPostContext.builder().result(JSON.parseObject(result)).build();
        return assertThrows(BizException.class, () -> new PostErroHandler().postHandler(context));
    }

    @Test
    void preErrorHandlerChecksThePlainReply() {
        assertEquals("返回参数为空！", preError("").getMessage());
        String wrongSecret = "{\"statusCode\":\"500\",\"message\":\"appSecret is wrong\"}";
        // A wrong appSecret keeps the whole reply text as the message.
        assertEquals(wrongSecret, preError(wrongSecret).getMessage());
        // statusCode 401 becomes code 301 (TOKEN_INVALID).
        assertEquals(301, preError("{\"statusCode\":\"401\",\"message\":\"accessToken is invalid\"}").getCode());
        // Other failures keep only the message field, with the default code 500.
        BizException other = preError("{\"statusCode\":\"503\",\"message\":\"busy\"}");
        assertEquals("busy", other.getMessage());
        assertEquals(500, other.getCode());
        // A sealed envelope and a 200 status pass without throwing.
        new PreErrorHandler().postHandler(DoPostContext.builder().responseParamString("{\"encryptionParameter\":\"x\"}").build());
        new PreErrorHandler().postHandler(DoPostContext.builder().responseParamString("{\"statusCode\":\"200\",\"message\":\"ok\"}").build());
    }

    @Test
    void postErroHandlerChecksTheDecodedResult() {
        // With status X, a message about a token gives 301, and any other message is kept as the
        // exception's message.
        assertEquals(301, postError("{\"status\":\"X\",\"message\":\"Token expired\"}").getCode());
        assertEquals("bad status", postError("{\"status\":\"X\",\"message\":\"bad status\"}").getMessage());
        assertEquals(301, postError("{\"statusCode\":\"401\",\"message\":\"token invalid\"}").getCode());
        // Unlike PreErrorHandler, a wrong appSecret here yields just the message field.
        assertEquals("appSecret is wrong", postError("{\"statusCode\":\"500\",\"message\":\"appSecret is wrong\"}").getMessage());
        BizException other = postError("{\"statusCode\":\"400\",\"message\":\"reuestData is empty\"}");
        assertEquals("reuestData is empty", other.getMessage());
        assertEquals(500, other.getCode());
        // Status e with statusCode 200 is accepted.
        new PostErroHandler().postHandler(DoPostContext.builder().result(JSON.parseObject("{\"status\":\"e\",\"statusCode\":\"200\"}")).build());
    }
}
