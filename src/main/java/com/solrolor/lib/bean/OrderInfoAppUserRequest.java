/*
 * Order-info request extended with an account's uid and token.
 */
package com.solrolor.lib.bean;

public class OrderInfoAppUserRequest extends OrderInfoRequest {

    private String uid;
    private String token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
