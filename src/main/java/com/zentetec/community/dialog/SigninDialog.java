/*
 * Sign-in dialog with three provider buttons, two consent checkboxes and two views for reading the
 * terms. onCreate inflates dialog_signin and binds the views. After that, checkbox changes swap in
 * a tinted or a plain image, and callers read consent through the isChecked methods. The click
 * observables expose each button as a stream that completes when the dialog detaches, through the
 * base terminate observable.
 */
package com.zentetec.community.dialog;

import io.reactivex.Observable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.rhodesisland.R;

public class SigninDialog extends BaseDialog {
    @BindView(R.id.google_signin)
    View googleSignin;
    @BindView(R.id.kakao_signin)
    View kakaoSignin;
    @BindView(R.id.facebook_signin)
    View facebookSignin;

    @BindView(R.id.terms_checkbox)
    CheckBox termsCheckbox;
    @BindView(R.id.personal_checkbox)
    CheckBox personalCheckbox;

    @BindView(R.id.terms_viewing)
    View termsViewing;
    @BindView(R.id.personal_info_viewing)
    View personalInfoViewing;

    /**
     * Kept to reach resources when the checked-state images are built.
     */
    private Context context;

    public SigninDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_signin);

        ButterKnife.bind(this);

        // Listeners are attached only after ButterKnife.bind, since the checkbox fields are null
        // until then.
        termsCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> updateTermsCheckboxDrawable(buttonView, isChecked));
        personalCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> updatePersonalCheckboxDrawable(buttonView, isChecked));
    }

    private void updatePersonalCheckboxDrawable(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The checked image is rebuilt on every change. The on-state bitmap is decoded again
            // and passed to CommonUtils.getBitmap with the red, green and blue integers from
            // resources, plus the fixed values 140, 210, 210.
            Bitmap onBitmap = CommonUtils.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_checkbox_on),
                    context.getResources().getInteger(R.integer.red),
                    context.getResources().getInteger(R.integer.green),
                    context.getResources().getInteger(R.integer.blue),
                                                    140, 210, 210);
            BitmapDrawable onDrawable = new BitmapDrawable(context.getResources(), onBitmap);
            // The personal checkbox shows the image as its button drawable.
            personalCheckbox.setButtonDrawable(onDrawable);
        } else {
            personalCheckbox.setButtonDrawable(R.drawable.btn_checkbox_off);
        }
    }

    private void updateTermsCheckboxDrawable(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Bitmap onBitmap = CommonUtils.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_checkbox_on),
                    context.getResources().getInteger(R.integer.red),
                    context.getResources().getInteger(R.integer.green),
                    context.getResources().getInteger(R.integer.blue),
                    140, 210, 210);
            BitmapDrawable onDrawable = new BitmapDrawable(context.getResources(), onBitmap);
            // The terms checkbox instead takes the image as its background, and its unchecked
            // branch resets the background rather than the button drawable.
            termsCheckbox.setBackground(onDrawable);
        } else {
            termsCheckbox.setBackgroundResource(R.drawable.btn_checkbox_off);
        }
    }

    /**
     * Reads the live checkbox state, so it is valid only after onCreate has bound the view.
     */
    public boolean isCheckedPersonal() {
        return personalCheckbox.isChecked();
    }

    public boolean isCheckedTerms() {
        return termsCheckbox.isChecked();
    }

    /**
     * Call this only after onCreate, since googleSignin is bound there; the stream completes once
     * the dialog detaches. The other click observables below follow the same rule.
     */
    public Observable<Object> getObservableGoogleSignin() {
        return RxView.clicks(googleSignin)
                .takeUntil(getTerminateObservable());
    }

    public Observable<Object> getObservableKakaoSignin() {
        return RxView.clicks(kakaoSignin)
                .takeUntil(getTerminateObservable());
    }

    public Observable<Object> getObservableFacebookSignin() {
        return RxView.clicks(facebookSignin)
                .takeUntil(getTerminateObservable());
    }

    public Observable<Object> getObservableTermsViewing() {
        return RxView.clicks(termsViewing)
                .takeUntil(getTerminateObservable());
    }

    public Observable<Object> getObservablePersonalInfoViewing() {
        return RxView.clicks(personalInfoViewing)
                .takeUntil(getTerminateObservable());
    }
}
