/*
 * Login reply holding message, uid, token and username; LoginTask accepts a login only when
 * isAlive is true.
 */
package com.solrolor.lib.bean;

import android.text.TextUtils;

public class LoginResponse {

    private String msg;
    private String uid;
    private String token;
    private String username;

    public boolean isAlive() {
        // uid and token must both be non-null and non-empty, so uid "42" with an empty token gives
        // false.
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token);
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
