/*
 * Drives the thirdloginWay message through Google and Facebook sign-in. Each test sends the way
 * name and answers the screen the app opened for a result with a prepared sign-in Intent. It then
 * parses the JSON the app sent back to the game. login and assertReply carry that send, answer,
 * idle and parse sequence, and start clears the static sign-in state so every test begins signed
 * out. Replies share code, type and a data object, while failures carry msg for Google and errMsg
 * for Facebook.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** thirdloginWay Google and FaceBook, answered by their sign-in screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainActivity main;

    @Before
    public void start() {
        // An account left here makes the app reply without opening a screen, as the
        // already-signed-in test relies on, so it is cleared before each test along with the
        // Facebook token and profile.
        GoogleSignIn.signedIn = null;
        AccessToken.setCurrent(null);
        Profile.setCurrent(null);
        main = AppRun.start().get();
    }

    /** Asks for a login and answers the screen the app started for result, as that screen would. */
    private JSONObject login(String way, int requestCode, int resultCode, Intent answer) throws Exception {
        AppRun.send("thirdloginWay", way);
        // This is null when the app replied without opening a screen, so that path is checked
        // directly instead of through login.
        ShadowActivity.IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, screen.requestCode);
        // The result is delivered before idling, so callbacks posted by the result handler run and
        // the reply exists by the time last reads it.
        shadowOf(main).receiveResult(screen.intent, resultCode, answer);
        AppRun.idle();
        return new JSONObject(AppRun.last("thirdloginWay"));
    }

    /** Asserts the reply's code and type, and that its data holds the given key/value pairs. */
    private static void assertReply(JSONObject reply, int code, String type, String... data) throws Exception {
        assertEquals(code, reply.getInt("code"));
        assertEquals(type, reply.getString("type"));
        // data alternates key then value, so it must have an even length. With no pairs the data
        // object is never read, so a reply lacking it still passes.
        for (int i = 0; i < data.length; i += 2) {
            assertEquals(data[i + 1], reply.getJSONObject("data").getString(data[i]));
        }
    }

    @Test
    public void googleSignInRepliesTheAccount() throws Exception {
        GoogleSignInAccount ann = new GoogleSignInAccount("g1", "Ann", "ann@example.org", Uri.parse("https://example.org/a.png"));
        JSONObject reply = login("Google", 9001, Activity.RESULT_OK, GoogleSignIn.signedIn(ann));

        // The photo URI is replied as its string form under head.
        assertReply(reply, 0, "google", "userID", "g1", "name", "Ann", "head", "https://example.org/a.png",
                "email", "ann@example.org");
    }

    @Test
    public void googleAccountAlreadySignedInIsRepliedAtOnceUnlessExpired() throws Exception {
        // An account is already present, so the reply comes at once with no screen, and its null
        // photo is replied as an empty head.
        GoogleSignIn.signedIn = new GoogleSignInAccount("g2", "Bea", "bea@example.org", null);
        AppRun.send("thirdloginWay", "Google");
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertReply(new JSONObject(AppRun.last("thirdloginWay")), 0, "google", "userID", "g2", "head", "");

        // Marking the account expired makes the next request open the sign-in screen again under
        // request code 9001.
        GoogleSignIn.signedIn.expired = true;
        JSONObject reply = login("Google", 9001, Activity.RESULT_OK, GoogleSignIn.signedIn(GoogleSignIn.signedIn));
        assertEquals(0, reply.getInt("code"));
    }

    @Test
    public void googleCancelAndFailureReplyTheStatusCode() throws Exception {
        JSONObject cancel = login("Google", 9001, Activity.RESULT_CANCELED, GoogleSignIn.failed(12501, null));
        // Status 12501 becomes the reply code, with the fixed cancel text as msg.
        assertReply(cancel, 12501, "google", "msg", "用户取消");

        JSONObject failure = login("Google", 9001, Activity.RESULT_OK, GoogleSignIn.failed(7, "network"));
        // Other failures give msg as the status code, a colon, a space and the message, so 7 and
        // network become "7: network".
        assertReply(failure, 7, "google", "msg", "7: network");
    }

    @Test
    public void facebookLoginRepliesTokenAccountAndPicture() throws Exception {
        JSONObject reply = login("FaceBook", LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                LoginManager.loggedIn("f1", "Bob", "tok-1", "https://example.org/b.png"));

        // No email was given, so email is replied as an empty string.
        assertReply(reply, 0, "facebook", "token", "tok-1", "userID", "f1", "name", "Bob",
                "head", "https://example.org/b.png", "email", "");

        // The Facebook token is now current, so a second request replies at once with code 0 and
        // opens nothing, making two replies in all.
        AppRun.send("thirdloginWay", "FaceBook");
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(2, AppRun.sent("thirdloginWay").size());
        assertEquals(0, new JSONObject(AppRun.last("thirdloginWay")).getInt("code"));
    }

    @Test
    public void facebookCancelErrorAndFailedPicture() throws Exception {
        JSONObject cancel = login("FaceBook", LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // A Facebook cancel with no Intent replies the same 12501 code and text as the Google
        // cancel, but under errMsg.
        assertReply(cancel, 12501, "facebook", "errMsg", "用户取消");

        JSONObject error = login("FaceBook", LoginManager.REQUEST_CODE, Activity.RESULT_OK, LoginManager.failed("denied"));
        // A login error gives code 1 and the exception's toString as errMsg.
        assertReply(error, 1, "facebook", "errMsg", "com.facebook.FacebookException: denied");

        JSONObject noPicture = login("FaceBook", LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                LoginManager.loggedIn("f2", "Cy", "tok-2", null));
        // A login with no picture URL fails with code 1 and no data key, even though a token and
        // an account were given.
        assertReply(noPicture, 1, "facebook");
        assertFalse(noPicture.has("data"));
    }
}
