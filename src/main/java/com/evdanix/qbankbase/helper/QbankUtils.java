package com.evdanix.qbankbase.helper;

import android.content.Context;

import com.evdanix.qbankbase.bean.CityList;
import com.evdanix.qbankbase.bean.QbankListFilterVo;

import java.util.ArrayList;
import java.util.List;

/** The paper types of the filter popups, the regions of the real papers and the grade names. */
public class QbankUtils {
    private static final int[] LIST_TYPES = {-1, 1, 2, 3, 5, 9, -3};
    private static final int[] RECORD_TYPES = {1, 2, 3, 5, 9};
    private static final String[] CITIES = {"全部地区", "北京", "上海", "天津", "重庆", "广东", "江苏", "浙江", "山东", "河南", "湖北", "湖南", "四川"};

    public static ArrayList<QbankListFilterVo.FilterItem> getListFilter(Context context) {
        return items(LIST_TYPES);
    }

    public static ArrayList<QbankListFilterVo.FilterItem> getTestRecordListFilter(Context context) {
        return items(RECORD_TYPES);
    }

    /** The test record's types; the first is the default. */
    public static List<QbankListFilterVo.FilterItem> getFilterItems(Context context) {
        return getTestRecordListFilter(context);
    }

    private static ArrayList<QbankListFilterVo.FilterItem> items(int[] types) {
        ArrayList<QbankListFilterVo.FilterItem> items = new ArrayList<>();
        for (int type : types) {
            items.add(new QbankListFilterVo.FilterItem(type, type == -1 ? "全部" : FilterUtils.getItemType(type)));
        }
        return items;
    }

    /** The regions, first "全部地区" with id -1, the others numbered from 1. */
    public static ArrayList<CityList.City> getCitys(Context context) {
        ArrayList<CityList.City> cities = new ArrayList<>();
        for (int i = 0; i < CITIES.length; i++) {
            cities.add(new CityList.City(CITIES[i], String.valueOf(i == 0 ? -1 : i)));
        }
        return cities;
    }

    /** The name of a grade code: 1 初级, 2 中级, 3 高级, else none. */
    public static String getGradeName(String grade) {
        if ("1".equals(grade)) {
            return "初级";
        } else if ("2".equals(grade)) {
            return "中级";
        } else if ("3".equals(grade)) {
            return "高级";
        }
        return "";
    }
}
