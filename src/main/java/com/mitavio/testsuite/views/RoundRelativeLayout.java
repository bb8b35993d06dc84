/*
 * A RelativeLayout whose top corners are rounded by setRadiusTop (0 keeps them square).
 */
package com.mitavio.testsuite.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
    public float radiusTop;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline reaches past the bottom by the radius, so only the top corners round.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + (int) radiusTop, radiusTop);
            }
        });
        setClipToOutline(true);
    }

    public void setRadiusTop(float radius) {
        radiusTop = radius;
        invalidateOutline();
    }
}
