/*
 * Holds one boxed Boolean switch value, which is null until it is set.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

public class AlibabaProductGroupGetSwitchResult {

	private Boolean switchValue;

	public Boolean getSwitchValue() {
		return this.switchValue;
	}

	public void setSwitchValue(Boolean switchValue) {
		this.switchValue = switchValue;
	}

}
