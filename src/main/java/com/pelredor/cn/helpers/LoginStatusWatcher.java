package com.pelredor.cn.helpers;

import java.util.Observable;
import java.util.Observer;

/**
 * An observer of LoginStatusChange; screens override update to reload after a log-in.
 */
public class LoginStatusWatcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
    }
}
