/*
 * Stand-in for the open platform, which cannot be had here: a small server on the JDK's
 * com.sun.net.httpserver that listens where openApiConfig.properties points transsion.baseUrl and
 * transsion.tokenUrl. It opens and seals bodies with the project's own ParameterEncryptDecryptUtil
 * and the same file's keys, issues access tokens to the configured appId/appSecret, and answers a
 * business request by echoing its elsAccount, businessType and reuestData.
 */
package openplatform;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.transsion.exchange.utils.ecit.ParameterEncryptDecryptUtil;
import com.transsion.exchange.utils.file.SysProperties;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class OpenPlatformStub {

    private final Properties config = SysProperties.INSTANCE.getConfigProperties();
    private final ParameterEncryptDecryptUtil util = new ParameterEncryptDecryptUtil(
            setting("transsion.publicKey2"), setting("transsion.privateKey1"),
            Integer.parseInt(setting("transsion.encodeOffset")), Integer.parseInt(setting("transsion.decodeOffset")),
            setting("transsion.aesIv"));
    private final boolean encrypt = "1".equals(setting("transsion.encrypt"));
    private final boolean signature = "1".equals(setting("transsion.signature"));
    /** Tokens issued since this instance started. */
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());

    public static void main(String[] args) throws IOException {
        System.out.println("open platform stand-in listening on " + start().getAddress());
    }

    /** Starts a stand-in with no tokens issued yet; stop the returned server to end it. */
    public static HttpServer start() throws IOException {
        OpenPlatformStub stub = new OpenPlatformStub();
        URI baseUrl = URI.create(stub.setting("transsion.baseUrl"));
        HttpServer server = HttpServer.create(new InetSocketAddress(baseUrl.getHost(), baseUrl.getPort()), 0);
        server.createContext(baseUrl.getPath(), exchange -> reply(exchange, stub.invoke(exchange)));
        server.createContext(URI.create(stub.setting("transsion.tokenUrl")).getPath(),
                exchange -> reply(exchange, stub.token(read(exchange))));
        server.start();
        return server;
    }

    private String token(String body) {
        JSONObject app = util.decryptionParameter(body, encrypt, signature);
        if (!setting("transsion.appId").equals(app.getString("appId"))
                || !setting("transsion.appSecret").equals(app.getString("appSecret"))) {
            return "{\"statusCode\":\"500\",\"message\":\"appSecret is wrong\"}";
        }
        String accessToken = UUID.randomUUID().toString();
        tokens.add(accessToken);
        JSONObject result = new JSONObject();
        result.put("statusCode", "200");
        result.put("message", "success");
        result.put("accessToken", accessToken);
        result.put("startTime", System.currentTimeMillis());
        result.put("expires", 7200000L);
        return seal(result);
    }

    private String invoke(HttpExchange exchange) throws IOException {
        if (!tokens.contains(exchange.getRequestHeaders().getFirst("accessToken"))) {
            return "{\"statusCode\":\"401\",\"message\":\"accessToken is invalid\"}";
        }
        JSONObject request = util.decryptionParameter(read(exchange), encrypt, signature);
        JSONObject result = new JSONObject();
        if (ObjectUtil.isEmpty(request.get("reuestData"))) {
            result.put("statusCode", "400");
            result.put("message", "reuestData is empty");
            return seal(result);
        }
        result.put("statusCode", "200");
        result.put("status", "S");
        result.put("message", "success");
        result.put("elsAccount", request.getString("elsAccount"));
        result.put("businessType", request.getString("businessType"));
        result.put("data", request.get("reuestData"));
        return seal(result);
    }

    /** The envelope that OpenApiUtil.buildSuccessMsg makes and EdeHandler unwraps. */
    private String seal(JSONObject result) {
        JSONObject envelope = new JSONObject();
        envelope.put("verificationParameter", result.toJSONString());
        return util.encryptionParameter(envelope, encrypt, signature);
    }

    private String setting(String key) {
        return config.getProperty(key).trim();
    }

    private static String read(HttpExchange exchange) {
        return IoUtil.read(exchange.getRequestBody(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
