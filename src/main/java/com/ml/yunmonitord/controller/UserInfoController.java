package com.ml.yunmonitord.controller;

import com.ml.yunmonitord.model.UserInfoBean;

/**
 * Holds the signed-in account. Account sign-in is not part of this program, so no user is ever
 * held and callers take their local branches (user id "0").
 */
public class UserInfoController {

    private static UserInfoController mUserInfoController;
    private UserInfoBean mUserInfoBean;

    public static synchronized UserInfoController getInstance() {
        if (mUserInfoController == null) {
            mUserInfoController = new UserInfoController();
        }
        return mUserInfoController;
    }

    public UserInfoBean getUserInfoBean() {
        return mUserInfoBean;
    }
}
