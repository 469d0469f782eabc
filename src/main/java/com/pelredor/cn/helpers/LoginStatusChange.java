package com.pelredor.cn.helpers;

import java.util.Observable;

/**
 * Tells the screens that observe it that the member logged in or out.
 */
public class LoginStatusChange extends Observable {

    private static final LoginStatusChange INSTANCE = new LoginStatusChange();

    public static LoginStatusChange getInstance() {
        return INSTANCE;
    }

    public void notifyDataChange(LoginStatus status) {
        setChanged();
        notifyObservers(status);
    }

    public static class LoginStatus {
        private boolean login;

        public boolean isLogin() {
            return login;
        }

        public void setLogin(boolean login) {
            this.login = login;
        }
    }
}
