/*
 * Checks the notice list as any user sees it, and notice writing and editing by a signed-in admin.
 * openNotices opens the list from the main screen and waits for a row with the given title. upload
 * fills both fields and taps upload; given a refusal string, it waits for that snackbar. An
 * expanded notice shows its content as a row of its own, found by its text.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.activity.NoticeActivity;
import com.zentetec.community.activity.NoticeWriteActivity;
import com.zentetec.rhodesisland.R;

import org.junit.Test;

public class NoticeTest extends AppTest {

    private static NoticeActivity openNotices(MainActivity main, String title) {
        click(main, R.id.notice);
        NoticeActivity notices = follow(main, NoticeActivity.class);
        idleUntil(() -> rowWith(notices, title) != null);
        return notices;
    }

    private static void upload(NoticeWriteActivity write, String title, String content, int refusal) {
        ((EditText) write.findViewById(R.id.et_title)).setText(title);
        ((EditText) write.findViewById(R.id.et_content)).setText(content);
        click(write, R.id.upload);
        // A refusal of 0 means success is expected, so the caller waits for the result instead.
        if (refusal != 0) idleUntil(() -> write.getString(refusal).equals(snackbar(write)));
    }

    @Test
    public void noticesExpandAndCollapseForEveryone() {
        NoticeActivity notices = openNotices(launch(), "커뮤니티 이용 안내");
        View row = rowWith(notices, "커뮤니티 이용 안내");
        // Without sign-in the row starts collapsed, and both the edit button and the write button
        // are hidden.
        assertEquals(View.GONE, row.findViewById(R.id.content_container).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.updating).getVisibility());
        assertEquals(View.GONE, notices.findViewById(R.id.write).getVisibility());

        // Tapping the title adds the content row, and tapping it again removes it.
        row.findViewById(R.id.title_container).performClick();
        idleUntil(() -> rowWith(notices, "서로 존중하는 커뮤니티를 만들어 주세요.") != null);
        rowWith(notices, "커뮤니티 이용 안내").findViewById(R.id.title_container).performClick();
        idleUntil(() -> rowWith(notices, "서로 존중하는 커뮤니티를 만들어 주세요.") == null);
    }

    @Test
    public void adminWritesAndEditsNoticesButNotEmptyOnes() {
        MainActivity main = launch();
        signIn(main, "admin", "관리자");
        NoticeActivity notices = openNotices(main, "커뮤니티 이용 안내");
        click(notices, R.id.write);
        NoticeWriteActivity write = follow(notices, NoticeWriteActivity.class);
        // An empty title is refused, then an empty content; the screen stays open for the next
        // try.
        upload(write, "", "t4 내용", R.string.please_input_notice_title);
        upload(write, "t4 공지", "", R.string.please_input_notice_content);
        upload(write, "t4 공지", "t4 내용", 0);
        idleUntil(() -> write.isFinishing() && notices.getString(R.string.added_notice).equals(snackbar(notices))
                && rowWith(notices, "t4 공지") != null);

        // Edit opens the same write screen in update mode, with the button labelled for updating
        // and the old content filled in.
        rowWith(notices, "t4 공지").findViewById(R.id.updating).performClick();
        NoticeWriteActivity edit = follow(notices, NoticeWriteActivity.class);
        assertEquals(edit.getString(R.string.updating), UserInfoTest.text(edit.getWindow().getDecorView(), R.id.upload));
        assertEquals("t4 내용", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
        upload(edit, "t4 공지", "t4 고친 내용", 0);
        idleUntil(() -> edit.isFinishing() && notices.getString(R.string.updated_notice).equals(snackbar(notices)));
        idleUntil(() -> rowWith(notices, "t4 공지") != null);
        // The changed content must show once the edited notice is expanded.
        rowWith(notices, "t4 공지").findViewById(R.id.title_container).performClick();
        idleUntil(() -> rowWith(notices, "t4 고친 내용") != null);
    }
}
