/*
 * Province, city and area tree for a picker. Each province has a name and a list of CityBean, and
 * each city has a name and a list of area strings. getPickerViewText gives the province name as
 * its label.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvinceJsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Second level of the tree; the area list holds plain strings, with no further nesting.
     */
    public static class CityBean {
        private String name;
        private List<String> area;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
