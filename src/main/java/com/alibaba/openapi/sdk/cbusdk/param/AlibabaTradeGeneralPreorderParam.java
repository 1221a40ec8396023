/*
 * Holds a preorder request made of an array of goods, one receive address and an array of
 * key-value pairs in extension, each stored and returned unchanged.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

public class AlibabaTradeGeneralPreorderParam {

	private AlibabatradeGoodsInfo[] goods;

	private AlibabatradeReceiveAddress receiveAddress;

	/**
	 * Entries are kept in the order given, and duplicates are not merged here.
	 */
	private AlibabatradecomKeyValuePair[] extension;

	public AlibabatradeGoodsInfo[] getGoods() {
		return this.goods;
	}

	public void setGoods(AlibabatradeGoodsInfo[] goods) {
		this.goods = goods;
	}

	public AlibabatradeReceiveAddress getReceiveAddress() {
		return this.receiveAddress;
	}

	public void setReceiveAddress(AlibabatradeReceiveAddress receiveAddress) {
		this.receiveAddress = receiveAddress;
	}

	public AlibabatradecomKeyValuePair[] getExtension() {
		return this.extension;
	}

	public void setExtension(AlibabatradecomKeyValuePair[] extension) {
		this.extension = extension;
	}

}
