package com.dalbetro.japppipe;

import android.view.ViewGroup;

/**
 * The view that fills the window: made, it becomes the running activity's content view.
 */
public class ADRootView extends ADView {

    public ADRootView() {
        super(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Making one replaces whatever content view the running activity had.
        ADMainActivity.getMainActivity().setContentView(this);
    }
}
