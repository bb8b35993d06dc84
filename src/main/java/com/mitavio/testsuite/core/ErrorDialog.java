/*
 * Shows a non-cancelable dialog with an icon, a title, a message and one confirm button,
 * configured through a Builder. `Builder.create` attaches the builder as the dialog's config. When
 * the dialog is shown, `onCreate` inflates the layout, finds the views, and then `applyConfig`
 * copies the builder values into them. `showVersionDialog` builds a version message from an
 * `AdNetworkInfo` and shows it through that same path. Pressing the button calls the optional
 * `ConfirmListener` first and then dismisses the dialog.
 */
package com.mitavio.testsuite.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.mitavio.testsuite.R;

import java.util.List;
import java.util.Map;

public class ErrorDialog extends Dialog {

    public static final int DEFAULT_VALUE = 0;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public TextView confirmView;
    public View contentLayout;

    public Builder config;

    public ErrorDialog(@NonNull Context context, int styleId) {
        super(context, styleId);
    }

    /**
     * When `headers` is present, each entry gives an adapter line with its key and an SDK line
     * with its values joined by ", ", and blocks are separated by a blank line. For example,
     * {"1.2": ["3.4","3.5"]} gives the adapter label + "1.2", then the SDK label + "3.4, 3.5".
     * Without `headers`, the single `adapterVersion` and `sdkVersion` are used.
     */
    public static void showVersionDialog(Context context, @StringRes int title
            , @NonNull AdNetworkInfo adn) {
        StringBuilder builder = new StringBuilder();
        Map<String, List<String>> headers = adn.headers;
        if (headers != null) {
            for (Map.Entry<String, List<String>> item : headers.entrySet()) {
                if (item == null) {
                    continue;
                }
                builder.append(context.getResources().getString(R.string.adts_adapter_version))
                        .append(item.getKey()).append("\n");
                builder.append(context.getResources().getString(R.string.adts_sdk_version));
                List<String> sdks = item.getValue();
                // An entry with a null or empty list writes only the SDK label and adds no
                // blank-line separator after it.
                if (sdks != null && !sdks.isEmpty()) {
                    final int size = sdks.size();
                    for (int i = 0; i < size; i++) {
                        builder.append(sdks.get(i));
                        if (i != size - 1) {
                            builder.append(", ");
                        }
                    }
                    builder.append("\n\n");
                }

            }
        } else {
            builder.append(context.getResources().getString(R.string.adts_adapter_version))
                    .append(adn.adapterVersion).append("\n");
            builder.append(context.getResources().getString(R.string.adts_sdk_version))
                    .append(adn.sdkVersion);
        }

        String message = builder.toString();
        // Removes the separator left after the last block so the message ends on its final version
        // list.
        if (message.endsWith("\n\n")) {
            message = message.substring(0, message.lastIndexOf("\n\n"));
        }

        Builder dialogBuilder = new Builder(context, R.style.adts_DialogTheme);
        dialogBuilder.iconRes = R.drawable.adts_action_guide;
        dialogBuilder.title = context.getString(title);
        dialogBuilder.titleColorRes = R.color.adts_0CA050;
        dialogBuilder.backgroundRes = R.drawable.adts_dialog_content_bg;
        dialogBuilder.message = message;
        dialogBuilder.buttonText = context.getString(R.string.adts_ok);
        dialogBuilder.listener = null;
        dialogBuilder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, back presses and outside taps do not close the dialog;
        // `onConfirmClick` is the path in this class that dismisses it.
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.drawable.adts_dialog_bg_4dp);
        }
        setContentView(R.layout.adts_error_dialog);
        iconView = findViewById(R.id.adts_icon_img);
        titleView = findViewById(R.id.adts_dialog_title);
        messageView = findViewById(R.id.adts_dialog_content);
        confirmView = findViewById(R.id.adts_dialog_confirm);
        contentLayout = findViewById(R.id.adts_content_layout);
        // Must run after the `findViewById` calls above, since `applyConfig` writes straight into
        // those views.
        applyConfig();
    }

    /**
     * The listener runs before `dismiss`, so it sees the dialog still showing.
     */
    private void onConfirmClick(View v) {
        if (null != config.listener) {
            config.listener.onConfirm(this);
        }
        dismiss();
    }

    /**
     * Returns without touching the views when no Builder was attached, leaving the layout's own
     * defaults.
     */
    public final void applyConfig() {
        if (null == config) {
            return;
        }
        // A resource id of 0 (`DEFAULT_VALUE`) means unset: the icon is hidden, and the title
        // colour and background keep their layout values.
        if (config.iconRes > DEFAULT_VALUE) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(config.iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
        if (config.titleColorRes > DEFAULT_VALUE) {
            titleView.setTextColor(getContext().getResources().getColor(config.titleColorRes));
        }

        if (config.backgroundRes > DEFAULT_VALUE) {
            contentLayout.setBackgroundResource(config.backgroundRes);
        }

        titleView.setText(config.title);
        messageView.setText(config.message);
        confirmView.setText(config.buttonText);
        confirmView.setOnClickListener(this::onConfirmClick);
    }

    /**
     * `applyConfig` reads these public fields when the dialog is created, so edits made after that
     * are not shown unless `applyConfig` runs again.
     */
    public static class Builder {
        public String message;
        public String buttonText;
        public String title;
        public ConfirmListener listener;
        public final Context context;
        public final int styleRes;
        public int iconRes;
        public int titleColorRes;
        @DrawableRes
        public int backgroundRes;

        public Builder(Context context, @StyleRes int styleId) {
            this.context = context;
            this.styleRes = styleId;
        }

        /**
         * Each call builds a new dialog that shares this builder as its config.
         */
        public ErrorDialog create() {
            ErrorDialog dialog = new ErrorDialog(context, styleRes);
            dialog.config = this;
            return dialog;
        }

    }

    public interface ConfirmListener {
        void onConfirm(Dialog dialog);
    }
}
