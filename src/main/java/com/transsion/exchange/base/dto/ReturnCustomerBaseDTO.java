/*
 * The reply sent back to a partner: status S or E, a message, the elsAccount and optional data.
 */
package com.transsion.exchange.base.dto;

import lombok.Data;

/**
 * 回复合作方的基础信息
 */
@Data
public class ReturnCustomerBaseDTO {
    private String status;
    private String message;
    private String elsAccount;
    private String data;
}
