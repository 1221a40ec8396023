/*
 * One shared HTTP client for every call to the open platform.
 */
package com.transsion.exchange.utils.http;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class LocalHttpClient {

    /**
     * Built once at class load and shared by every call, so connections are pooled and kept alive
     * between requests.
     */
    private static final CloseableHttpClient HTTP_CLIENT = HttpClients.createDefault();

    /**
     * The caller must close the returned response to give its connection back.
     */
    public static CloseableHttpResponse execute(HttpPost httpPost) throws IOException {
        return HTTP_CLIENT.execute(httpPost);
    }
}
