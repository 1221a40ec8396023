/*
 * Holds the outcome of a solution-list call: a Boolean success flag, an error object and an array
 * of solutions, each stored and returned as given.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

public class AlibabaLogisticsInternationalexpressWtdSolutionGetListResult {
  private AlibabalogisticscommonError error;

  /**
   * The setter keeps the caller's array reference, not a copy, so later changes to that array show
   * through the getter.
   */
  private AlibabalogisticsexpressExpressWTDSolution[] solutions;

  private Boolean success;

  public AlibabalogisticscommonError getError() {
    return this.error;
  }

  public void setError(AlibabalogisticscommonError error) {
    this.error = error;
  }

  public AlibabalogisticsexpressExpressWTDSolution[] getSolutions() {
    return this.solutions;
  }

  public void setSolutions(AlibabalogisticsexpressExpressWTDSolution[] solutions) {
    this.solutions = solutions;
  }

  public Boolean getSuccess() {
    return this.success;
  }

  public void setSuccess(Boolean success) {
    this.success = success;
  }
}
