/*
 * Holds a report url and status as public strings, printed together by toString.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

public class ReportInfo {

    public String url;
    public String status;

    @Override
    public String toString() {
        return "ReportInfo{" +
                "url='" + url + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
