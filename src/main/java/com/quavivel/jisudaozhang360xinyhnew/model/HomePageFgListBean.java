/*
 * Product row model with an id, icon URL, name, type, link, max amount, maxTer and month rate, all
 * kept as strings. The constructor sets all eight fields at once, and the getters and setters read
 * and replace them one at a time. toString puts them on a single line.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

public class HomePageFgListBean {

    /**
     * proId is public and also has getProId and setProId, so it can be changed either way.
     */
    public String proId;
    private String iconUrl;
    private String productName;
    private String proType;
    private String proUrl;
    /**
     * Amounts and rates are strings, so the source formatting is kept as given and nothing here
     * parses or checks them as numbers.
     */
    private String maxAmount;
    private String maxTer;
    private String monthRate;

    /**
     * Argument order follows field order. All eight are Strings, so swapping two of them still
     * compiles, and callers must keep this order.
     */
    public HomePageFgListBean(String proId, String iconUrl, String productName, String proType, String proUrl, String maxAmount, String maxTer, String monthRate) {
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

    /**
     * proType is printed without the quotes put around the other string fields.
     */
    @Override
    public String toString() {
        return "HomePageFgListBean{" +
                "proId='" + proId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", productName='" + productName + '\'' +
                ", proType=" + proType +
                ", proUrl='" + proUrl + '\'' +
                ", maxAmount='" + maxAmount + '\'' +
                ", maxTer='" + maxTer + '\'' +
                ", monthRate='" + monthRate + '\'' +
                '}';
    }
}
