/*
 * Exercises one board tab and the article search screen against articles posted through the stub
 * API. The tab test fills board 3 with 25 posts and finds the tab whose stored board id matches.
 * It then checks paging, the failed-load dialog, the ad slot, tap-to-top and pull-to-refresh,
 * while the search test checks input rules and result paging. Each test first creates data with
 * api calls, then launches the app and drives the views, waiting with idleUntil for asynchronous
 * loads before asserting. Titles carry a running number, so their position shows the list is
 * newest first.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.activity.SearchArticleActivity;
import com.zentetec.community.dialog.CommonDialog;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;

import org.junit.Test;

/** Board tabs and search, over articles made in board 3 through the stub API. */
public class BoardTest extends AppTest {
    /**
     * Used both in the API paths and to find the matching tab; if no stored board has this id, the
     * tab search runs past the end of the list and get throws.
     */
    private static final long BOARD = 3;

    private static void post(String sessionId, String title) {
        // The title is placed into the JSON body without escaping, so callers pass only titles
        // with no quote or backslash.
        api("POST", "boards/" + BOARD + "/articles", sessionId, "{\"title\":\"" + title + "\",\"content\":\"" + title + "\"}");
    }

    private static String title(RecyclerView list, int position) {
        // Null while no view holder is bound at that position, for example before layout, so
        // idleUntil conditions using it simply stay false until the row appears.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
    }

    private static int firstVisible(RecyclerView list) {
        // Assumes the list uses a LinearLayoutManager; the cast fails otherwise.
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void boardTabPagesByTwentyRefreshesAndGoesToTheTopOnTap() {
        String sid = session("t2-board-writer", "t2게시판작성자");
        for (int i = 1; i <= 25; i++) post(sid, "t2 게시판 글 " + i);
        // The board may hold posts from other tests, so the real total is read with a large page
        // size and caps the expected count after the second page as min(40, total).
        int total = api("GET", "boards/" + BOARD + "/articles?size=1000", null, null).getAsJsonArray().size();
        MainActivity main = launch();
        int position = 0;
        while (CommunityPreferences.instance().getBoards(main).get(position).id != BOARD) position++;
        tab(main, position);
        View page = page(main, position).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The first page holds 20 rows, with the last post, number 25, at the top.
        idleUntil(() -> list.getAdapter().getItemCount() == 20 && "t2 게시판 글 25".equals(title(list, 0)));

        // With the network down, reaching the last row of the first page starts a load that fails
        // and shows a CommonDialog; finally restores the network even if the wait times out, so
        // later steps are not left offline.
        networkDown(true);
        try {
            list.scrollToPosition(19);
            idleUntil(() -> latestDialog() instanceof CommonDialog && latestDialog().isShowing());
        } finally {
            networkDown(false);
        }
        click(latestDialog(), R.id.confirm);
        // Scrolling away and back to row 19 starts the next-page load again, now with the network
        // up.
        list.scrollToPosition(0);
        idleFor(100);
        list.scrollToPosition(19);
        idleUntil(() -> list.getAdapter().getItemCount() == Math.min(40, total));
        list.scrollToPosition(20);
        // Page one holds posts 25 down to 6 at positions 0 to 19, so position 20, the first row of
        // page two, holds post 5.
        idleUntil(() -> "t2 게시판 글 5".equals(title(list, 20)));
        assertEquals(View.GONE, row(list, 9).findViewById(R.id.admob_container).getVisibility());

        // After scrolling to the end the first visible row is past 0; tapping the already selected
        // tab must bring it back to 0.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(300);
        assertTrue(firstVisible(list) > 0);
        tab(main, position);
        idleUntil(() -> firstVisible(list) == 0);

        // A post made after loading appears only after pull-to-refresh, which reloads from the
        // first page, so the count drops back to 20.
        post(sid, "t2 게시판 새 글");
        pullToRefresh(page.findViewById(R.id.swipe_refresh_layout));
        idleUntil(() -> "t2 게시판 새 글".equals(title(list, 0)) && list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void searchNeedsTwoCharactersAndPagesByTwenty() {
        String sid = session("t2-search-writer", "t2검색작성자");
        // The nanoTime suffix makes the word unique per run, so the results contain only these 23
        // posts.
        String word = "t2찾기" + System.nanoTime();
        for (int i = 1; i <= 23; i++) post(sid, word + " " + i);
        MainActivity main = launch();
        click(main, R.id.search);
        SearchArticleActivity search = follow(main, SearchArticleActivity.class);
        EditText edit = search.findViewById(R.id.search_edit);
        RecyclerView list = search.findViewById(R.id.recycler_view);

        // An empty field and a single character wrapped in spaces give different snackbars; spaces
        // do not count towards the two characters, and no search reaches the list.
        click(search, R.id.search);
        assertEquals(search.getString(R.string.please_search_word), snackbar(search));
        edit.setText(" 찾 ");
        click(search, R.id.search);
        assertEquals(search.getString(R.string.please_input_at_least_two_characters_search_word), snackbar(search));
        assertEquals(0, list.getAdapter().getItemCount());

        edit.setText(word);
        click(search, R.id.search);
        idleUntil(() -> list.getAdapter().getItemCount() == 20 && (word + " 23").equals(title(list, 0)));
        // A one-character search is refused without clearing the previous results, so scrolling to
        // row 19 still loads the remaining 3 of 23.
        edit.setText("뷁");
        click(search, R.id.search);
        assertEquals(search.getString(R.string.please_input_at_least_two_characters_search_word), snackbar(search));
        list.scrollToPosition(19);
        idleUntil(() -> list.getAdapter().getItemCount() == 23);

        // A unique word that matches nothing shows the empty view and leaves no rows.
        edit.setText("t2없는말" + System.nanoTime());
        click(search, R.id.search);
        idleUntil(() -> search.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
