// Stand-in for Kakao SDK's login type.
package com.kakao.auth;

public enum AuthType {
    KAKAO_LOGIN_ALL
}
