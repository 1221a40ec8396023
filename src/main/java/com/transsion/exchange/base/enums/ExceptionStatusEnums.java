/*
 * Codes and messages of the errors OpenApiUtil raises itself.
 */
package com.transsion.exchange.base.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ExceptionStatusEnums {

    TOKEN_INVALID(301, "token失效,请重新获取token！"),
    INTERNAL_ERROR(500, "系统内部错误！");

    private final int code;
    private final String message;
}
