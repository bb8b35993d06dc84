// Stand-in for the Play install referrer client (the library and Play Store can't be had here).
// startConnection waits, as for the store's service, until the run answers every waiting connection
// with finishSetup(responseCode, details): InstallReferrerResponse.OK with the referrer details, or
// a failing response code.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InstallReferrerClient {
    public static final class InstallReferrerResponse {
        public static final int OK = 0;

        private InstallReferrerResponse() {
        }
    }

    public static final class Builder {
        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    private static final List<InstallReferrerClient> waiting = new CopyOnWriteArrayList<>();

    private InstallReferrerStateListener listener;
    private ReferrerDetails details;

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Answers every waiting connection: responseCode, and the details (when OK). */
    public static void finishSetup(int responseCode, ReferrerDetails details) {
        for (InstallReferrerClient client : waiting) {
            waiting.remove(client);
            client.details = responseCode == InstallReferrerResponse.OK ? details : null;
            client.listener.onInstallReferrerSetupFinished(responseCode);
        }
    }

    public void startConnection(InstallReferrerStateListener listener) {
        this.listener = listener;
        waiting.add(this);
    }

    public void endConnection() {
        details = null;
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (details == null) {
            throw new RemoteException("not connected");
        }
        return details;
    }
}
