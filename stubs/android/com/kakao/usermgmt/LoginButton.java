// Stand-in for Kakao SDK's login button: a click opens the session with the sign-in screen.
package com.kakao.usermgmt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kakao.auth.AuthType;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;

public class LoginButton extends FrameLayout {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> Session.getCurrentSession().open(authType(), activity()));
    }

    private AuthType authType() {
        if (KakaoSDK.getAdapter() == null) return AuthType.KAKAO_LOGIN_ALL;
        // Only the first configured login type is used, whereas the SDK's button lets the user
        // choose when several are configured.
        return KakaoSDK.getAdapter().getSessionConfig().getAuthTypes()[0];
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
