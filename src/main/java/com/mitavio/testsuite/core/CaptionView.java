/*
 * Shows a CaptionItem as its label and version, coloured by its state: green OK, amber test failed,
 * red error, blue not tested, grey not checked.
 */
package com.mitavio.testsuite.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.mitavio.testsuite.R;

public class CaptionView extends AppCompatTextView {

    public CaptionView(Context context, CaptionItem item) {
        super(context);
        setText(TextUtils.isEmpty(item.version) ? item.type.label : item.type.label + " " + item.version);
        int color = R.color.adts_9E9E9E;
        if (item.level == NetworkLevel.OK) {
            color = R.color.adts_0CA050;
        } else if (item.level == NetworkLevel.TEST_FAILED) {
            color = R.color.adts_F8B400;
        } else if (item.level == NetworkLevel.ERROR) {
            color = R.color.adts_E53935;
        } else if (item.level == NetworkLevel.UN_TESTING) {
            color = R.color.adts_46A8EE;
        }
        setTextColor(context.getResources().getColor(color));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.adts_8dp);
        setPadding(padding, 0, padding, 0);
    }
}
