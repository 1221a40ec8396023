/*
 * Unchecked business error carrying a numeric code; 301 (TOKEN_INVALID) tells OpenApiUtil that the
 * access token was rejected, and a message-only exception carries INTERNAL_ERROR's code.
 */
package com.transsion.exchange.base.exception;

import com.transsion.exchange.base.enums.ExceptionStatusEnums;

import lombok.Getter;

@Getter
public class BizException extends RuntimeException {

    private final int code;

    public BizException(String message) {
        this(ExceptionStatusEnums.INTERNAL_ERROR.getCode(), message);
    }

    public BizException(int code, String message) {
        super(message);
        this.code = code;
    }

    public BizException(ExceptionStatusEnums status) {
        this(status.getCode(), status.getMessage());
    }
}
