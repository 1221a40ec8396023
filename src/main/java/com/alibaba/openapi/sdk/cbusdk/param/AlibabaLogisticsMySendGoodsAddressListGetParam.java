package com.alibaba.openapi.sdk.cbusdk.param;

/**
 * 卖家发货地址列表
 */
public class AlibabaLogisticsMySendGoodsAddressListGetParam {

	
}
