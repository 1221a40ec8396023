/*
 * Sends JSON POST requests to an open platform and builds encoded replies to partners, using
 * settings loaded from configuration into static caches. Each call runs a pipeline: it picks or
 * fetches an access token, lets every ServiceLoader-discovered Handler prepare the request through
 * a DoPostContext, executes it with LocalHttpClient, and lets the same handlers read the parsed
 * response and set the result. A 301 BizException is treated as an expired token and retried with
 * a freshly fetched token. The static initializer must succeed before any method is usable, and
 * refresh re-runs the same loading under the shared lock. The build*Msg methods and encode/decode
 * go through one ParameterEncryptDecryptUtil per appId, created once per load and cached.
 */
package com.transsion.exchange.utils.ecit;

import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.transsion.exchange.base.context.DoPostContext;
import com.transsion.exchange.base.dto.AppIdSecretDTO;
import com.transsion.exchange.base.dto.AppInfoDTO;
import com.transsion.exchange.base.dto.EntryForPOST;
import com.transsion.exchange.base.dto.OpenAPIReqResDTO;
import com.transsion.exchange.base.dto.ReturnCustomerBaseDTO;
import com.transsion.exchange.base.enums.ExceptionStatusEnums;
import com.transsion.exchange.base.exception.BizException;
import com.transsion.exchange.handler.Handler;
import com.transsion.exchange.utils.file.SysProperties;
import com.transsion.exchange.utils.http.LocalHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Desc 开放平台对接工具
 */
public class OpenApiUtil {

    private static final Logger logger = LoggerFactory.getLogger(OpenApiUtil.class);

    /**
     * Set by init from trimmed configuration values; volatile so a refresh on one thread is seen
     * by request threads without taking the lock.
     */
    private static volatile String TRANSSION_BASE_URL = null;
    private static volatile String TRANSSION_TOKEN_URL = null;
    private static volatile String ELS_APP_ID = null;

    private static final String DEFAULT_CONTENT_TYPE = "application/json;charset=utf-8";
    /**
     * One lock guards refresh, first-time token fetching and creation of the crypto helper;
     * because it is reentrant, a thread that already holds it can take it again.
     */
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * 缓存appId和对应的secret信息（包含公私密钥信息）
     */
    protected static Map<String, AppIdSecretDTO> appIdSecretDTOMap = new ConcurrentHashMap<>();
    /**
     * 缓存单个appId对应的加解密工具类
     */
    protected static Map<String, ParameterEncryptDecryptUtil> appIdUtilMap = new ConcurrentHashMap<>();

    /**
     * 缓存上下文属性值
     */
    protected static Map<String, Object> contextCache = new ConcurrentHashMap<>();
    /**
     * Handlers in ascending getOrder order, used for both the pre and post phase of every request;
     * replaced by a newly built list on each init, so a running request keeps a whole chain.
     */
    private static volatile ArrayList<Handler> handlerList = new ArrayList<>();
    /**
     * 获取token所用的应用信息
     */
    protected static volatile AppInfoDTO appInfoDTO = null;

    static {
        // Runs when the class is first used; if a required key is missing or a number is
        // malformed, the exception stops class initialization and the class cannot be used.
        init();
    }

    /**
     * Holding the lock keeps a reload from interleaving with a token fetch or helper creation,
     * which take the same lock.
     */
    public static void refresh() {
        lock.lock();
        try {
            init();
        } finally {
            lock.unlock();
        }

    }

    /**
     * 配置文件初始化
     */
    protected static void init() {
        // 加载配置文件
        Map<String, String> properties = new HashMap<>((Map) SysProperties.INSTANCE.getConfigProperties());
        // Flag values are compared to 1, so "1" turns encryption or signing on and any other
        // integer, such as 0 or 2, turns it off; a value that is not an integer makes parseInt
        // throw.
        AppIdSecretDTO appIdSecretDTO = AppIdSecretDTO.builder()
                .appId(properties.get("transsion.appId").trim())
                .appSecret(properties.get("transsion.appSecret").trim())
                .elsAccount(properties.get("transsion.elsAccount").trim())
                .privateKey1(properties.get("transsion.privateKey1").trim())
                .publicKey2(properties.get("transsion.publicKey2").trim()).aesIv(properties.get("transsion.aesIv").trim())
                .encodeOffset(Integer.parseInt(properties.get("transsion.encodeOffset").trim()))
                .decodeOffset(Integer.parseInt(properties.get("transsion.decodeOffset").trim()))
                .encrypt(Integer.parseInt(properties.get("transsion.encrypt").trim()) == 1)
                .signature(Integer.parseInt(properties.get("transsion.signature").trim()) == 1).build();
        // put replaces the entry for the same appId on refresh, before requests can see a new
        // appId; the cached helper is dropped so the next one is built from the new keys.
        appIdSecretDTOMap.put(appIdSecretDTO.getAppId(), appIdSecretDTO);
        appIdUtilMap.remove(appIdSecretDTO.getAppId());
        // The configured appId is the key used for every later lookup in appIdSecretDTOMap and
        // appIdUtilMap.
        ELS_APP_ID = appIdSecretDTO.getAppId();
        String baseUrl = properties.get("transsion.baseUrl");
        String tokenUrl = properties.get("transsion.tokenUrl");
        TRANSSION_BASE_URL = baseUrl == null ? null : baseUrl.trim();
        TRANSSION_TOKEN_URL = tokenUrl == null ? null : tokenUrl.trim();
        // The URLs may be absent from the properties, so they are null-checked after trimming, and
        // init stops with a BizException naming the missing key.
        if (TRANSSION_BASE_URL == null) {
            throw new BizException("openApiConfig.properties中没有配置transsion.baseUrl！");
        }
        if (TRANSSION_TOKEN_URL == null) {
            throw new BizException("openApiConfig.properties中没有配置transsion.tokenUrl！");
        }
        if (ELS_APP_ID == null) {
            throw new BizException("openApiConfig.properties中没有配置transsion.appId！");
        }
        // 获取token所用的应用信息
        appInfoDTO = AppInfoDTO.builder().appId(ELS_APP_ID).appSecret(properties.get("transsion.appSecret").trim())
                .elsAccount(properties.get("transsion.elsAccount").trim()).build();
        ServiceLoader<Handler> load = ServiceLoader.load(Handler.class);
        Iterator<Handler> iterator = load.iterator();
        // Filled from empty so repeated init calls do not register each handler twice.
        ArrayList<Handler> handlers = new ArrayList<>();
        while (iterator.hasNext()) {
            handlers.add(iterator.next());
        }
        // Sorting by getOrder fixes the chain: handlers with orders 10, 1 and 5 run as 1, 5, 10 in
        // both preHandle and postHandler.
        handlers.sort(Comparator.comparingInt(Handler::getOrder));
        handlerList = handlers;
    }

    /**
     * @Desc 开放平台API对接--POST方法
     */
    public static <T> T doPost(EntryForPOST body, Class<T> clazz) {
        // The JSON result is written back to text and parsed again so fastjson maps it onto the
        // requested class.
        return JSON.parseObject(doPost(body).toJSONString(), clazz);
    }
    public static <T> List<T> doPost(EntryForPOST body, String path, Class<T> clazz) {
        // path is a JSONPath expression whose match is cast to a list of JSON objects; each match
        // is converted to clazz the same way as in the single-object overload.
        List<JSONObject> eval = (List<JSONObject>) JSONPath.eval(JSON.parseObject(doPost(body).toJSONString()), path);
        return eval.stream().map(e -> JSON.parseObject(e.toJSONString(), clazz)).collect(Collectors.toList());
    }

    /**
     * @Desc 开放平台API对接--POST方法
     */
    public static JSONObject doPost(EntryForPOST body) {
        // Every business call goes to the one base URL; the request body alone tells which
        // operation is wanted.
        HttpPost httpPost = new HttpPost(TRANSSION_BASE_URL);
        httpPost.addHeader("Content-Type", DEFAULT_CONTENT_TYPE);
        httpPost.addHeader("elsAccount", appIdSecretDTOMap.get(ELS_APP_ID).getElsAccount());
        // getToken returns the cached token when there is one, so the first call pays for a token
        // request and later calls reuse it.
        httpPost.addHeader("accessToken", getToken());
        JSONObject jsonObject;
        try {
            jsonObject = doPost(JSON.toJSONString(body), httpPost);
        } catch (BizException e) {
            // Code 301 is taken as a rejected token: up to three retries are made, each with a
            // newly fetched token; any other BizException goes straight to the caller.
            if (e.getCode() == ExceptionStatusEnums.TOKEN_INVALID.getCode()) {
                jsonObject = retryDoPost(body, 3);
            } else {
                throw e;
            }
        } catch (Exception e) {
            logger.error("transsion OpenApiUtil.doPost error",e);
            throw e;
        }
        return jsonObject;
    }

    /**
     * 重试
     */
    public static JSONObject retryDoPost(EntryForPOST body, int count) {
        // Each attempt builds a new HttpPost because the previous one already carries a body and
        // headers from its own run.
        JSONObject jsonObject = null;
        for (int i = 0; i < count; i++) {
            HttpPost newHttpPost = new HttpPost(TRANSSION_BASE_URL);
            newHttpPost.addHeader("Content-Type", DEFAULT_CONTENT_TYPE);
            newHttpPost.addHeader("elsAccount", appIdSecretDTOMap.get(ELS_APP_ID).getElsAccount());
            // Fetches a fresh token on every attempt, bypassing the cache, and getTokenByRpc
            // stores the new token for later getToken calls.
            newHttpPost.addHeader("accessToken", getTokenByRpc());
            try {
                jsonObject = doPost(JSON.toJSONString(body),newHttpPost);
                break;
            } catch (BizException e) {
                if (e.getCode() == ExceptionStatusEnums.TOKEN_INVALID.getCode() && i < count - 1){
                    continue;
                } else {
                    throw e;
                }
            }
        }
        // If every attempt ends in 301, for example three 301s with count 3, the last one's
        // BizException goes to the caller.
        return jsonObject;
    }



    /**
     * 发送请求
     * @param body 请求入参
     * @param httpPost 请求实体
     * @return 返回JSON对象
     */
    protected static JSONObject doPost(String body, HttpPost httpPost) {
        //预处理
        DoPostContext context = preHandle(body, httpPost);
        // The body sent is the one on the context after the pre handlers ran, so anything they
        // change, such as encryption, reaches the wire.
        httpPost.setEntity(new StringEntity(context.getBody(),"UTF-8"));
        CloseableHttpResponse response;
        try {
            response = LocalHttpClient.execute(httpPost);
        } catch (ConnectTimeoutException e) {
            throw new BizException(ExceptionStatusEnums.TOKEN_INVALID);
        } catch (Exception ex) {
            logger.error("transsion OpenApiUtil.doPost error", ex);
            throw new BizException(ex.getMessage());
        }

        //调用后处理
        postHandler(context, response);
        // The result is set on the context by the post handlers; if none of them sets it, the call
        // fails with INTERNAL_ERROR.
        if (context.getResult() == null) {
            throw new BizException(ExceptionStatusEnums.INTERNAL_ERROR);
        }
        return context.getResult();
    }

    /**
     * 发送文件请求
     * @param body 请求入参
     * @param httpPost 请求实体
     * @return 返回原始响应
     */
    protected static CloseableHttpResponse doPostForFile(String body, HttpPost httpPost) {
        //预处理
        DoPostContext context = preHandle(body, httpPost);
        // Same pre-processing as doPost, but the raw response is returned without postHandler, so
        // the caller must read and close it and no handler post step runs.
        httpPost.setEntity(new StringEntity(context.getBody(),"UTF-8"));
        try {
            return LocalHttpClient.execute(httpPost);
        } catch (ConnectTimeoutException e) {
            throw new BizException(ExceptionStatusEnums.TOKEN_INVALID);
        } catch (Exception ex) {
            logger.error("transsion OpenApiUtil.doPost error", ex);
            throw new BizException(ex.getMessage());
        }
    }

    /**
     * The OpenAPIReqResDTO built here is filled but not placed on the context; handlers work from
     * the context's body, flags, appId and HttpPost.
     */
    protected static DoPostContext preHandle(String body, HttpPost httpPost) {
        OpenAPIReqResDTO openApiReqResDTO = new OpenAPIReqResDTO();
        openApiReqResDTO.setVerificationParameter(body);
        // Encrypt and signature flags come from the configured appId's settings, so every request
        // uses the same mode until refresh reloads the configuration.
        DoPostContext context = DoPostContext.builder()
                .encryptFlag(appIdSecretDTOMap.get(ELS_APP_ID).getEncrypt())
                .signatureFlag(appIdSecretDTOMap.get(ELS_APP_ID).getSignature())
                .appId(ELS_APP_ID)
                .httpPost(httpPost)
                .body(body)
                .build();
        for (Handler handler : handlerList) {
            handler.preHandler(context);
        }
        return context;
    }

    /**
     * A null response is reported with code 302; doPost retries only on 301, so this code goes to
     * the caller.
     */
    protected static void postHandler(DoPostContext context, CloseableHttpResponse response) {
        if (response == null) {
            throw new BizException(302, "transsion OpenApiUtil.doPost response is null");
        }
        String resultParram;
        try {
            // The whole body is read as UTF-8 text before the stream is released; the finally
            // block closes the response even when reading fails.
            resultParram = EntityUtils.toString(response.getEntity(), "UTF-8");
            EntityUtils.consume(response.getEntity());
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                response.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        OpenAPIReqResDTO returnDto = null;
        try {
            // Any parse failure is replaced by a BizException with a fixed message, so the caller
            // does not see the raw body.
            returnDto = JSONObject.parseObject(resultParram, OpenAPIReqResDTO.class);
        } catch (Exception e) {
            throw new BizException("返回类型错误！");
        }
        context.setResponseParam(returnDto);
        context.setResponseParamString(resultParram);
        // Handlers see both the parsed DTO and the raw text, and run in the same order as in
        // preHandle.
        for (Handler handler : handlerList) {
            handler.postHandler(context);
        }
    }


    /**
     * @Desc 构造回复合作方的失败信息
     */
    public static OpenAPIReqResDTO buildErrorMsg(String message) {
        // Status "E" marks failure; the reply DTO is serialized into verificationParameter and
        // then encoded with the configured appId's keys and flags.
        OpenAPIReqResDTO openAPIReqResDTO = new OpenAPIReqResDTO();
        ReturnCustomerBaseDTO returnCustomerBaseDto = new ReturnCustomerBaseDTO();
        returnCustomerBaseDto.setStatus("E");
        returnCustomerBaseDto.setMessage(message);
        returnCustomerBaseDto.setElsAccount(appInfoDTO.getElsAccount());
        openAPIReqResDTO.setVerificationParameter(JSON.toJSONString(returnCustomerBaseDto));
        // Converted to a JSONObject because encode expects one; encode wraps any failure in a
        // BizException.
        return encode((JSONObject) JSON.toJSON(openAPIReqResDTO));
    }

    /**
     * @Desc 构造回复合作方的失败信息
     */
    public static OpenAPIReqResDTO buildErrorMsg(String message, String data) {
        OpenAPIReqResDTO openAPIReqResDTO = new OpenAPIReqResDTO();
        ReturnCustomerBaseDTO returnCustomerBaseDto = new ReturnCustomerBaseDTO();
        returnCustomerBaseDto.setStatus("E");
        returnCustomerBaseDto.setMessage(message);
        returnCustomerBaseDto.setElsAccount(appInfoDTO.getElsAccount());
        returnCustomerBaseDto.setData(data);
        openAPIReqResDTO.setVerificationParameter(JSON.toJSONString(returnCustomerBaseDto));
        return encode((JSONObject) JSON.toJSON(openAPIReqResDTO));
    }

    /**
     * @Desc 构造回复合作方的成功信息
     */
    public static OpenAPIReqResDTO buildSuccessMsg(String message) {
        OpenAPIReqResDTO openAPIReqResDTO = new OpenAPIReqResDTO();
        ReturnCustomerBaseDTO returnCustomerBaseDto = new ReturnCustomerBaseDTO();
        returnCustomerBaseDto.setStatus("S");
        returnCustomerBaseDto.setMessage(message);
        returnCustomerBaseDto.setElsAccount(appInfoDTO.getElsAccount());
        openAPIReqResDTO.setVerificationParameter(JSON.toJSONString(returnCustomerBaseDto));
        return encode((JSONObject) JSON.toJSON(openAPIReqResDTO));
    }

    /**
     * @Desc 构造回复合作方的成功信息
     */
    public static OpenAPIReqResDTO buildSuccessMsg(String message, String data) {
        OpenAPIReqResDTO openAPIReqResDTO = new OpenAPIReqResDTO();
        ReturnCustomerBaseDTO returnCustomerBaseDto = new ReturnCustomerBaseDTO();
        returnCustomerBaseDto.setStatus("S");
        returnCustomerBaseDto.setMessage(message);
        returnCustomerBaseDto.setElsAccount(appInfoDTO.getElsAccount());
        returnCustomerBaseDto.setData(data);
        openAPIReqResDTO.setVerificationParameter(JSON.toJSONString(returnCustomerBaseDto));
        return encode((JSONObject) JSON.toJSON(openAPIReqResDTO));
    }

    /**
     * Double-checked fetch: the unlocked read serves the usual case, and the second check inside
     * the lock keeps threads that waited together from each calling the token endpoint.
     */
    private static String getToken() {
        String accessToken = null;
        if (contextCache.get("accessToken") == null) {
            lock.lock();
            try {
                if (contextCache.get("accessToken") != null) {
                    return (String)contextCache.get("accessToken");
                }
                accessToken = getTokenByRpc();
            } catch (Exception e) {
                // Any failure while fetching, including a BizException, reaches the caller wrapped
                // in a RuntimeException.
                throw new RuntimeException(e);
            } finally {
                lock.unlock();
            }
        } else {
            accessToken = (String) contextCache.get("accessToken");
        }
        return accessToken;
    }

    /**
     * The token request runs through the same handler pipeline as business calls, with the
     * application credentials as its body.
     */
    private static String getTokenByRpc() {
        HttpPost httpPost = new HttpPost(TRANSSION_TOKEN_URL);
        httpPost.addHeader("Content-Type", DEFAULT_CONTENT_TYPE);
        httpPost.addHeader("elsAccount", appInfoDTO.getElsAccount());
        JSONObject token = doPost(JSON.toJSONString(appInfoDTO), httpPost);
        // 缓存token及其有效期信息
        contextCache.put("startTime", token.getLong("startTime"));
        contextCache.put("expires", token.getLong("expires"));
        contextCache.put("accessToken", token.getString("accessToken"));
        return token.getString("accessToken");
    }

    /**
     * 加密
     */
    public static OpenAPIReqResDTO encode(JSONObject responseObj) {
        // Keys come from the configured appId only, so replies are always encoded for that
        // application.
        ParameterEncryptDecryptUtil decodeDecryptUtil = getDecodeDecryptUtil(ELS_APP_ID);
        try {
            String parameter = decodeDecryptUtil.encryptionParameter(responseObj,
                    appIdSecretDTOMap.get(ELS_APP_ID).getEncrypt(),
                    appIdSecretDTOMap.get(ELS_APP_ID).getSignature());
            // The helper returns JSON text, which is mapped back onto OpenAPIReqResDTO for the
            // caller.
            return JSONUtil.toBean(parameter, OpenAPIReqResDTO.class);
        } catch (Exception e) {
            throw new BizException(e.getMessage());
        }
    }

    /**
     * 解密
     */
    public static JSONObject decode(OpenAPIReqResDTO openApiReqResDTO) {
        ParameterEncryptDecryptUtil decodeDecryptUtil = getDecodeDecryptUtil(ELS_APP_ID);
        try {
            // The DTO is turned back into JSON text because the helper decrypts from a string,
            // using the same flags as encode.
            return decodeDecryptUtil.decryptionParameter(JSONUtil.toJsonStr(openApiReqResDTO),
                    appIdSecretDTOMap.get(ELS_APP_ID).getEncrypt(),
                    appIdSecretDTOMap.get(ELS_APP_ID).getSignature());
        } catch (Exception e) {
            throw new BizException(e.getMessage());
        }
    }

    /**
     * @Desc 根据appId获取对应的加解密工具
     */
    private static ParameterEncryptDecryptUtil getDecodeDecryptUtil(String appId) {
        // The fast path takes no lock; ConcurrentHashMap makes a helper put by another thread
        // visible here.
        ParameterEncryptDecryptUtil parameterEncryptDecryptUtil = appIdUtilMap.get(appId);
        if (parameterEncryptDecryptUtil != null) {
            return parameterEncryptDecryptUtil;
        }
        lock.lock();
        try {
            // The second lookup inside the lock stops two threads that both missed from each
            // building a helper.
            ParameterEncryptDecryptUtil doubleCheckUtil = appIdUtilMap.get(appId);
            if (doubleCheckUtil != null) {
                return doubleCheckUtil;
            }
            AppIdSecretDTO appIdSecretDTO = appIdSecretDTOMap.get(appId);
            if (null == appIdSecretDTO) {
                throw new BizException("请配置AppId对应的秘钥信息!");
            }
            // The helper gets the public key, private key, both offsets and the IV from the cached
            // secret settings for this appId.
            ParameterEncryptDecryptUtil creat = new ParameterEncryptDecryptUtil(appIdSecretDTO.getPublicKey2(),
                    appIdSecretDTO.getPrivateKey1(), appIdSecretDTO.getEncodeOffset(),
                    appIdSecretDTO.getDecodeOffset(), appIdSecretDTO.getAesIv());
            appIdUtilMap.put(appId, creat);
            return creat;
        } catch (Exception e) {
            // A BizException, such as the missing-secret one above, passes through unchanged; any
            // other failure while building the helper is replaced by a generic retry-later
            // message.
            if (e instanceof BizException) {
                throw e;
            }
            throw new BizException("网络繁忙，请稍后重试!");
        } finally {
            lock.unlock();
        }
    }

}
