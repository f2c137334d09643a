/*
 * One row of a repayment schedule: a highlight flag, the instalment label, the repayment amount
 * and the due date. The constructor sets all four together and setters replace them.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

public class RepayDetailBean {
    /**
     * Boolean wrapper, so it may be null; unboxing it in a condition then throws
     * NullPointerException.
     */
    public Boolean isLight; //是否高亮
    public String whichIssue; //第几期
    /**
     * Amount and date are strings, so no formatting or date checks happen here.
     */
    public String repaymentAmount; //还款金额
    public String dueDate; //到期日期

    public RepayDetailBean(Boolean isLight, String whichIssue, String repaymentAmount, String dueDate) {
        this.isLight = isLight;
        this.whichIssue = whichIssue;
        this.repaymentAmount = repaymentAmount;
        this.dueDate = dueDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public Boolean getIsLight() {
        return isLight;
    }

    public String getRepaymentAmount() {
        return repaymentAmount;
    }

    public String getWhichIssue() {
        return whichIssue;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setIsLight(Boolean isLight) {
        this.isLight = isLight;
    }

    public void setRepaymentAmount(String repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public void setWhichIssue(String whichIssue) {
        this.whichIssue = whichIssue;
    }
}
