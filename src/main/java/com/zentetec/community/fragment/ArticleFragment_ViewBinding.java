/*
 * Binds the fragment's three view fields from an inflated layout and clears them again on unbind.
 */
package com.zentetec.community.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class ArticleFragment_ViewBinding implements Unbinder {

    private ArticleFragment target;

    public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout or its view has the
        // wrong class; the quoted string names the field in that message.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(
                source,
                R.id.swipe_refresh_layout,
                "field 'swipeRefreshLayout'",
                SwipeRefreshLayout.class
        );
        target.articleRecyclerView = Utils.findRequiredViewAsType(
                source,
                R.id.recycler_view,
                "field 'articleRecyclerView'",
                RecyclerView.class
        );
        target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    }

    @Override
    public void unbind() {
        ArticleFragment target = this.target;
        // Because the first call clears target, a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.swipeRefreshLayout = null;
        target.articleRecyclerView = null;
        target.empty = null;
    }
}
