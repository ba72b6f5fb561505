/*
 * Checks the full-screen ad flow when StubServer hands out an ad key. The key reaches
 * CommunityPreferences, and opening article details again and again counts the views, while an ad
 * that never fills never closes a detail screen.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.zentetec.community.activity.ArticleDetailActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;

import org.junit.After;
import org.junit.Test;

/** The full-screen ad from the server's key: shown on load at the start, only loaded in the detail screen. */
public class AdManagerTest extends AppTest {

    @After
    public void clearAdsKey() {
        // Cleared after each test, so the tests that follow start with no key served.
        System.clearProperty("stub.adsKey");
    }

    @Test
    public void adThatNeverFillsLetsTheIntroGoOnAndLeavesTheDetailToTheBackKey() {
        // Set before launch, so the key is served when the app starts.
        System.setProperty("stub.adsKey", "ads-key-t5");
        MainActivity main = launch();
        assertEquals("ads-key-t5", CommunityPreferences.instance().getAdMobFullAdKey(main));

        ViewPager pager = main.findViewById(R.id.view_pager);
        RecyclerView list = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem())
                .getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() > 0);
        ArticleDetailActivity detail = null;
        // Opens the first row's detail five times from the main screen; each detail must stay
        // open, because the ad never fills.
        for (int i = 1; i <= 5; i++) {
            list.getChildAt(0).findViewById(R.id.container).performClick();
            idleFor(100);
            detail = follow(main, ArticleDetailActivity.class);
            assertFalse("view " + i, detail.isFinishing());
        }
        assertEquals(5, CommunityPreferences.instance().getDetailArticleViewCount(main));
        // Back leaves the detail without changing the count.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(5, CommunityPreferences.instance().getDetailArticleViewCount(main));
    }
}
