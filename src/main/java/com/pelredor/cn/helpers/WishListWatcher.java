package com.pelredor.cn.helpers;

import java.util.Observable;
import java.util.Observer;

/**
 * An observer of WishListChange; screens override update to redraw the item's star.
 */
public class WishListWatcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
    }
}
