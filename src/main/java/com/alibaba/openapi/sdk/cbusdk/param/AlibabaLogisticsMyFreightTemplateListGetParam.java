package com.alibaba.openapi.sdk.cbusdk.param;

/**
 * 1688运费模板列表
 */
public class AlibabaLogisticsMyFreightTemplateListGetParam {

	
}
