/*
 * Runs Google Sign-In and reports the account or the failure through the JavaScript bridge. The
 * message has the same "thirdloginWay" shape as the Facebook helper, with type "google". init
 * builds a sign-in client that requests an ID token for the configured server client id, plus the
 * email. login reuses the last signed-in account while it is valid; otherwise it launches the
 * sign-in intent with request code 9001. The host activity must pass results to onActivityResult,
 * so that handleSignInResult can read the completed task.
 */
package com.jaltelix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cooker.simulation.popular.casual.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import com.alibaba.fastjson.JSONObject;

/*
 * Google 登陆逻辑处理
 *
 * */

@SuppressWarnings("all")
public class GoogleLoginHelper {
    /**
     * Read by the static isLoggedIn and login, so getInstance and init must run before either of
     * them.
     */
    private static GoogleLoginHelper instance = null;
    private static String platformName = "google"; //平台名称

    private Activity activity = null;
    /**
     * Built in init; login uses it to create the sign-in intent.
     */
    private GoogleSignInClient signInClient;


    public static GoogleLoginHelper getInstance() {
        if (instance == null) {
            instance = new GoogleLoginHelper();
        }
        return instance;
    }

    // Initialize a Google Sign In request
    public void init(Activity activity) {
        this.activity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.server_client_id))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(activity, gso);
    }


    /********************************************* 以下为根据各家回调修改的代码 *************************************************/
    private void reportAccountInfo(GoogleSignInAccount account) {
        JSONObject userInfo = new JSONObject();
        Log.i(platformName, " getUserInfo :" + account.toString());
        Log.i(platformName, " getUserInfo1 :" + account.getDisplayName());

        //获取用户信息
        String userID = account.getId();
        String userName = account.getDisplayName();
        String userMail = account.getEmail();
        String userHead = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
        userInfo.put("userID", userID);
        userInfo.put("name", userName);
        userInfo.put("head", userHead);
        userInfo.put("email", userMail);
        sendLoginResult(0, userInfo);
    }


    //处理登录结果
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            reportAccountInfo(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            int code = e.getStatusCode();
            JSONObject errorDataJson = new JSONObject();
            // 12501 gets a fixed cancel message; any other status passes on the exception's
            // message.
            if (code == 12501) {
                errorDataJson.put("msg", "用户取消");
            } else {
                errorDataJson.put("msg", e.getMessage());
            }

            // The status code itself becomes the message code, so any non-zero value means
            // failure.
            sendLoginResult(code, errorDataJson);
            Log.w(platformName, "signInResult:failed code=" + code);
            Log.w(platformName, "signInResult:failed msg=" + e.getMessage());
        }
    }


    //判定是否登陆
    public static boolean isLoggedIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(instance.activity);
        // A null account means no one has signed in on this device; an expired account is treated
        // as logged out.
        boolean isIsLoggedIn = account != null && !account.isExpired();
        if (isIsLoggedIn) {
            Log.i(platformName, "isLogin true");
        } else {
            Log.i(platformName, "isLogin false");
        }
        return isIsLoggedIn;
    }


    //登录
    public static void login() {
        if (isLoggedIn()) {
            Log.i(platformName, "login already login");
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(instance.activity);
            // A valid cached account is reported at once, without any UI.
            instance.reportAccountInfo(account);
        } else {
            // Show the dialog
            Log.i(platformName, "login start");
            Intent signInIntent = instance.signInClient.getSignInIntent();
            // 9001 must match the check in onActivityResult, or the result is ignored.
            instance.activity.startActivityForResult(signInIntent, 9001);
        }
    }


    private void sendLoginResult(int code, JSONObject obj) {
        //以json返回数据给前端
        JSONObject callBackJson = new JSONObject();
        callBackJson.put("code", code);
        callBackJson.put("type", "google");
        if (obj != null) {
            callBackJson.put("data", obj);
        }
        GameNativeBridge.getInstance().sendToJs("thirdloginWay", callBackJson.toString());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result reaches this method, so results from other requests are filtered
        // out by the code.
        if (requestCode == 9001) {
            // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }
}
