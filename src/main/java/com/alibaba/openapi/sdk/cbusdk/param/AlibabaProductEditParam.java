/*
 * Bundles a Long product ID, a product info object and a webSite string for an edit request, each
 * set and read as given.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

/**
 * 商品编辑
 */
public class AlibabaProductEditParam {

	private Long productID;

	/**
	 * Stored by reference, so changes made to the object after setting are seen by later reads.
	 */
	private AlibabaproductProductInfo productInfo;

	private java.lang.String webSite;

	public Long getProductID() {
		return this.productID;
	}

	public void setProductID(Long productID) {
		this.productID = productID;
	}

	public AlibabaproductProductInfo getProductInfo() {
		return this.productInfo;
	}

	public void setProductInfo(AlibabaproductProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	public java.lang.String getWebSite() {
		return this.webSite;
	}

	public void setWebSite(java.lang.String webSite) {
		this.webSite = webSite;
	}

}
