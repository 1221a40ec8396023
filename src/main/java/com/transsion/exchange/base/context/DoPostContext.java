/*
 * Carries the state of one POST call: request settings and the body go in, and the HttpPost, raw
 * and parsed response and final result are stored back. Lombok generates accessors and a builder,
 * and the constructor is package-private.
 */
package com.transsion.exchange.base.context;

import com.alibaba.fastjson.JSONObject;
import com.transsion.exchange.base.dto.OpenAPIReqResDTO;

import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import org.apache.http.client.methods.HttpPost;

/**
 * @Description: 发送接口请求
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Data
@Builder
public class DoPostContext implements Context {

    /**
     * 请求基本参数
     */
    private String appId;
    /**
     * These are Boolean wrappers, so they can be null when unset, which is different from false.
     */
    private Boolean encryptFlag;
    private Boolean signatureFlag;


    /**
     * 请求实体
     */
    private String body;


    /**
     * 返回收和返回结果
     */
    private OpenAPIReqResDTO responseParam;
    /**
     * Holds the raw response text, kept alongside the parsed responseParam.
     */
    private String responseParamString;


    /**
     * 返回处理结果
     */
    private JSONObject result;


    /**
     *  http请求的实体
     */
    private HttpPost httpPost;


    /**
     * 其他参数，保留
     */
    private Map<String, Object> otherParam;

}
