/*
 * Shows a small popup anchored to the top end of the screen below the status bar, offering to show
 * the device id in a dialog or to close. Either choice dismisses the popup and clears the
 * reference, so the next show call builds a fresh window; closing also notifies the optional
 * dismissListener.
 */
package com.mitavio.testsuite.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mitavio.testsuite.R;

public class DeviceIdPopup {

    public PopupWindow popup;
    public DismissListener dismissListener;
    public final View anchor;
    public final Context context;

    public DeviceIdPopup(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public void show() {
        // Does nothing while a popup is already showing, so repeated taps do not stack windows.
        if (popup == null || !popup.isShowing()) {
            View popView = LayoutInflater.from(context).inflate(R.layout.adts_poput_window, null);
            popView.findViewById(R.id.adts_device_id).setOnClickListener(this::onDeviceIdClick);
            popView.findViewById(R.id.adts_exit).setOnClickListener(this::onExitClick);
            popup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOutsideTouchable(true);
            // Vertical offset is status bar height plus the 40dp dimension in pixels, e.g. 63px
            // and 105px give 168px below the top edge.
            int offsetY = ScreenUtil.getStatusBarHeight(context) +
                    context.getResources().getDimensionPixelSize(R.dimen.adts_40dp);
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, offsetY);
        }
    }

    private void onDeviceIdClick(View view) {
        if (popup != null) {
            popup.dismiss();
        }
        popup = null;
        ErrorDialog.Builder builder = new ErrorDialog.Builder(context, R.style.adts_DialogTheme);
        builder.title = context.getString(R.string.adts_device_id);
        builder.message = ManifestInfo.getDeviceId();
        builder.buttonText = context.getString(R.string.adts_ok);
        // No button listener: the dialog only displays the id and closes.
        builder.listener = null;
        builder.create().show();
    }

    private void onExitClick(View view) {
        if (popup != null) {
            popup.dismiss();
        }
        popup = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
