/*
 * Fetches the Play install referrer once per process and caches it. fetchReferrer opens an
 * InstallReferrerClient connection. When setup reports OK, the callback stores the referrer string
 * and marks it fetched, then the connection is closed. The result arrives asynchronously, so
 * callers read getReferrer and isFetched, which stay empty and false until then.
 */
package com.jaltelix;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/*
 * 获取来源信息
 *
 * */

@SuppressWarnings("all")
public class InstallReferrerHelper {
    /**
     * volatile, with the double check in getInstance, so the one instance is fully built before
     * any thread sees it.
     */
    private static volatile InstallReferrerHelper instance = null;
    private String referrer = "";
    /**
     * Set before connecting, so later calls return early even if this attempt fails. A failed
     * response leaves the referrer empty, with no further request in this process.
     */
    private boolean requested = false;
    /**
     * Becomes true only after an OK response whose details were read without an exception.
     */
    private boolean fetched = false;
    //唯一实例
    public static InstallReferrerHelper getInstance() {
        if (instance == null) {
            synchronized (InstallReferrerHelper.class) {
                if (instance == null) {
                    instance = new InstallReferrerHelper();
                }
            }
        }
        return instance;
    }

    private InstallReferrerHelper() {
        //不做任何事
    }

    public void fetchReferrer(Context context) {
        // The request is skipped when a referrer is already stored or the context is null.
        if(TextUtils.isEmpty(this.referrer) && context != null) {
            if (requested) { //防止重复请求
                return;
            }
            Log.d("GoogleInstallReferrerHelp", "开始获取：");
            requested = true;
            InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            ReferrerDetails response = client.getInstallReferrer();
                            String referrer = response.getInstallReferrer();
                            long clickTime = response.getReferrerClickTimestampSeconds();
                            long installTime = response.getInstallBeginTimestampSeconds();
                            boolean flag = response.getGooglePlayInstantParam();
                            Log.d("GoogleInstallReferrerHelp", "参数：" + referrer);
                            Log.d("GoogleInstallReferrerHelp", "点击时间：" + clickTime);
                            Log.d("GoogleInstallReferrerHelp", "安装时间：" + installTime);
                            Log.d("GoogleInstallReferrerHelp",  "" + flag);
                            // Writes through the static instance, which is the same object as this
                            // helper.
                            InstallReferrerHelper.instance.referrer = referrer;
                            InstallReferrerHelper.instance.fetched = true;

                        } catch (Exception exception) {}
                    }
                    // Closes the connection after any response code, whether the details were read
                    // or not.
                    client.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // 获取中断，可以再次尝试进行连接
                }
            });
        }
    }

    public String getReferrer() {
        return this.referrer;
    }

    public boolean isFetched() {
        return this.fetched;
    }

}
