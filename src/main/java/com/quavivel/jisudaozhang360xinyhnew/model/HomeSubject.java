/*
 * One page of home products: the list plus total, page number, next page and hasNextPage. Counts
 * are kept as strings and every field is public, so it is set by direct assignment.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

import java.util.List;

public class HomeSubject {
    public String total;
    public List<HomePageFgListBean> list;
    public String pageNum;
    /**
     * Boolean wrapper; it stays null when not set, and unboxing it directly then throws
     * NullPointerException.
     */
    public Boolean hasNextPage;
    public String nextPage;

    @Override
    public String toString() {
        return "HomeSubject{" +
                "total='" + total + '\'' +
                ", list=" + list +
                ", pageNum='" + pageNum + '\'' +
                ", hasNextPage=" + hasNextPage +
                ", nextPage='" + nextPage + '\'' +
                '}';
    }
}
