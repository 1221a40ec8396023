/*
 * Groups the inputs of an order-creation request into four parts: an array of cargo groups, plus
 * one invoice group, one other-info group and one receive-address group. Every field starts null,
 * and each accessor pair only stores or returns the given reference, so no group is required or
 * checked here.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

public class AlibabaTradeGeneralCreateOrderParam {

	/**
	 * The only array field here; the caller's array is kept rather than copied, so edits to it
	 * after setting are visible through the getter.
	 */
	private AlibabaopenplatformtradeBizCargoGroup[] cargoGroups;

	private AlibabaopenplatformtradeBizInvoiceGroup invoiceGroup;

	private AlibabaopenplatformtradeBizOtherInfoGroup otherInfoGroup;

	private AlibabaopenplatformtradeBizReceiveAddressGroup receiveAddressGroup;

	public AlibabaopenplatformtradeBizCargoGroup[] getCargoGroups() {
		return this.cargoGroups;
	}

	public void setCargoGroups(AlibabaopenplatformtradeBizCargoGroup[] cargoGroups) {
		this.cargoGroups = cargoGroups;
	}

	public AlibabaopenplatformtradeBizInvoiceGroup getInvoiceGroup() {
		return this.invoiceGroup;
	}

	public void setInvoiceGroup(AlibabaopenplatformtradeBizInvoiceGroup invoiceGroup) {
		this.invoiceGroup = invoiceGroup;
	}

	public AlibabaopenplatformtradeBizOtherInfoGroup getOtherInfoGroup() {
		return this.otherInfoGroup;
	}

	public void setOtherInfoGroup(AlibabaopenplatformtradeBizOtherInfoGroup otherInfoGroup) {
		this.otherInfoGroup = otherInfoGroup;
	}

	public AlibabaopenplatformtradeBizReceiveAddressGroup getReceiveAddressGroup() {
		return this.receiveAddressGroup;
	}

	public void setReceiveAddressGroup(
			AlibabaopenplatformtradeBizReceiveAddressGroup receiveAddressGroup) {
		this.receiveAddressGroup = receiveAddressGroup;
	}

}
