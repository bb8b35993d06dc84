// Stand-in for AppsFlyer's request listener (the AppsFlyer SDK can't be had here).
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
