/*
 * Holds one app's credentials together with its key material, IV, offsets and encrypt and
 * signature switches. Lombok supplies accessors and a builder.
 */
package com.transsion.exchange.base.dto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Description: appId与appSecret（密文）
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Data
@Builder
public class AppIdSecretDTO {
    private String elsAccount; //els_account
    private String appId;  //appId
    private String appSecret;
    @Builder.Default
    private int encodeOffset = 4;
    @Builder.Default
    private int decodeOffset = 4;
    private String privateKey1;
    //对端的公钥
    private String publicKey2;

    private String aesIv;
    /**
     * These are wrappers, so null is possible and distinct from false.
     */
    private Boolean encrypt;
    private Boolean signature;

}
