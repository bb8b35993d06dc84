// Stand-in for the game runtime (the engine that runs the game's JS and draws it; it can't be had
// here). It draws nothing: it keeps the handlers registered with j(name, handler) and every message
// given to c(name, data), in order, where a run can read them, and deliver(name, data) hands a
// message from the game to the registered handler.
package i.a.a;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class a {
    /** A handler for one message name from the game. */
    public interface MessageHandler {
        void a(String data);
    }

    /** The runtime's start options. */
    public static class a_2 {
        public boolean a;
        public int b;
        public boolean c;
        public boolean e;
        public int f;
        public String h;
        public boolean j;
        public boolean k;
    }

    public final a_2 b = new a_2();
    /** Handlers registered with j, by message name. */
    public final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();
    /** Every message given to c, in order, as {name, data}. */
    public final List<String[]> messages = new CopyOnWriteArrayList<>();
    public String url;
    public boolean paused;

    private final Activity activity;
    private View view;

    public a(Activity activity) {
        this.activity = activity;
    }

    /** Whether the device has OpenGL ES 2.0, which the runtime needs. */
    public boolean d() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x20000;
    }

    /** Loads the game's start page. */
    public boolean g(String startUrl) {
        if (startUrl == null || startUrl.isEmpty()) {
            return false;
        }
        url = startUrl;
        return true;
    }

    /** The view the runtime draws into. */
    public View f() {
        if (view == null) {
            view = new FrameLayout(activity);
        }
        return view;
    }

    /** Sends a message to the game. */
    public void c(String name, String data) {
        messages.add(new String[]{name, data});
    }

    /** Registers the handler for messages named name from the game. */
    public void j(String name, MessageHandler handler) {
        handlers.put(name, handler);
    }

    /** Ends the game. */
    public void e() {
        activity.finish();
    }

    public void h() {
        paused = true;
    }

    public void i() {
        paused = false;
    }

    /** A message from the game: goes to the handler registered for name, if any. */
    public boolean deliver(String name, String data) {
        MessageHandler handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.a(data);
        return true;
    }
}
