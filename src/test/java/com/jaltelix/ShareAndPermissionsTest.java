/*
 * Checks messages from the game that reach Android services. ShareInfo opens a share chooser,
 * setClipboard sets the clipboard, screenshotToPng writes a PNG, JumpWebPage opens a link and
 * ExitApp finishes the activity. CheckAppPermission and ApplyAppPermission check and ask for
 * runtime permissions. Each test starts MainActivity through AppRun, sends messages, and reads the
 * started intents, files, clipboard and replies.
 */
package com.jaltelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareAndPermissionsTest {
    @Test
    public void shareTextAndImageOpenChoosersOnlyForKnownTypesAndExistingFiles() throws Exception {
        MainActivity main = AppRun.start().get();
        ShadowActivity shadow = shadowOf(main);

        AppRun.send("ShareInfo", "{\"type\":\"text\",\"data\":\"come play\"}");
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, which carries data as its text extra.
        assertEquals("come play", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        File image = new File(main.getFilesDir(), "pic.png");
        // The file must exist for an image share to open a chooser.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        AppRun.send("ShareInfo", "{\"type\":\"image\",\"data\":\"" + image.getPath() + "\"}");
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The path becomes a content URI under the package name plus .fileProvider, with a read
        // grant so the receiving app can open it.
        assertEquals(main.getPackageName() + ".fileProvider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the URI returns the file's bytes, so the URI resolves to that same file.
        assertArrayEquals(new byte[]{1, 2, 3}, main.getContentResolver().openInputStream(uri).readAllBytes());

        AppRun.send("ShareInfo", "{\"type\":\"image\",\"data\":\"" + image.getPath() + ".gone\"}");
        AppRun.send("ShareInfo", "{\"type\":\"video\",\"data\":\"x\"}");
        AppRun.send("ShareInfo", "not json");
        // A missing file, an unknown type and text that is not JSON each open nothing. One null
        // check covers all three, because any start would still be queued.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void clipboardScreenshotWebPageAndExit() throws Exception {
        MainActivity main = AppRun.start().get();

        AppRun.send("setClipboard", "ROOM-42");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the sent text.
        assertEquals("ROOM-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        byte[] png = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xff};
        File shot = new File(main.getFilesDir(), "hot/game/screenshot/share.png");
        // The data URL prefix is stripped and the decoded bytes are written to
        // hot/game/screenshot/share.png under the files directory.
        AppRun.send("screenshotToPng", "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP));
        assertArrayEquals(png, Files.readAllBytes(shot.toPath()));
        // The reply gives code 0 and the written file's path.
        assertEquals("{\"code\":0,\"png\":\"" + shot.getPath() + "\"}", AppRun.last("screenshotToPng"));
        // Plain base64 without the prefix is accepted too, and it overwrites the same file.
        AppRun.send("screenshotToPng", Base64.encodeToString(new byte[]{7}, Base64.NO_WRAP));
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(shot.toPath()));

        AppRun.send("JumpWebPage", "https://example.org/news");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/news", view.getDataString());
        // A link that no installed app opens: nothing opens and the game goes on.
        shadowOf(main.getApplication()).checkActivities(true);
        AppRun.send("JumpWebPage", "https://example.org/news");
        // Turned off again at once, so later starts resolve as before.
        shadowOf(main.getApplication()).checkActivities(false);
        assertNull(shadowOf(main).getNextStartedActivity());

        AppRun.send("ExitApp", "");
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionsAreCheckedAskedAndAnswered() {
        MainActivity main = AppRun.start().get();
        String both = "[\"" + Manifest.permission.CAMERA + "\",\"" + Manifest.permission.RECORD_AUDIO + "\"]";
        // Only RECORD_AUDIO is granted, so CAMERA is the one missing.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        AppRun.send("CheckAppPermission", both);
        // With CAMERA missing the check answers isTrue true, and once both are granted the check
        // below answers false.
        assertEquals("{\"isTrue\":true}", AppRun.last("CheckAppPermission"));

        AppRun.send("ApplyAppPermission", both);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1010, request.requestCode);
        // Only the missing permission is asked for, under request code 1010.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The denied answer is passed back under the same code, which gives isTrue false.
        main.onRequestPermissionsResult(1010, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("{\"isTrue\":false}", AppRun.last("ApplyAppPermission"));

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppRun.send("CheckAppPermission", both);
        assertEquals("{\"isTrue\":false}", AppRun.last("CheckAppPermission"));
        AppRun.send("ApplyAppPermission", both);
        // With both granted, ApplyAppPermission asks for nothing and sends no new reply, so the
        // last request and the single reply stay as they were.
        assertSame(request, shadowOf(main).getLastRequestedPermission());
        assertEquals(1, AppRun.sent("ApplyAppPermission").size());
    }
}
