/*
 * Base for the app's dialogs. It removes the title bar, makes the window background transparent
 * and ignores outside taps. It also emits on a subject when the dialog detaches, so subscribers
 * can end their click streams.
 */
package com.zentetec.community.dialog;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class BaseDialog extends Dialog {

    /**
     * A PublishSubject does not replay, so only streams subscribed before detach see the signal.
     */
    private PublishSubject terminateSubject = PublishSubject.create();

    BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDetachedFromWindow() {
        // Emits before calling the superclass, so subscribers are told first.
        terminateSubject.onNext(true);
        super.onDetachedFromWindow();
    }

    public Observable<Boolean> getTerminateObservable() {
        return terminateSubject;
    }
}
