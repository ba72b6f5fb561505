package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.network.response.Board;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;

import org.junit.Test;

import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void launcherLoadsTheBoardsAndOpensOneTabPerBoard() {
        MainActivity main = launch();
        List<Board> boards = CommunityPreferences.instance().getBoards(main);
        assertTrue(boards.size() > 2);
        assertEquals(100L, boards.get(boards.size() - 2).id);
        assertEquals(101L, boards.get(boards.size() - 1).id);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(boards.size(), pager.getAdapter().getCount());
    }
}
