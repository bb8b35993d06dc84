/*
 * Drives Facebook login and reports the outcome to the JavaScript side. init must run first: it
 * stores the activity, registers a login callback with a CallbackManager, and starts profile and
 * token trackers that only log. login either fetches user info straight away for a valid token or
 * starts the SDK login screen. The host must pass activity results through onActivityResult for
 * the callback to fire. On success, fetchUserInfo asks the Graph API for the user's picture URL
 * and builds the payload; every callback path ends in sendLoginResult, which sends a
 * "thirdloginWay" JSON message through the bridge.
 */
package com.jaltelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

/*
 * Facebook 登陆逻辑处理
 *
 * */

@SuppressWarnings("all")
public class FacebookLoginHelper {
    /**
     * Assigned only in getInstance; the static login method reads it, so getInstance and init must
     * have run before login.
     */
    private static FacebookLoginHelper instance = null;
    private String platformName = "facebook"; //平台名称
    /**
     * Set in init and used by login as the host activity for the login screen.
     */
    private Activity activity = null;
    /**
     * Created in init and used by onActivityResult, so init must come before any forwarded result.
     */
    private CallbackManager callbackManager = null;
    private ProfileTracker profileTracker = null;
    private AccessTokenTracker accessTokenTracker = null;

    public static FacebookLoginHelper getInstance() {
        if (instance == null) {
            instance = new FacebookLoginHelper();
        }
        return instance;
    }

    //判定是否登陆
    private boolean isLoggedIn() {
        // Logged in means a current token exists and accessToken.isExpired() returns false.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that exists but has expired counts as logged out, so login starts a fresh login
        // flow.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        return isLoggedIn;
    }

    //获取已保存到的用户的信息
    private JSONObject buildUserInfo() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || profile == null) {
            return null;
        }
        JSONObject loginDataJson = null;
        try {
            loginDataJson = new JSONObject();
            loginDataJson.put("token", accessToken.getToken());
            loginDataJson.put("userID", profile.getId());
            loginDataJson.put("name", profile.getName());
            loginDataJson.put("head", profile.getProfilePictureUri(200, 200).toString());
        } catch (Exception e) {
            return null;
        }
        return loginDataJson;
    }

    public static void login() {
        Log.i(instance.platformName, "login");
        // For a valid token, the SDK login screen is skipped and the picture request runs
        // directly.
        if (instance.isLoggedIn()) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Log.i(instance.platformName, "already login");
            //获取用户信息
            instance.fetchUserInfo(accessToken);
        } else {
            // The result comes back through onActivityResult into the callback registered in init.
            LoginManager.getInstance().logInWithReadPermissions(instance.activity, Arrays.asList("public_profile"));
        }
    }


    /**
     * Produces, for example, {"code":0,"type":"facebook","data":{...}}. Callers use 0 for success,
     * 1 for errors and 12501 for a cancel.
     */
    private static void sendLoginResult(int code, JSONObject obj) {
        //以json返回数据给前端
        JSONObject callBackJson = new JSONObject();
        callBackJson.put("code", code);
        callBackJson.put("type", "facebook");
        if (obj != null) {
            callBackJson.put("data", obj);
        }
        GameNativeBridge.getInstance().sendToJs("thirdloginWay", callBackJson.toString());
    }

    public void fetchUserInfo(AccessToken accessToken) {
        String uid = accessToken.getUserId();
        // The user id is used as-is in the Graph path below.
        String fid = uid;
        Log.i(platformName, "getUserInfo: uid=" + uid + ",fid=" + fid);
        Bundle params = new Bundle();
        // With redirect set to false, the picture endpoint answers with JSON holding data.url
        // instead of the image bytes, which is what the parsing below expects.
        params.putBoolean("redirect", false);
        params.putString("height", "500");
        params.putString("type", "normal");
        params.putString("width", "500");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + fid + "/picture",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            // A null response, an error, or a null JSON body each throw, so
                            // control goes to the catch, which sends code 1.
                            if (response == null) {
                                Log.i(platformName, "facebook failed");
                                throw new Exception("login failed");
                            }
                            if (response.getError() != null) {
                                FacebookRequestError error = response.getError();
                                Log.i(platformName, "facebook failed：" + error.getErrorMessage());
                                throw new Exception("login failed");
                            }
                            org.json.JSONObject rawObject = response.getJSONObject();
                            if (rawObject == null) {
                                Log.i(platformName, "facebook failed");
                                throw new Exception("login failed");
                            }
                            Log.i(platformName, "facebook直接返回的头像信息是" + rawObject.toString());
                            // getJSONObject and getString throw when "data" or "url" is missing,
                            // which also ends in the catch.
                            org.json.JSONObject data = rawObject.getJSONObject("data");
                            String avatarUrl = data.getString("url");
                            Log.i(platformName, "用户头像获取完毕 avatarUrl:" + avatarUrl);


                            Profile profile = Profile.getCurrentProfile();
                            JSONObject loginDataJson = new JSONObject();
                            // Without a current profile, an empty data object is still sent with
                            // code 0.
                            if (profile != null) {
                                Log.i(platformName, " GraphRequest.newMeRequest profile :" + profile.toString());
                                String userID = profile.getId();
                                String userName = profile.getName();
                                profile.getProfilePictureUri(200, 200);
                                String userMail = "";
                                // The token comes from the current access token, not from the one
                                // passed in.
                                String token = AccessToken.getCurrentAccessToken().getToken();

                                loginDataJson.put("token", token);
                                loginDataJson.put("userID", userID);
                                loginDataJson.put("name", userName);
                                loginDataJson.put("head", avatarUrl);
                                loginDataJson.put("email", userMail);
                                Log.i(platformName, "onCompleted: head len=" + avatarUrl.length());
                            }
                            sendLoginResult(0, loginDataJson);
                        } catch (Exception e) {
                            // Even on failure, the front end may receive the cached token and
                            // profile data when both exist.
                            sendLoginResult(1, buildUserInfo());
                        }
                    }
                }
        );
        Log.i(platformName, "version:" + request.getVersion());
        // Runs asynchronously; onCompleted fires later, so this method returns before any result
        // is sent.
        request.executeAsync();
    }

    public void init(Activity activity) {
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();
        // Registered on the shared LoginManager, so every login flow started by login reports
        // here.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onError(FacebookException error) {
                Log.i(platformName, "login error:" + error.toString());
                JSONObject errorJson = new JSONObject();
                errorJson.put("errMsg", error.toString());
                sendLoginResult(1, errorJson);
            }

            @Override
            public void onSuccess(LoginResult result) {
                Log.i(platformName, "login success:" + result.toString());
                // A successful login still needs the picture request before anything is sent to
                // JavaScript.
                fetchUserInfo(result.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.i(platformName, "login cancel");
                JSONObject errorJson = new JSONObject();
                errorJson.put("errMsg", "用户取消");
                // 12501 is the same code the Google helper reports for a cancel, so the front end
                // can treat both alike.
                sendLoginResult(12501, errorJson);
            }

        });
        // Both trackers only log changes; the login flow does not depend on them.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                if (newProfile != null) {
                    Log.i(platformName, "onCurrentProfileChanged:" + newProfile.toString());
                } else {
                    Log.i(platformName, "onCurrentProfileChanged: is null");
                }
            }
        };
        profileTracker.startTracking();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken != null) {
                    Log.i(platformName, "onCurrentAccessTokenChanged");
                } else {
                    Log.i(platformName, "onCurrentAccessTokenChanged: is null");
                }
            }
        };
        accessTokenTracker.startTracking();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result on; the CallbackManager hands the ones from the login flow
        // to the callback registered in init.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
