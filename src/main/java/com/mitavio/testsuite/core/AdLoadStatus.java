/*
 * Maps each of three ad-load outcomes (waiting, failed, success) to the icon, tint color, label
 * string and rounded background drawable a view needs to draw that outcome, so callers read all
 * four resources from one constant.
 */
package com.mitavio.testsuite.core;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.mitavio.testsuite.R;

public enum AdLoadStatus {

    WAITING(R.drawable.adts_icon_question, R.color.adts_46A8EE,
            R.string.adts_waiting_for_test, R.drawable.adts_ad_load_waiting_bg_6dp),

    FAILED(R.drawable.adts_icon_warning, R.color.adts_F8B400,
            R.string.adts_ad_load_failed, R.drawable.adts_ad_load_failed_bg_6dp),

    SUCCESS(R.drawable.adts_icon_successfull, R.color.adts_0CA050,
            R.string.adts_ad_load_success, R.drawable.adts_ad_load_success_bg_6dp);

    @DrawableRes
    public final int iconRes;
    @ColorRes
    public final int colorRes;
    @DrawableRes
    public final int backgroundRes;
    @StringRes
    public final int textRes;

    /**
     * Arguments come in icon, color, text, background order, which differs from the field order,
     * so a new constant must follow this parameter list.
     */
    AdLoadStatus(@DrawableRes int iconRes, @ColorRes int colorRes,
                 @StringRes int textRes, @DrawableRes int backgroundRes) {
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.backgroundRes = backgroundRes;
        this.textRes = textRes;
    }
}
