/*
 * Stores four texts at construction, and in onCreate, after binding, shows each text or hides its
 * view when the text is null. For example, a null cancel text leaves a dialog with only the
 * confirm button. Callers follow the buttons through the two click streams, which end when
 * BaseDialog's terminate stream emits.
 */
package com.zentetec.community.dialog;

import io.reactivex.Observable;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.zentetec.rhodesisland.R;

/**
 * Title, message and up to two buttons; a null text hides its part. Clicks are exposed as streams.
 */
public class CommonDialog extends BaseDialog {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.cancel)
    TextView cancel;

    private String titleText;
    private String messageText;
    private String confirmText;
    private String cancelText;

    public CommonDialog(Context context, String title, String message, String confirm, String cancel) {
        super(context);
        this.titleText = title;
        this.messageText = message;
        this.confirmText = confirm;
        this.cancelText = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_common);

        ButterKnife.bind(this);

        setTextOrHide(title, titleText);
        setTextOrHide(message, messageText);
        setTextOrHide(confirm, confirmText);
        setTextOrHide(cancel, cancelText);
    }

    /**
     * Sets visibility in both branches, so the layout's default never decides whether a view
     * shows.
     */
    private void setTextOrHide(TextView view, String text) {
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Call only after onCreate, since the button field is set by the binding there; each call
     * builds a new stream.
     */
    public Observable<Object> getObservableConfirm() {
        return RxView.clicks(confirm)
                .takeUntil(getTerminateObservable());
    }

    public Observable<Object> getObservableCancel() {
        return RxView.clicks(cancel)
                .takeUntil(getTerminateObservable());
    }
}
