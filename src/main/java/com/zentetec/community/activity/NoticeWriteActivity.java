/*
 * Form for a notice's title and content that creates a new notice. When started with
 * "key_is_update_notice" set to true, it edits an existing notice whose id, title and content come
 * from intent extras. Upload requires both fields to be non-empty, then calls the presenter's
 * update or save request. The matching response closes the screen and posts UPDATED_NOTICE or
 * ADDED_NOTICE on RxBus, which the notice list handles by fetching again.
 */
package com.zentetec.community.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.article.NoticeEditContract;
import com.zentetec.community.article.NoticeEditPresenter;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.rhodesisland.R;

public class NoticeWriteActivity extends BaseActivity implements NoticeEditContract.NoticeEditView {

    @BindView(R.id.upload)
    TextView upload;

    @BindView(R.id.et_title)
    EditText etTitle;

    @BindView(R.id.et_content)
    EditText etContent;

    private NoticeEditContract presenter;

    /**
     * Set once in onCreate; it picks both the button label and which request upload sends.
     */
    private boolean isUpdating;

    private long noticeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_write);
        ButterKnife.bind(this);

        presenter = new NoticeEditPresenter(this, getTerminateObservable());

        isUpdating = getIntent().getBooleanExtra("key_is_update_notice", false);
        if (isUpdating) {
            // In create mode noticeId stays 0 and upload never reads it.
            noticeId = getIntent().getLongExtra("key_notice_id", 0);
            upload.setText(R.string.updating);
            etTitle.setText(getIntent().getStringExtra("key_notice_title"));
            etContent.setText(getIntent().getStringExtra("key_notice_content"));
            // Puts the cursor after the prefilled content.
            etContent.setSelection(etContent.length());
        }
    }

    @Override
    public void responseSaveNotice(ResponseBody response) {
        finish();

        // finish() only schedules the close, so this event is still posted.
        RxBus.getInstance().sendEmptyMessage(EventType.ADDED_NOTICE);
    }

    @Override
    public void responseUpdateNotice(ResponseBody response) {
        finish();

        RxBus.getInstance().sendEmptyMessage(EventType.UPDATED_NOTICE);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        finish();
    }

    @OnClick(R.id.upload)
    void upload() {
        hideVirtualKeyboard(etTitle);

        // Not trimmed, so a title of only spaces passes the empty check.
        String title = etTitle.getText().toString();
        if (title.isEmpty()) {
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.please_input_notice_title));
            return;
        }

        String content = etContent.getText().toString();
        if (content.isEmpty()) {
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.please_input_notice_content));
            return;
        }

        // Update mode sends the id from the intent; create mode sends only title and content.
        if (isUpdating) {
            presenter.requestUpdateNotice(noticeId, title, content);
        } else {
            presenter.requestSaveNotice(title, content);
        }
    }
}
