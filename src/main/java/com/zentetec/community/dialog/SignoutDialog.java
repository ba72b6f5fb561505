/*
 * Sign-out confirmation dialog that wires caller-supplied listeners to its cancel and sign-out
 * views.
 */
package com.zentetec.community.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentetec.rhodesisland.R;

public class SignoutDialog extends BaseDialog {
    @BindView(R.id.cancel)
    View cancel;
    @BindView(R.id.signout)
    View signout;

    private View.OnClickListener signoutListener;
    private View.OnClickListener cancelListener;

    /**
     * The listeners are only stored here, since the views do not exist until onCreate inflates and
     * binds them.
     */
    public SignoutDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener signoutListener) {
        super(context);
        this.cancelListener = cancelListener;
        this.signoutListener = signoutListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_signout);

        ButterKnife.bind(this);

        // The listeners are attached as given, so dismissing the dialog is up to the caller's
        // listener code.
        cancel.setOnClickListener(cancelListener);
        signout.setOnClickListener(signoutListener);
    }
}
