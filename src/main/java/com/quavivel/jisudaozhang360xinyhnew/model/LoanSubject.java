/*
 * One page of loan products with total, page number, next page and hasNextPage, shaped like the
 * home page type but holding LoanFgListBean items.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

import java.util.List;

public class LoanSubject {
    public String total;
    public List<LoanFgListBean> list;
    public String pageNum;
    public Boolean hasNextPage;
    public String nextPage;

    @Override
    public String toString() {
        // Output is labelled MineSubject, so log searches must use that label for this type.
        return "MineSubject{" +
                "total='" + total + '\'' +
                ", list=" + list +
                ", pageNum='" + pageNum + '\'' +
                ", hasNextPage=" + hasNextPage +
                ", nextPage='" + nextPage + '\'' +
                '}';
    }
}
