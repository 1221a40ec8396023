/*
 * Lombok-built request entry holding account, business type, sign, remark and an arbitrary
 * reuestData payload.
 */
package com.transsion.exchange.base.dto;

import lombok.Builder;
import lombok.Data;

/**
 * 入参对象
 */
@Builder
@Data
public class EntryForPOST {
    private String elsAccount;
    private String businessType;
    private String specialSign;
    private String remark;
    private Object reuestData;


}
