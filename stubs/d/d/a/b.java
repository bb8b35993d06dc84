// Stand-in for the analytics agent (its SDK and server can't be had here). It keeps what the app
// gives it where a run can read it: the API key it was started with (through the builder a, whose
// other settings only matter to the real agent), each event from c/d in order as {name, params or
// null}, and each e(a, b, c) as {a, b, c}. c and d answer whether the agent had been started.
package d.d.a;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class b {
    /** The API key the agent was started with, or null. */
    public static volatile String apiKey;
    /** Each event from c/d, in order, as {name, params or null}. */
    public static final List<Object[]> events = new CopyOnWriteArrayList<>();
    /** Each e(a, b, c), in order. */
    public static final List<String[]> logged = new CopyOnWriteArrayList<>();

    private b() {
    }

    public static boolean c(String name) {
        events.add(new Object[]{name, null});
        return apiKey != null;
    }

    public static boolean d(String name, Map<String, String> params) {
        events.add(new Object[]{name, new HashMap<>(params)});
        return apiKey != null;
    }

    public static void e(String a, String b, String c) {
        logged.add(new String[]{a, b, c});
    }

    /** The agent's start settings. */
    public static final class a {
        public a c(boolean value) {
            return this;
        }

        public a b(boolean value) {
            return this;
        }

        public a d(boolean value) {
            return this;
        }

        public a e(int value) {
            return this;
        }

        public a f(f_2 value) {
            return this;
        }

        /** Starts the agent with key. */
        public void a(Context context, String key) {
            apiKey = key;
        }
    }
}
