/*
 * Carries a Boolean switch value and a webSite string for a request; the Boolean is boxed, so it
 * stays null until set.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

/**
 * 设置分组开关
 */
public class AlibabaProductGroupSetSwitchParam {

	private Boolean switchValue;

	private java.lang.String webSite;

	public Boolean getSwitchValue() {
		return this.switchValue;
	}

	public void setSwitchValue(Boolean switchValue) {
		this.switchValue = switchValue;
	}

	public java.lang.String getWebSite() {
		return this.webSite;
	}

	public void setWebSite(java.lang.String webSite) {
		this.webSite = webSite;
	}

}
