package com.zentetec.community.ads;

import com.facebook.ads.InterstitialAd;

/**
 * Callbacks of AdManager's full-screen ad; adType is 1 for AdMob and 2 for Facebook.
 */
public interface InterstitialAdListener {

    void onDismissed(int adType);

    void onError(String errorMessage);

    void onAdClicked(int adType);

    void onLoaded(int adType);

    void onFacebookAdCreated(InterstitialAd interstitialAd);
}
