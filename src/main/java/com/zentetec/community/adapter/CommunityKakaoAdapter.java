/*
 * Gives the Kakao SDK this app's login session settings and application context by overriding the
 * two KakaoAdapter hooks. The session settings are fixed values returned from an anonymous
 * ISessionConfig.
 */
package com.zentetec.community.adapter;

import com.zentetec.community.CommunityApplication;
import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;

public class CommunityKakaoAdapter extends KakaoAdapter {

  /**
   * @return Session 설정값.
   */
  @Override
  public ISessionConfig getSessionConfig() {
    return new ISessionConfig() {
      @Override
      public AuthType[] getAuthTypes() {
        // KAKAO_LOGIN_ALL is the only auth type offered, so every login request uses it.
        return new AuthType[] {AuthType.KAKAO_LOGIN_ALL};
      }

      @Override
      public boolean isUsingWebviewTimer() {
        return false;
      }

      @Override
      public boolean isSecureMode() {
        return false;
      }

      @Override
      public ApprovalType getApprovalType() {
        return ApprovalType.INDIVIDUAL;
      }

      @Override
      public boolean isSaveFormData() {
        return true;
      }
    };
  }

  @Override
  public IApplicationConfig getApplicationConfig() {
    // A method reference works here only because IApplicationConfig has a single abstract method.
    // Each call on the returned object looks the context up again.
    return CommunityApplication::getCommunityApplicationContext;
  }
}
