package com.dalbetro.japppipe;

/**
 * The view that holds the banner ad. A press on it is kept for the activity, which tells the
 * engine on its next resume.
 */
public class ADAdView extends ADView {

    /**
     * The activity is looked up at press time, not when made.
     */
    public ADAdView(int x, int y, int w, int h) {
        super(x, y, w, h);
        setOnClickListener(view -> ADMainActivity.getMainActivity()._bannerPressed = true);
    }
}
