/*
 * A text that shows only while expanded: expand shows it, collapse hides it, and expanded tells
 * which it is.
 */
package com.mitavio.testsuite.adinspector.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AiNormalExpandTextView extends AppCompatTextView {
    public boolean expanded;

    public AiNormalExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand() {
        expanded = true;
        setVisibility(VISIBLE);
    }

    public void collapse() {
        expanded = false;
        setVisibility(GONE);
    }
}
