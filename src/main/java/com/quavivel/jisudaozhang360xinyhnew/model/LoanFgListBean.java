/*
 * Loan product row with the same eight string fields and constructor order as the home page
 * product row, but without a toString, so printing it gives Object's default text.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

public class LoanFgListBean {

    /**
     * Public as well as exposed through getProId and setProId, so code can write it either way.
     */
    public String proId;
    private String iconUrl;
    private String productName;
    private String proType;
    private String proUrl;
    /**
     * Amounts, maxTer and rates are plain strings; any numeric use needs parsing by the caller.
     */
    private String maxAmount;
    private String maxTer;
    private String monthRate;

    /**
     * All eight parameters are Strings, so swapped arguments compile silently; pass them in field
     * order.
     */
    public LoanFgListBean(String proId, String iconUrl, String productName, String proType, String proUrl, String maxAmount, String maxTer, String monthRate) {
        this.proId = proId;
        this.iconUrl = iconUrl;
        this.productName = productName;
        this.proType = proType;
        this.proUrl = proUrl;
        this.maxAmount = maxAmount;
        this.maxTer = maxTer;
        this.monthRate = monthRate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getMaxTer() {
        return maxTer;
    }

    public String getMonthRate() {
        return monthRate;
    }

    public String getProId() {
        return proId;
    }

    public String getProType() {
        return proType;
    }

    public String getProUrl() {
        return proUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMaxTer(String maxTer) {
        this.maxTer = maxTer;
    }

    public void setMonthRate(String monthRate) {
        this.monthRate = monthRate;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }

    public void setProUrl(String proUrl) {
        this.proUrl = proUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
