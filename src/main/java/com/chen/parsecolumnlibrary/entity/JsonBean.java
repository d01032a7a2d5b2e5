/*
 * Province entry read from JSON by field name. getPickerViewText gives the picker library the name
 * to show, and each CityBean holds a city name with its area strings. Both lists are null if the
 * JSON omits them.
 */
package com.chen.parsecolumnlibrary.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * assets/province.json 中的省份：name、city（市，含 area 区县）
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
