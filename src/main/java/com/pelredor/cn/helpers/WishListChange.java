package com.pelredor.cn.helpers;

import java.util.Observable;

/**
 * Tells the screens that observe it that an item went into or out of the wish list.
 */
public class WishListChange extends Observable {

    private static final WishListChange INSTANCE = new WishListChange();

    public static WishListChange getInstance() {
        return INSTANCE;
    }

    public void notifyDataChange(WishListStatus status) {
        setChanged();
        notifyObservers(status);
    }

    public static class WishListStatus {
        private String itemId = "";
        private boolean add;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public boolean isAdd() {
            return add;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }
    }
}
