/*
 * Checks the first launch: the launcher intent opens LoginActivity with a privacy dialog. Agreeing
 * stores isAgreePrivacy and keeps the screen open, while disagreeing or pressing back finishes it.
 * The policy links open WebViewActivity with the stored address, or with a fixed default once that
 * value is empty.
 */
package com.renralio.voibookassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;

import com.renralio.voibookassistant.login.LoginActivity;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    /**
     * Each test gets the dialog through here, so a launch that shows no dialog fails at once
     * instead of at a later click.
     */
    private Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void launcherOpensLoginWithPrivacyDialogAndAgreeIsStored() throws Exception {
        LoginActivity login = open(launcherIntent());
        click(privacyDialog().findViewById(R.id.tv_btn_privacy_agree));
        assertTrue(SharedPreferencesUtils.getCommonBoolean("isAgreePrivacy"));
        assertFalse(login.isFinishing());

        // the next start shows no dialog
        ShadowDialog.reset();
        // After the reset above, a null latest dialog proves this second launch created none.
        open(launcherIntent());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeOrBackClosesTheApp() throws Exception {
        LoginActivity login = open(launcherIntent());
        click(privacyDialog().findViewById(R.id.tv_btn_privacy_disagree));
        assertTrue(login.isFinishing());
        assertFalse(SharedPreferencesUtils.getCommonBoolean("isAgreePrivacy"));

        // Disagreeing stored nothing, so a new launch shows the dialog again and back can be tried
        // on it.
        login = open(launcherIntent());
        privacyDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    @Test
    public void privacyLinksOpenStoredOrDefaultPages() throws Exception {
        LoginActivity login = open(launcherIntent());
        Dialog dialog = privacyDialog();
        // The links are clicked only once the stored privacy_policy value is non-empty, since the
        // first assertion expects the address served by the backend.
        waitFor("base info", () -> !SharedPreferencesUtils.getCommonString("privacy_policy").isEmpty());
        click(dialog.findViewById(R.id.btn_privacy));
        assertEquals(backend.getBaseUrl() + "/h5/privacy-policy",
                shadowOf(login).getNextStartedActivity().getStringExtra(WebViewActivity.WEB_VIEW_URL));
        // An empty stored value makes the protocol link fall back to the fixed default asserted
        // below.
        SharedPreferencesUtils.setCommonString("user_agreement", "");
        click(dialog.findViewById(R.id.btn_protocol));
        assertEquals("https://portal.example/bfts/web/app/user-agreement",
                next(login).getIntent().getStringExtra(WebViewActivity.WEB_VIEW_URL));
    }
}
