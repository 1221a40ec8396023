/*
 * Carries an array of product stock entries and a webSite string for a stock-change request, with
 * plain accessors and no checks.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

/**
 * 修改商品库存
 */
public class AlibabaProductModifyStockParam {

	/**
	 * Neither length nor null is checked, so an empty or null array is kept as is.
	 */
	private AlibabaproductProductStock[] productStockChange;

	private java.lang.String webSite;

	public AlibabaproductProductStock[] getProductStockChange() {
		return this.productStockChange;
	}

	public void setProductStockChange(AlibabaproductProductStock[] productStockChange) {
		this.productStockChange = productStockChange;
	}

	public java.lang.String getWebSite() {
		return this.webSite;
	}

	public void setWebSite(java.lang.String webSite) {
		this.webSite = webSite;
	}

}
