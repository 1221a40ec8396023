/*
 * Wraps one array of product group info objects; the setter keeps the array reference it is given,
 * and the getter returns that same reference.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

public class AlibabaProductGroupGetListResult {

	private AlibabaproductProductGroupInfo[] productGroupInfo;

	public AlibabaproductProductGroupInfo[] getProductGroupInfo() {
		return this.productGroupInfo;
	}

	public void setProductGroupInfo(AlibabaproductProductGroupInfo[] productGroupInfo) {
		this.productGroupInfo = productGroupInfo;
	}

}
