/*
 * Progress dialog that is not dimmed and cannot be cancelled; it only adjusts its window and
 * inflates dialog_loading.
 */
package com.zentetec.community.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.zentetec.rhodesisland.R;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCanceledOnTouchOutside(false);
        // Together with the outside-touch setting, this keeps the dialog up against taps and the
        // back key until code dismisses it.
        setCancelable(false);

        setContentView(R.layout.dialog_loading);

        ButterKnife.bind(this);
    }
}
