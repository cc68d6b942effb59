/*
 * Exercises the profile screen against the stub backend: loading and renaming the user, picking,
 * cropping and uploading an avatar, logging out, and the QQ contact helper. The screen is opened
 * with a bare intent after login, so it works from the session stored in preferences. Android's
 * side of each flow is simulated through Robolectric shadows: the rename dialog, the picker and
 * cropper results, storage access and an installed QQ client. Outcomes are read from views, toasts
 * and what the backend stored.
 */
package com.renralio.voibookassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralio.voibookassistant.login.LoginActivity;
import com.renralio.voibookassistant.main.UserInfoActivity;
import com.renralio.voibookassistant.utils.JumpUtils;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.webview.WebViewActivity;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Silences deprecation warnings from older Android calls the tests use, such as the
 * single-argument getParcelableExtra.
 */
@SuppressWarnings("deprecation")
public class ProfileTest extends AppTestBase {

    /** The profile screen, reached by an intent with the session that login stored. */
    private UserInfoActivity openProfile(String account, String password) throws Exception {
        // Logging in stores the session that the profile screen then uses.
        loginToMain(account, password);
        UserInfoActivity profile = open(new Intent(app(), UserInfoActivity.class));
        // The account field filling in shows that the backend's profile answer has arrived.
        waitFor("profile", () -> account.equals(text(profile, R.id.tv_user_info_account)));
        // Waits out the double-click guard before the test taps.
        pass(1000);
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileLoadsAndNicknameChanges() throws Exception {
        UserInfoActivity profile = openProfile("lisi", "abcdef");
        // The nickname shown is whatever the backend holds for the account.
        assertEquals(backend.nicknameOf("lisi"), text(profile, R.id.tv_user_info_nickname));

        click(profile.findViewById(R.id.tv_user_info_nickname));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rename dialog's view is a LinearLayout whose first child is the input.
        EditText input = (EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
        input.setText("李四新名");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("new nickname", () -> "李四新名".equals(text(profile, R.id.tv_user_info_nickname)));
        // The backend itself now holds the new name.
        assertEquals("李四新名", backend.nicknameOf("lisi"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The agreement row opens the in-app web page screen.
        click(profile.findViewById(R.id.tv_user_info_agreement));
        assertEquals(WebViewActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        UserInfoActivity profile = openProfile("lisi", "abcdef");
        AppOpsManager appOps = app().getSystemService(AppOpsManager.class);
        // the device's shared storage, as a phone has it
        ShadowEnvironment.addExternalDir("sdcard");
        // App-op checks match the package against its uid, so the uid must map to this package.
        shadowOf(app().getPackageManager()).setPackagesForUid(app().getApplicationInfo().uid, app().getPackageName());
        // With all-files access refused, the avatar tap opens the settings page that grants it
        // instead of the picker.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app().getApplicationInfo().uid,
                app().getPackageName(), AppOpsManager.MODE_ERRORED);
        click(profile.findViewById(R.id.iv_user_info_avatar));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(profile).getNextStartedActivity().getAction());

        // With all-files access allowed and both storage permissions granted, the same tap opens
        // the image picker.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app().getApplicationInfo().uid,
                app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pass(1000);
        click(profile.findViewById(R.id.iv_user_info_avatar));
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A gallery image URI returned as the picker's result makes the screen start the cropper.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // the cropper writes its picture where it was told to
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The crop intent carries the output URI that the screen later reads the cropped picture
        // from.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The upload must carry exactly these bytes, as the array comparison below checks.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        shadowOf(app().getContentResolver()).registerInputStream(output, new ByteArrayInputStream(picture));
        // An OK crop result makes the screen read the output URI and upload what it holds.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor("upload", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(picture, backend.avatarOf("lisi"));
    }

    @Test
    public void logoutEndsTheServerSessionAndReturnsToLogin() throws Exception {
        // Reaches the record screen first, so the PC is bound and the socket connected when
        // logging out.
        toRecord(1);
        UserInfoActivity profile = open(new Intent(app(), UserInfoActivity.class));
        pass(1000);
        click(profile.findViewById(R.id.btn_user_info_logout));
        // Logout sends clearSession, which the backend records.
        waitFor("session cleared on the server", () -> backend.received().contains("clearSession"));
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK removes the earlier screens from the task, so login starts
        // alone.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The stored session id is emptied.
        assertEquals("", SharedPreferencesUtils.getCommonString("sessionId"));
    }

    @Test
    public void qqContactNeedsNumberAndClient() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty number fails before any check for the client.
        JumpUtils.goToContactQQ(activity, "");
        assertEquals("无法打开qq客服，请尝试重启或检查网络", ShadowToast.getTextOfLatestToast());
        JumpUtils.goToContactQQ(activity, "800012345");
        // With a number but no QQ package installed, the helper asks for the client.
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the QQ package is installed, the helper starts a view intent naming the number as
        // uin.
        shadowOf(app().getPackageManager()).installPackage(qq);
        JumpUtils.goToContactQQ(activity, "800012345");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().contains("uin=800012345"));
    }
}
