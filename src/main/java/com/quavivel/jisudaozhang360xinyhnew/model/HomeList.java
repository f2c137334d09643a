/*
 * Holds one loan listing's imaUrl, loanName, fiery flag, applyUrl, highestMoney, highestDateLine
 * and monthlyInterestRate, with no accessors, so the fields are only filled by reflection and only
 * read back here through toString.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

public class HomeList {

    private String imaUrl;
    private String loanName;
    private Boolean fiery;
    /**
     * Boolean wrapper, so it can be null; toString then prints null.
     */
    private String applyUrl;
    private String highestMoney;
    private String highestDateLine;
    private String monthlyInterestRate;

    @Override
    public String toString() {
        return "HomeList{" +
                "imaUrl='" + imaUrl + '\'' +
                ", loanName='" + loanName + '\'' +
                ", fiery=" + fiery +
                ", applyUrl='" + applyUrl + '\'' +
                ", highestMoney='" + highestMoney + '\'' +
                ", highestDateLine='" + highestDateLine + '\'' +
                ", monthlyInterestRate='" + monthlyInterestRate + '\'' +
                '}';
    }
}
