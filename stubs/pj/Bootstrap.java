// Stand-in for an outside start-up call that LaunchActivity makes before its own set-up; the code
// behind it is not part of this project and can't be had here, so it does nothing.
package pj;

import android.app.Activity;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void run(Activity activity) {
    }
}
