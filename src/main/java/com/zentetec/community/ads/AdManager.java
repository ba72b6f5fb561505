package com.zentetec.community.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import timber.log.Timber;

/**
 * Loads a full-screen ad of the first type in adTypes that fills (1 AdMob, 2 Facebook), and shows
 * it at once or later through showAdMobFrontAD/showFacebookFrontAD.
 */
public class AdManager {

    private static final int AD_TYPE_ADMOB = 1;
    private static final int AD_TYPE_FACEBOOK = 2;

    private static AdManager instance;

    private com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;

    public static synchronized AdManager instance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * With loadOnly false the ad is shown as soon as it loads; with true it waits for a show call.
     */
    public void showFrontAD(Activity activity, String adMobKey, String facebookKey, Integer[] adTypes,
                            InterstitialAdListener listener, boolean loadOnly) {
        loadFrontAD(activity, adMobKey, facebookKey, adTypes, 0, listener, loadOnly, "no ad type");
    }

    public void showAdMobFrontAD() {
        if (adMobInterstitialAd != null && adMobInterstitialAd.isLoaded()) {
            adMobInterstitialAd.show();
        }
    }

    public void showFacebookFrontAD() {
        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
            facebookInterstitialAd.show();
        }
    }

    /**
     * Tries adTypes[index]; a failure moves on to the next type, and past the last one onError
     * reports the last failure, unless loadOnly: then the caller's screen stays and nothing is shown.
     */
    private void loadFrontAD(Activity activity, String adMobKey, String facebookKey, Integer[] adTypes, int index,
                             InterstitialAdListener listener, boolean loadOnly, String lastError) {
        if (index >= adTypes.length) {
            if (loadOnly) Timber.d("loadFrontAD - nothing loaded : " + lastError);
            else listener.onError(lastError);
            return;
        }

        final int adType = adTypes[index];
        Timber.d("loadFrontAD - adType : " + adType);
        if (adType == AD_TYPE_ADMOB) {
            final com.google.android.gms.ads.InterstitialAd ad = new com.google.android.gms.ads.InterstitialAd(activity);
            adMobInterstitialAd = ad;
            ad.setAdUnitId(adMobKey);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    listener.onLoaded(adType);
                    if (!loadOnly) {
                        ad.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loadFrontAD(activity, adMobKey, facebookKey, adTypes, index + 1, listener, loadOnly,
                        "AdMob error code : " + errorCode);
                }

                @Override
                public void onAdClicked() {
                    listener.onAdClicked(adType);
                }

                @Override
                public void onAdClosed() {
                    listener.onDismissed(adType);
                }
            });
            ad.loadAd(new AdRequest.Builder().build());

        } else if (adType == AD_TYPE_FACEBOOK) {
            if (facebookInterstitialAd != null) {
                facebookInterstitialAd.destroy();
            }
            final com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(activity, facebookKey);
            facebookInterstitialAd = ad;
            listener.onFacebookAdCreated(ad);
            ad.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad a) {
                }

                @Override
                public void onInterstitialDismissed(Ad a) {
                    listener.onDismissed(adType);
                }

                @Override
                public void onError(Ad a, AdError adError) {
                    loadFrontAD(activity, adMobKey, facebookKey, adTypes, index + 1, listener, loadOnly,
                        "Facebook error : " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad a) {
                    listener.onLoaded(adType);
                    if (!loadOnly) {
                        ad.show();
                    }
                }

                @Override
                public void onAdClicked(Ad a) {
                    listener.onAdClicked(adType);
                }

                @Override
                public void onLoggingImpression(Ad a) {
                }
            });
            ad.loadAd();

        } else {
            loadFrontAD(activity, adMobKey, facebookKey, adTypes, index + 1, listener, loadOnly,
                "unknown ad type : " + adType);
        }
    }
}
