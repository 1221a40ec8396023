/*
 * Runs OpenApiUtil.doPost end to end against OpenPlatformStub, started once on the configured
 * baseUrl and stopped after all tests. The stub echoes elsAccount, businessType and reuestData,
 * the latter under data, so each test checks what was sent by what comes back. Tests share
 * OpenApiUtil's static contextCache, which holds the access token, and the platform field, which
 * the restart test replaces. Only the token-rejecting test carries an @Order; the rest have
 * JUnit's lower default and no fixed order among themselves.
 */
package com.transsion.exchange.utils.ecit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.openapi.sdk.cbusdk.param.AlibabaProductAddResult;
import com.sun.net.httpserver.HttpServer;
import com.transsion.exchange.base.context.DoPostContext;
import com.transsion.exchange.base.dto.EntryForPOST;
import com.transsion.exchange.base.dto.OpenAPIReqResDTO;
import com.transsion.exchange.base.dto.ReturnCustomerBaseDTO;
import com.transsion.exchange.base.exception.BizException;
import com.transsion.exchange.utils.file.SysProperties;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import openplatform.OpenPlatformStub;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OpenApiUtilDoPostTest {

    private static HttpServer platform;

    @BeforeAll
    static void startPlatform() throws Exception {
        platform = OpenPlatformStub.start();
    }

    @AfterAll
    static void stopPlatform() {
        platform.stop(0);
    }

    private static String baseUrl() {
        return SysProperties.INSTANCE.getConfigProperties().getProperty("transsion.baseUrl").trim();
    }

    /**
     * A null reuestData stays null rather than being parsed, for the empty-data case.
     */
    private static EntryForPOST entry(String businessType, String reuestData) {
        return EntryForPOST.builder().elsAccount("100000").businessType(businessType)
                .reuestData(reuestData == null ? null : JSON.parse(reuestData)).build();
    }

    @Test
    void doPostFetchesATokenAndReturnsTheEchoedRequest() {
        // Starts with an empty contextCache, so no token from an earlier test is available.
        OpenApiUtil.contextCache.clear();
        JSONObject result = OpenApiUtil.doPost(entry("photobank.album.delete", "{\"albumID\":42}"));
        assertEquals("photobank.album.delete", result.getString("businessType"));
        // albumID comes back unchanged because the stub returns reuestData under data.
        assertEquals(42, result.getJSONObject("data").getIntValue("albumID"));
    }

    @Test
    void doPostMapsTheReplyOntoClasses() {
        EntryForPOST products = entry("product.add",
                "{\"products\":[{\"productID\":11,\"errorMsg\":\"a\"},{\"productID\":12,\"errorMsg\":\"b\"}]}");
        ReturnCustomerBaseDTO reply = OpenApiUtil.doPost(products, ReturnCustomerBaseDTO.class);
        assertEquals("S", reply.getStatus());
        assertEquals("100000", reply.getElsAccount());
        // The same reply read again, now through the JSONPath $.data.products into a typed list.
        List<AlibabaProductAddResult> added = OpenApiUtil.doPost(products, "$.data.products", AlibabaProductAddResult.class);
        assertEquals(2, added.size());
        assertEquals(12L, added.get(1).getProductID());
        assertEquals("b", added.get(1).getErrorMsg());
    }

    @Test
    void doPostRetriesWithAFreshTokenAfterThePlatformRestarts() throws Exception {
        // Ensures a token is cached before the restart.
        OpenApiUtil.doPost(entry("product.add", "{\"n\":1}"));
        Object oldToken = OpenApiUtil.contextCache.get("accessToken");
        // A new stub instance has no issued tokens, so the cached one now gets 401; the next call
        // succeeds only if doPost fetches a new token and retries.
        platform.stop(0);
        platform = OpenPlatformStub.start();
        // A real restart takes a while; past HttpClient's 2 s idle check the dropped keep-alive
        // connection is not reused.
        Thread.sleep(2100);
        assertEquals("product.edit", OpenApiUtil.doPost(entry("product.edit", "{\"n\":2}")).getString("businessType"));
        assertNotEquals(oldToken, OpenApiUtil.contextCache.get("accessToken"));
    }

    @Test
    void doPostWorksAfterRefresh() {
        OpenApiUtil.refresh();
        assertEquals(3, OpenApiUtil.doPost(entry("product.add", "{\"n\":3}")).getJSONObject("data").getIntValue("n"));
    }

    @Test
    void requestsRunningDuringRefreshKeepEveryHandler() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // Calls refresh nonstop while the main thread prepares 50 requests, each of which must
        // still come out encrypted.
        Thread refresher = new Thread(() -> {
            while (!done.get()) {
                OpenApiUtil.refresh();
            }
        });
        refresher.start();
        try {
            for (int i = 0; i < 50; i++) {
                DoPostContext context = OpenApiUtil.preHandle("{\"n\":6}", new HttpPost());
                assertTrue(context.getBody().contains("encryptionParameter"));
            }
        } finally {
            // Stops and joins the loop even when an assertion fails, so the thread cannot outlive
            // the test.
            done.set(true);
            refresher.join();
        }
    }

    @Test
    void doPostForFileReturnsTheRawReply() throws Exception {
        OpenApiUtil.doPost(entry("product.add", "{\"n\":4}"));
        HttpPost httpPost = new HttpPost(baseUrl());
        // doPostForFile takes a ready HttpPost, so the test adds the token that the call above
        // cached.
        httpPost.addHeader("accessToken", (String) OpenApiUtil.contextCache.get("accessToken"));
        try (CloseableHttpResponse response = OpenApiUtil.doPostForFile(
                JSON.toJSONString(entry("file.get", "{\"n\":5}")), httpPost)) {
            // The reply arrives unopened: the raw envelope goes through decode, then
            // verificationParameter is parsed.
            OpenAPIReqResDTO raw = JSON.parseObject(EntityUtils.toString(response.getEntity()), OpenAPIReqResDTO.class);
            JSONObject reply = JSON.parseObject(OpenApiUtil.decode(raw).getString("verificationParameter"));
            assertEquals("file.get", reply.getString("businessType"));
        }
    }

    @Test
    void doPostWithoutReuestDataFails() {
        // The stub answers statusCode 400 with this message, which surfaces unchanged in the
        // BizException.
        BizException e = assertThrows(BizException.class, () -> OpenApiUtil.doPost(entry("product.add", null)));
        assertEquals("reuestData is empty", e.getMessage());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void doPostFailsWithTokenInvalidWhenThePlatformRejectsEveryToken() {
        // Runs last: from here on the platform turns down every business request.
        String path = URI.create(baseUrl()).getPath();
        // Swaps the business handler on the running server for one that answers 401 to any token,
        // so even a freshly fetched token fails and doPost must end with code 301 instead of
        // retrying.
        platform.removeContext(path);
        platform.createContext(path, exchange -> {
            byte[] reply = "{\"statusCode\":\"401\",\"message\":\"accessToken is invalid\"}".getBytes(StandardCharsets.UTF_8);
            // Sent with HTTP 200 and no envelope, like the stub's own 401 answer.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        BizException e = assertThrows(BizException.class, () -> OpenApiUtil.doPost(entry("product.add", "{\"n\":7}")));
        assertEquals(301, e.getCode());
    }
}
