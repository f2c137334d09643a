/*
 * List item pairing a Drawable, held in imaUrl, with the label text held in Imatext; the
 * constructor sets both and the setters replace them.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

import android.graphics.drawable.Drawable;

public class MineFgListBean {
    private Drawable imaUrl;
    private String Imatext;

    public MineFgListBean(Drawable imaUrl, String imatext) {
        this.imaUrl = imaUrl;
        // The field name starts with a capital letter, so this assignment reaches the field
        // without this., because the parameter name is lowercase.
        Imatext = imatext;
    }

    public Drawable getImaUrl() {
        return imaUrl;
    }

    public String getImatext() {
        return Imatext;
    }

    public void setImaUrl(Drawable imaUrl) {
        this.imaUrl = imaUrl;
    }

    public void setImatext(String imatext) {
        Imatext = imatext;
    }
}
