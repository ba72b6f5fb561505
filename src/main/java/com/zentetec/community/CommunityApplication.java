package com.zentetec.community;

import android.app.Application;
import android.content.Context;

import com.kakao.auth.KakaoSDK;
import com.zentetec.community.adapter.CommunityKakaoAdapter;

import timber.log.Timber;

/** The app: plants Timber, starts the Kakao SDK and hands out the application context. */
public class CommunityApplication extends Application {
    private static CommunityApplication sInstance;

    public static Context getCommunityApplicationContext() {
        return sInstance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        Timber.plant(new Timber.DebugTree());
        KakaoSDK.init(new CommunityKakaoAdapter());
    }
}
