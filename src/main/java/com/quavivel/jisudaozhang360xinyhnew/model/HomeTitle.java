/*
 * Public string fields for status, phone, avAmount and fakeLinks, set by direct assignment and
 * printed by toString; no field is checked or converted.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

public class HomeTitle {

    public String status;
    public String phone;
    public String avAmount;
    public String fakeLinks;

    @Override
    public String toString() {
        return "HomeTitle{" +
                "status='" + status + '\'' +
                ", phone='" + phone + '\'' +
                ", avAmount='" + avAmount + '\'' +
                ", fakeLinks='" + fakeLinks + '\'' +
                '}';
    }
}
