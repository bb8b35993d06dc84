/*
 * Shows queued toast messages one after another on the main thread, each for about 3.1 seconds.
 * Handler messages 1 and 2 form a loop over the shared queue, and isShowing is cleared once the
 * queue drains or on cancel.
 */
package com.mitavio.testsuite.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class UiHandler extends Handler implements Tagged {
    /**
     * createQueue bounds this to 10 pending messages.
     */
    public final Queue<CharSequence> messageQueue = createQueue();
    public Toast toast;
    public volatile boolean isShowing;

    public UiHandler() {
        super(Looper.getMainLooper());
    }

    public Queue<CharSequence> createQueue() {
        return new ArrayBlockingQueue<>(10);
    }

    // 1: show the head of the queue, 2: the shown message expired, 3: cancel everything
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Peek, not poll: the shown text stays at the head until code 2 removes it. With
                // [A, B], A shows, 3100 ms later A is polled, and B is then shown.
                CharSequence message = messageQueue.peek();
                if (message != null) {
                    toast.setText(message);
                    toast.show();
                    sendEmptyMessageDelayed(2, 3100L);
                    return;
                }
                break;
            case 2:
                messageQueue.poll();
                if (!messageQueue.isEmpty()) {
                    sendEmptyMessage(1);
                    return;
                }
                break;
            case 3:
                isShowing = false;
                messageQueue.clear();
                toast.cancel();
                return;
            default:
                return;
        }
        // Reached only when the queue was empty, so nothing is left on screen.
        isShowing = false;
    }
}
