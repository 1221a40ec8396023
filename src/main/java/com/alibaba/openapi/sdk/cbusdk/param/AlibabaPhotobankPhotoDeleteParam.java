/*
 * Carries a Long photo ID and a webSite string for a delete request; both start null, and the
 * accessors do no checks.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

/**
 * 删除图片
 */
public class AlibabaPhotobankPhotoDeleteParam {

	private Long photoID;

	private java.lang.String webSite;

	public Long getPhotoID() {
		return this.photoID;
	}

	public void setPhotoID(Long photoID) {
		this.photoID = photoID;
	}

	public java.lang.String getWebSite() {
		return this.webSite;
	}

	public void setWebSite(java.lang.String webSite) {
		this.webSite = webSite;
	}

}
