/*
 * A plain pair: a display name and the sort letters that SortAdapter groups on and
 * PinyinComparator orders by. Both start as null and neither is checked.
 */
package com.example.administrator.jtxcapp.view;

/**
 * 品牌列表的一项：名称和拼音首字母
 */
public class SortModel {

    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
