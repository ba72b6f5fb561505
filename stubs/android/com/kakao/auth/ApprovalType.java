// Stand-in for Kakao SDK's app approval type.
package com.kakao.auth;

public enum ApprovalType {
    INDIVIDUAL
}
