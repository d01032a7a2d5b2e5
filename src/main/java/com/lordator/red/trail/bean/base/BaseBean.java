package com.lordator.red.trail.bean.base;

/**
 * Base of the list beans. itemType is the RecyclerView view type that BaseRecAdapter hands to
 * getViewHolder; it defaults to 0.
 */
public class BaseBean {
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
