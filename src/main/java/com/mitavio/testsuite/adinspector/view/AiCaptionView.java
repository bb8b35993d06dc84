/*
 * A caption of a placement row: its text and its kind (1 inventory, 2 instances, 3 user id,
 * 4 custom tags, 5 waterfall, 6 SDK init), which sets its colour.
 */
package com.mitavio.testsuite.adinspector.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mitavio.testsuite.R;

public class AiCaptionView extends AppCompatTextView {
    private static final int[] COLORS = {R.color.adts_0CA050, R.color.adts_46A8EE, R.color.adts_9E9E9E,
            R.color.adts_9E9E9E, R.color.adts_F8B400, R.color.adts_46A8EE};
    public int captionType;

    public AiCaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCaption(int type, String text) {
        captionType = type;
        setText(text);
        setTextColor(getResources().getColor(COLORS[type - 1]));
    }
}
