/*
 * Holds a user id and a token as strings, with no setters here.
 */
package com.ml.yunmonitord.model;

/**
 * A signed-in account.
 */
public class UserInfoBean {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
