/*
 * Declares the account calls a presenter offers: login, logout, profile change, withdrawal and a
 * check for new messages. Each has a view callback, and there is also a shared error callback.
 */
package com.zentetec.community.article;

import android.content.Context;

import okhttp3.ResponseBody;

import com.zentetec.community.network.response.User;

public interface UserContract {

    void requestLogin(Context context);

    void requestLogout();

    void requestChangeProfile(String name, String pushToken, String socialPhotoUrl);

    void requestWithdraw();

    void requestExistsNewMessage();

    interface UserView {

        void error(Throwable throwable);

        void responseLogin(User user);

        void responseLogout(ResponseBody response);

        void responseChangeProfile(User user);

        void responseWithdraw(ResponseBody response);

        void responseExistsNewMessage(Boolean isExists);
    }
}
