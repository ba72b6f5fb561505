/*
 * Keeps the cancel and report listeners from the constructor and attaches them in onCreate after
 * the layout is set and the binding has filled both views. With no setter, the constructor is the
 * only way to supply them.
 */
package com.zentetec.community.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentetec.rhodesisland.R;

/**
 * Confirmation dialog for reporting an article. All behavior comes from the two listeners passed in.
 */
public class ReportDialog extends BaseDialog {
    @BindView(R.id.cancel)
    View cancel;
    @BindView(R.id.report)
    View report;

    private View.OnClickListener cancelListener;
    private View.OnClickListener reportListener;

    public ReportDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener reportListener) {
        super(context);
        this.cancelListener = cancelListener;
        this.reportListener = reportListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_report);

        // Comes after setContentView, since binding a view that is not yet in the window throws.
        ButterKnife.bind(this);

        cancel.setOnClickListener(cancelListener);
        report.setOnClickListener(reportListener);
    }
}
