/*
 * Shows a mediation's details as "name: value" rows.
 */
package com.mitavio.testsuite.core;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MediationDetailView extends LinearLayout {

    public MediationDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds the rows from scratch on each call, one TextView per index of names, reading values
     * at the same index. Both lists must be equally long, as StringLists.add keeps them.
     */
    public void setData(StringLists data) {
        removeAllViews();
        for (int i = 0; i < data.names.size(); i++) {
            TextView row = new TextView(getContext());
            row.setText(data.names.get(i) + ": " + data.values.get(i));
            addView(row);
        }
    }
}
