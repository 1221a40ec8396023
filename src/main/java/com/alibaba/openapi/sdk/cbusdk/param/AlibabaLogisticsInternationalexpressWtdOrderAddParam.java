/*
 * Holds the two values of a request, a webSite string and a nested order-creation param object,
 * each set and read through plain accessors with no checks.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

public class AlibabaLogisticsInternationalexpressWtdOrderAddParam {
  private String webSite;

  private AlibabalogisticsexpressExpressWTDOrderCreateParam param;

  public String getWebSite() {
    return this.webSite;
  }

  public void setWebSite(String webSite) {
    this.webSite = webSite;
  }

  public AlibabalogisticsexpressExpressWTDOrderCreateParam getParam() {
    return this.param;
  }

  public void setParam(AlibabalogisticsexpressExpressWTDOrderCreateParam param) {
    this.param = param;
  }
}
