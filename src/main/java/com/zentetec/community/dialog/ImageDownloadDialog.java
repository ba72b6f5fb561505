/*
 * Stores the cancel and download listeners at construction and attaches them in onCreate, once the
 * layout is inflated and the binding class has set both view fields. Since there is no setter, the
 * listeners must be given to the constructor.
 */
package com.zentetec.community.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentetec.rhodesisland.R;

/**
 * Confirmation dialog for saving an image to storage. All behavior comes from the two listeners passed in.
 */
public class ImageDownloadDialog extends BaseDialog {
    @BindView(R.id.cancel)
    View cancel;
    @BindView(R.id.download)
    View download;

    private View.OnClickListener cancelListener;
    private View.OnClickListener downloadListener;

    public ImageDownloadDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener downloadListener) {
        super(context);
        this.cancelListener = cancelListener;
        this.downloadListener = downloadListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_image_download);

        // Has to come after setContentView, because the required-view lookup throws when an id is
        // not yet in the window.
        ButterKnife.bind(this);

        cancel.setOnClickListener(cancelListener);
        download.setOnClickListener(downloadListener);
    }
}
