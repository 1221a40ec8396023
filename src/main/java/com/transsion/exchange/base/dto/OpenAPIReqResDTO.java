/*
 * Serializable carrier, sent as JSON both ways, for the encrypted payload, its verification value
 * and the key.
 */
package com.transsion.exchange.base.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * openAPI加密协议通用字段
 */
@Data
public class OpenAPIReqResDTO implements Serializable {

    /**
     * 加密参数
     */
    private String encryptionParameter;

    /**
     * 校验参数
     */
    private String verificationParameter;

    /**
     * 加密密码
     */
    private String encryptionKey;

    /**
     * A fixed serial version keeps serialized forms compatible when the class changes.
     */
    private static final long serialVersionUID = -1004617997228640879L;
}
