package com.jaltelix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息工具类
 */
public class ToastUtil {

    /**
     * One shared Toast, so a new message replaces the current text instead of stacking.
     */
    static Toast toast;

    public static void showToast(Context context, String msg) {
        try {
            if (toast != null) {
                toast.setText(msg);
            } else {
                toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            }
            toast.show();
        } catch (Exception e) {
            // Fallback for threads without a Looper: the toast is shown from the main thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_LONG).show());
        }
    }

}
