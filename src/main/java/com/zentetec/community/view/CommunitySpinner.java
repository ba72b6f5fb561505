/*
 * Adds no behaviour to AppCompatSpinner: both constructors pass straight through, and the second
 * is the one layout inflation calls with XML attributes.
 */
package com.zentetec.community.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * The option spinner of the article rows and the article detail.
 */
public class CommunitySpinner extends AppCompatSpinner {

    public CommunitySpinner(Context context) {
        super(context);
    }

    public CommunitySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
