// Stand-in for Kakao SDK's application settings.
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {
    Context getApplicationContext();
}
