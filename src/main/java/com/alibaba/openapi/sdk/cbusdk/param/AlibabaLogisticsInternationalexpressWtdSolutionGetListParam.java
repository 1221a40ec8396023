/*
 * Carries a webSite string and a nested solution-list query object for a request; both fields
 * start null, and the accessors store and return them unchanged without validation.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

public class AlibabaLogisticsInternationalexpressWtdSolutionGetListParam {
  private String webSite;

  private AlibabalogisticsexpressExpressWTDSolutionGetListParam queryParam;

  public String getWebSite() {
    return this.webSite;
  }

  public void setWebSite(String webSite) {
    this.webSite = webSite;
  }

  public AlibabalogisticsexpressExpressWTDSolutionGetListParam getQueryParam() {
    return this.queryParam;
  }

  public void setQueryParam(AlibabalogisticsexpressExpressWTDSolutionGetListParam queryParam) {
    this.queryParam = queryParam;
  }
}
