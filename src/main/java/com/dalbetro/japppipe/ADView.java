package com.dalbetro.japppipe;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view of the engine, made on the running activity and placed at x, y with size w x h in its
 * superview. Colours take values from 0 to 255.
 */
public class ADView extends FrameLayout {

    public ADView(int x, int y, int w, int h) {
        super(ADMainActivity.getMainActivity());
        // FrameLayout params fit a FrameLayout parent; the position comes from setX and setY, not
        // margins.
        setLayoutParams(new FrameLayout.LayoutParams(w, h));
        setX(x);
        setY(y);
    }

    public void setBackgroundColour(int r, int g, int b) {
        // Alpha 255 is fully opaque.
        setBackgroundColour(r, g, b, 255);
    }

    public void setBackgroundColour(int r, int g, int b, int a) {
        setBackgroundColor(Color.argb(a, r, g, b));
    }

    public void addSubview(View view) {
        addView(view);
    }

    public void removeFromSuperview() {
        // A view in no superview is left as it is.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        setVisibility(View.INVISIBLE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
