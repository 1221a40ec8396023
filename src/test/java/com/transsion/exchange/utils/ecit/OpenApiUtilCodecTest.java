/*
 * Tests OpenApiUtil's envelope codec without a server: the Test program's printed round trip,
 * decode's checks on altered or mismatched envelopes, and the reply builders. Replies built there
 * keep their JSON as a string in verificationParameter, so after decode that string is parsed a
 * second time.
 */
package com.transsion.exchange.utils.ecit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.exchange.Test;
import com.transsion.exchange.base.dto.OpenAPIReqResDTO;
import com.transsion.exchange.base.exception.BizException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

class OpenApiUtilCodecTest {

    @org.junit.jupiter.api.Test
    void testProgramPrintsTheDecodedRoundTrip() {
        // System.out is restored in finally, so a failing Test.main cannot leave later output
        // captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The trimmed output must parse as one JSON object carrying the placeholder credentials
        // and a positive timestamp.
        JSONObject decoded = JSON.parseObject(printed.toString().trim());
        assertEquals("YOUR_APP_ID", decoded.getString("appId"));
        assertEquals("YOUR_APP_SECRET", decoded.getString("appSecret"));
        assertEquals("YOUR_ELS_ACCOUNT", decoded.getString("elsAccount"));
        assertTrue(decoded.getLong("transsionTimestamp") > 0);
    }

    @org.junit.jupiter.api.Test
    void decodeRejectsTamperingAndForeignSignatures() {
        OpenAPIReqResDTO sealed = OpenApiUtil.encode(JSON.parseObject("{\"a\":\"first\"}"));
        OpenAPIReqResDTO other = OpenApiUtil.encode(JSON.parseObject("{\"a\":\"second\"}"));

        // Copied through JSON, so the change below leaves sealed intact for the signature case.
        OpenAPIReqResDTO tampered = JSON.parseObject(JSON.toJSONString(sealed), OpenAPIReqResDTO.class);
        char[] parameter = tampered.getEncryptionParameter().toCharArray();
        // Index 10 becomes E, or F when it already is E, so the text always differs.
        parameter[10] = parameter[10] == 'E' ? 'F' : 'E';
        tampered.setEncryptionParameter(new String(parameter));
        assertThrows(BizException.class, () -> OpenApiUtil.decode(tampered));

        // A genuine signature of another message must not verify against this content.
        sealed.setVerificationParameter(other.getVerificationParameter());
        assertThrows(BizException.class, () -> OpenApiUtil.decode(sealed));

        // An envelope without encryptionParameter decodes to null instead of failing.
        assertNull(OpenApiUtil.decode(new OpenAPIReqResDTO()));
    }

    @org.junit.jupiter.api.Test
    void replyBuildersDecodeToStatusMessageAccountAndData() {
        JSONObject success = JSON.parseObject(
                OpenApiUtil.decode(OpenApiUtil.buildSuccessMsg("done", "{\"id\":7}")).getString("verificationParameter"));
        assertEquals("S", success.getString("status"));
        assertEquals("done", success.getString("message"));
        // Neither builder is given an elsAccount, yet both replies carry 100000.
        assertEquals("100000", success.getString("elsAccount"));
        assertEquals("{\"id\":7}", success.getString("data"));

        JSONObject error = JSON.parseObject(
                OpenApiUtil.decode(OpenApiUtil.buildErrorMsg("failed")).getString("verificationParameter"));
        assertEquals("E", error.getString("status"));
        assertEquals("failed", error.getString("message"));
        assertEquals("100000", error.getString("elsAccount"));
        // An error reply has no data field.
        assertNull(error.getString("data"));
    }
}
