/*
 * Lets the user write a private message to one receiver whose id, name and photo URL arrive as
 * intent extras, and keeps the draft to at most 30 lines. Tapping send trims the text and rejects
 * an empty draft with a snackbar. Otherwise it passes the id and text to the presenter, which
 * calls responseSendMessage on success. That callback confirms with a snackbar, posts
 * REFRESH_MESSAGE_LIST on RxBus and closes the screen 800 ms later.
 */
package com.zentetec.community.activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.article.SendMessageContract;
import com.zentetec.community.article.SendMessagePresenter;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.rhodesisland.R;

import java.util.concurrent.TimeUnit;

public class MessageWriteActivity extends BaseActivity implements SendMessageContract.SendMessageView {

    @BindView(R.id.receiver_social_photo)
    ImageView receiverSocialPhoto;

    @BindView(R.id.receiver_name)
    TextView receiverName;

    @BindView(R.id.edit_text)
    EditText editText;

    /**
     * Created in onCreate with the activity's terminate observable, before any click handler can
     * reach it.
     */
    private SendMessageContract presenter;

    /**
     * Stays 0 when the intent has no "key_user_id" extra, and that value is what sending passes
     * on.
     */
    private long userId;

    private String userName;

    private String userSocialPhotoUrl;

    private void initViews() {
        CommonUtils.setSocialPhotoUrl(this, receiverSocialPhoto, userSocialPhotoUrl);

        receiverName.setText(userName);

        // Reverts any edit that would push the message past 30 lines
        editText.addTextChangedListener(new TextWatcher() {

            // Holds the text as it was before the latest edit, so an overflowing edit can be
            // undone.
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // getLineCount counts laid-out lines, so wrapped lines count as well as newlines;
                // pasting text that would make 31 lines restores the text from before the paste.
                if (editText.getLineCount() > 30) {
                    editText.setText(previousText);
                    // setText leaves the cursor at the start, so it is moved to the end of the
                    // restored text.
                    editText.setSelection(editText.length());
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_write);
        ButterKnife.bind(this);

        presenter = new SendMessagePresenter(this, getTerminateObservable());

        userId = getIntent().getLongExtra("key_user_id", 0);
        userName = getIntent().getStringExtra("key_user_name");
        userSocialPhotoUrl = getIntent().getStringExtra("key_user_social_photo_url");

        initViews();
    }

    @Override
    public void responseSendMessage(ResponseBody response) {
        SnackbarUtils.showSnackbar(findViewById(android.R.id.content),
                String.format(getString(R.string.sent_message_to_user), userName));

        // Screens subscribed to this event on RxBus react to it, so the sent message can show up
        // in their lists.
        RxBus.getInstance().sendEmptyMessage(EventType.REFRESH_MESSAGE_LIST);

        // The timer emits off the main thread; observeOn moves finish() back to it, 800 ms after
        // the snackbar is shown.
        Observable.timer(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishActivity);
    }

    /**
     * Takes the timer's Long only so it fits the subscriber signature; the value is ignored.
     */
    private void finishActivity(Long time) throws Exception {
        finish();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        finish();
    }

    @OnClick(R.id.sending)
    void sending() {
        hideVirtualKeyboard(editText);

        // Trimming makes a draft of only spaces or newlines count as empty.
        String content = editText.getText().toString().trim();

        if (content.isEmpty()) {
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.please_write_for_message));
        } else {
            presenter.requestSendMessage(userId, content);
        }
    }
}
