/*
 * A serializable holder for an app's elsAccount, appId and appSecret, built through Lombok's
 * builder.
 */
package com.transsion.exchange.base.dto;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class AppInfoDTO implements Serializable {
    /**
     * A fixed id stops Java from deriving one from the class shape.
     */
    private static final long serialVersionUID = -1004617997228647879L;

    private String elsAccount; //els_account
    private String appId;  //appId
    private String appSecret;


}
