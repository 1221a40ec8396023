/*
 * Holds a result made of a Long product ID and an error message string; nothing in the class ties
 * one field to the other.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

public class AlibabaProductAddResult {

	private Long productID;

	private java.lang.String errorMsg;

	public Long getProductID() {
		return this.productID;
	}

	public void setProductID(Long productID) {
		this.productID = productID;
	}

	public java.lang.String getErrorMsg() {
		return this.errorMsg;
	}

	public void setErrorMsg(java.lang.String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
