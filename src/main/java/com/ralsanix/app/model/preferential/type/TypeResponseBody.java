/*
 * Payload of a type response: the list of TypeSimpleItem sort entries plus a count stored
 * separately and never checked against the list.
 */
package com.ralsanix.app.model.preferential.type;

import java.util.List;

public class TypeResponseBody {
    private int newsSortListCount;

    public int getNewsSortListCount() {
        return newsSortListCount;
    }

    public void setNewsSortListCount(int newsSortListCount) {
        this.newsSortListCount = newsSortListCount;
    }

    /**
     * Each entry pairs a sort id with its name.
     */
    private List<TypeSimpleItem> newsSortList;

    public List<TypeSimpleItem> getNewsSortList() {
        return newsSortList;
    }

    public void setNewsSortList(List<TypeSimpleItem> newsSortList) {
        this.newsSortList = newsSortList;
    }
}
