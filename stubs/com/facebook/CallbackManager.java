// Stand-in for the Facebook callback manager (the Facebook SDK can't be had here): the activity hands
// it every activity result, and it passes the result to what was registered for its request code
// (login.LoginManager registers its login screen's).
package com.facebook;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** The factory. */
    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new Registry();
        }
    }

    /** A handler of one request code's results. */
    interface ResultHandler {
        boolean handle(int resultCode, Intent data);
    }

    /** The callback manager create() makes. */
    final class Registry implements CallbackManager {
        private final Map<Integer, ResultHandler> handlers = new ConcurrentHashMap<>();

        public void register(int requestCode, ResultHandler handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultHandler handler = handlers.get(requestCode);
            return handler != null && handler.handle(resultCode, data);
        }
    }
}
