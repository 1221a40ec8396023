/*
 * Carries a quotation-based order request: a make-single-order group, a subBiz string and a
 * quotation ID object. The fields start null, and the accessors store and return them as given,
 * with no validation.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

public class AlibabaTradeQuotationOrderCreateParam {

	private AlibabaopenplatformtradeBizMakeSingleOrderGroup makeSingleOrderGroup;

	/**
	 * Kept as a free-form string; the class imposes no set of allowed values.
	 */
	private java.lang.String subBiz;

	private AlibabaopenplatformtradeQuotationIdParam quotationInfo;

	public AlibabaopenplatformtradeBizMakeSingleOrderGroup getMakeSingleOrderGroup() {
		return this.makeSingleOrderGroup;
	}

	public void setMakeSingleOrderGroup(
			AlibabaopenplatformtradeBizMakeSingleOrderGroup makeSingleOrderGroup) {
		this.makeSingleOrderGroup = makeSingleOrderGroup;
	}

	public java.lang.String getSubBiz() {
		return this.subBiz;
	}

	public void setSubBiz(java.lang.String subBiz) {
		this.subBiz = subBiz;
	}

	public AlibabaopenplatformtradeQuotationIdParam getQuotationInfo() {
		return this.quotationInfo;
	}

	public void setQuotationInfo(AlibabaopenplatformtradeQuotationIdParam quotationInfo) {
		this.quotationInfo = quotationInfo;
	}

}
