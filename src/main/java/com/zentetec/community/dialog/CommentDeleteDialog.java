/*
 * Stores the two click listeners at construction and attaches them in onCreate. By then the layout
 * is inflated and ButterKnife has filled cancel and delete through the generated binding class.
 * There is no setter, so the listeners must be passed to the constructor.
 */
package com.zentetec.community.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentetec.rhodesisland.R;

/**
 * Confirmation dialog for deleting a comment. All behavior comes from the two listeners passed in.
 */
public class CommentDeleteDialog extends BaseDialog {
    @BindView(R.id.cancel)
    View cancel;
    @BindView(R.id.delete)
    View delete;

    private View.OnClickListener cancelListener;
    private View.OnClickListener deleteListener;

    public CommentDeleteDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener deleteListener) {
        super(context);
        this.cancelListener = cancelListener;
        this.deleteListener = deleteListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_comment_delete);

        // Must follow setContentView, because the binding searches the window for the views and
        // throws if one is missing.
        ButterKnife.bind(this);

        cancel.setOnClickListener(cancelListener);
        delete.setOnClickListener(deleteListener);
    }
}
