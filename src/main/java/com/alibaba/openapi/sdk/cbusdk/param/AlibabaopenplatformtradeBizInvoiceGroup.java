package com.alibaba.openapi.sdk.cbusdk.param;

/**
 * Placeholder for the platform SDK type of this name; this project uses none of its members.
 */
public class AlibabaopenplatformtradeBizInvoiceGroup {

}
