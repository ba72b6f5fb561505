/*
 * Confirmation dialog for withdrawing that wires caller-supplied listeners to its cancel and
 * withdraw views.
 */
package com.zentetec.community.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentetec.rhodesisland.R;

public class WithdrawDialog extends BaseDialog {
    @BindView(R.id.cancel)
    View cancel;
    @BindView(R.id.withdraw)
    View withdraw;

    private View.OnClickListener withdrawListener;
    private View.OnClickListener cancelListener;

    /**
     * The listeners are only stored here, since the views do not exist until onCreate inflates and
     * binds them.
     */
    public WithdrawDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener withdrawListener) {
        super(context);
        this.cancelListener = cancelListener;
        this.withdrawListener = withdrawListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_withdraw);

        ButterKnife.bind(this);

        // The listeners are attached as given, so dismissing the dialog is up to the caller's
        // listener code.
        cancel.setOnClickListener(cancelListener);
        withdraw.setOnClickListener(withdrawListener);
    }
}
