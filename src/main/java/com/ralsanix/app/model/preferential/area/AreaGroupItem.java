/*
 * Holds one group of area entries that share a leading character, with a stored count and the list
 * of AreaNormalItem entries in that group; values arrive only through the setters.
 */
package com.ralsanix.app.model.preferential.area;

import java.util.List;

public class AreaGroupItem {

    private String newsCityFirstChar;
    /**
     * Set independently of the list; nothing here keeps it equal to the list's size.
     */
    private int newsCityInCharCount;
    private List<AreaNormalItem> newsCityInCharList;

    public String getNewsCityFirstChar() {
        return newsCityFirstChar;
    }

    public void setNewsCityFirstChar(String newsCityFirstChar) {
        this.newsCityFirstChar = newsCityFirstChar;
    }

    public int getNewsCityInCharCount() {
        return newsCityInCharCount;
    }

    public void setNewsCityInCharCount(int newsCityInCharCount) {
        this.newsCityInCharCount = newsCityInCharCount;
    }

    public List<AreaNormalItem> getNewsCityInCharList() {
        return newsCityInCharList;
    }

    public void setNewsCityInCharList(List<AreaNormalItem> newsCityInCharList) {
        this.newsCityInCharList = newsCityInCharList;
    }
}
