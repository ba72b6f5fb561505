// Stand-in for Facebook Audience Network's native ad.
package com.facebook.ads;

public class NativeAd implements Ad {
    @Override
    public void destroy() {
    }
}
