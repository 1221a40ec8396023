/*
 * Carries a Long album ID and a webSite string for a delete request; both start null, and the
 * accessors do no checks.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

/**
 * 删除相册
 */
public class AlibabaPhotobankAlbumDeleteParam {

	private Long albumID;

	private java.lang.String webSite;

	public Long getAlbumID() {
		return this.albumID;
	}

	public void setAlbumID(Long albumID) {
		this.albumID = albumID;
	}

	public java.lang.String getWebSite() {
		return this.webSite;
	}

	public void setWebSite(java.lang.String webSite) {
		this.webSite = webSite;
	}

}
