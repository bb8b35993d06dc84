/*
 * Lists the instances a waterfall tried, one row each, with whether it filled.
 */
package com.mitavio.testsuite.core;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.sdk.utils.model.BaseInstance;

public class WaterfallView extends LinearLayout {

    public WaterfallView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Clears the old rows first, so repeated calls on a reused view don't stack rows. A null
     * instance list leaves the view empty. Each row is the name followed by Fill or No fill; for
     * example, a filled instance named X reads "X  Fill".
     */
    public void setData(WaterfallLog log) {
        removeAllViews();
        if (log.getInstanceLogs() != null) {
            for (BaseInstance instance : log.getInstanceLogs()) {
                TextView row = new TextView(getContext());
                row.setText(instance.getName() + (instance.isFilled() ? "  Fill" : "  No fill"));
                addView(row);
            }
        }
    }
}
