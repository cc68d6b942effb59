/*
 * Drives the login screen against the stub backend: base info and agreement links at startup,
 * account and password login, SMS-code login, remembered credentials, the main screen's first
 * work, and the input checks that must block a request. Each test opens the launcher intent with
 * the privacy terms already accepted. It then lets 1000 ms pass so the double-click guard and the
 * delayed tab selection are over before any tap. Outcomes are read from toasts, shared
 * preferences, the backend and started intents.
 */
package com.renralio.voibookassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.cloud.SpeechRecognizer;
import com.renralio.voibookassistant.login.LoginActivity;
import com.renralio.voibookassistant.main.MainActivity;
import com.renralio.voibookassistant.record.qrcode.QrCodeScanActivity;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.iflytek.IflytekService;
import com.renralio.voibookassistant.webview.WebViewActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Recreated before every test by startApp; every helper below acts on it.
     */
    private LoginActivity login;

    @Before
    public void startApp() throws Exception {
        // Stored before open() so the screen starts as if the privacy terms were already accepted.
        SharedPreferencesUtils.setCommonBoolean("isAgreePrivacy", true);
        login = open(launcherIntent());
        pass(1000);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void tickAgreement() {
        ((CheckBox) login.findViewById(R.id.checkbox_login_agree)).setChecked(true);
    }

    /**
     * Tab index 1 is phone-and-SMS-code login, as the hidden account field below shows.
     */
    private void switchToPhone() {
        ((TabLayout) login.findViewById(R.id.tab_login_way)).getTabAt(1).select();
    }

    /**
     * Returns the drawable resource that the login button's background was inflated from; gray
     * means not ready and blue means ready.
     */
    private int loginBackground() {
        return shadowOf(login.findViewById(R.id.btn_login).getBackground()).getCreatedFromResId();
    }

    /**
     * Waits until the screen starts another one, then takes that intent off the queue so a later
     * next() does not see it again.
     */
    private Intent waitForMain() throws InterruptedException {
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void baseInfoIsStoredAndAgreementLinksOpenIt() throws Exception {
        // Base info is fetched when the screen opens; once the policy URL is stored the QQ number
        // is checked too.
        waitFor("base info", () -> !SharedPreferencesUtils.getCommonString("privacy_policy").isEmpty());
        assertEquals("800012345", SharedPreferencesUtils.getCommonString("service_qq"));
        TextView agreement = login.findViewById(R.id.tv_login_agreement_txt);
        // The agreement text carries clickable spans; index 1 opens the privacy policy, as the
        // asserted URL shows.
        android.text.style.ClickableSpan[] spans = ((android.text.Spanned) agreement.getText())
                .getSpans(0, agreement.length(), android.text.style.ClickableSpan.class);
        spans[1].onClick(agreement);
        Activity page = next(login);
        assertTrue(page instanceof WebViewActivity);
        // The page address is built on the stub backend's base URL, not a fixed address.
        assertEquals(backend.getBaseUrl() + "/h5/privacy-policy", page.getIntent().getStringExtra(WebViewActivity.WEB_VIEW_URL));
    }

    @Test
    public void passwordLoginOpensMainAndWrongPasswordShowsTheServersMessage() throws Exception {
        type(R.id.et_input_account, "zhangsan");
        type(R.id.et_input_password, "wrong-password");
        // With the agreement unticked the button stays gray even though both fields are filled.
        assertEquals(R.drawable.bg_button_gray_corner_8dp, loginBackground());
        tickAgreement();
        // Ticking the agreement is what initialises UMConfigure.
        assertTrue(UMConfigure.isInit());
        assertEquals(R.drawable.bg_button_blue_corner_8dp, loginBackground());
        click(login.findViewById(R.id.btn_login));
        // The toast text comes from the server's answer, so the test waits for it instead of
        // reading it right after the click.
        waitFor("error toast", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Waits out the double-click guard so the second tap is not ignored.
        pass(1000);
        type(R.id.et_input_password, "123456");
        click(login.findViewById(R.id.btn_login));
        Intent main = waitForMain();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The session id stored at login is also handed to the main screen in its intent.
        assertEquals(SharedPreferencesUtils.getCommonString("sessionId"), main.getStringExtra("sessionId"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsCodeCountsDownAndItsCodeLogsIn() throws Exception {
        switchToPhone();
        // Switching tabs hides the account field.
        assertFalse(login.findViewById(R.id.et_input_account).isShown());
        tickAgreement();
        type(R.id.et_input_phone_num, "13800138000");
        TextView getCode = login.findViewById(R.id.tv_get_login_sms_code);
        click(getCode);
        // The button is disabled at once, before the backend answers.
        assertFalse(getCode.isEnabled());
        waitFor("sms code", () -> backend.smsCodeFor("13800138000") != null);
        pass(1000);
        // After a second the label shows the seconds left, ending in s后重新获取.
        assertTrue(getCode.getText().toString().endsWith("s后重新获取"));
        // Another 60 seconds run the countdown out, restoring the original label and enabling the
        // button again.
        pass(60000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The backend records each code it issues, so the test types the real one.
        type(R.id.et_input_sms_code, backend.smsCodeFor("13800138000"));
        // With the agreement ticked, a phone number and a code, the button turns blue.
        assertEquals(R.drawable.bg_button_blue_corner_8dp, loginBackground());
        click(login.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), waitForMain().getComponent().getClassName());
    }

    @Test
    public void rememberedAccountAndPasswordAreRestoredOnNextStart() throws Exception {
        tickAgreement();
        ((CheckBox) login.findViewById(R.id.checkbox_remember_account)).setChecked(true);
        type(R.id.et_input_account, "lisi");
        type(R.id.et_input_password, "abcdef");
        EditText password = login.findViewById(R.id.et_input_password);
        // Each tap toggles the password between shown and masked.
        click(login.findViewById(R.id.iv_password_visible));
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login.findViewById(R.id.iv_password_visible));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login.findViewById(R.id.btn_login));
        waitForMain();

        // A second launch reads back the remembered account and password and re-ticks the
        // checkbox.
        LoginActivity again = open(launcherIntent());
        assertEquals("lisi", ((EditText) again.findViewById(R.id.et_input_account)).getText().toString());
        assertEquals("abcdef", ((EditText) again.findViewById(R.id.et_input_password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox_remember_account)).isChecked());
    }

    @Test
    public void mainScreenStoresEngineSwitchesOnHotWordsAndOpensScanner() throws Exception {
        tickAgreement();
        type(R.id.et_input_account, "zhangsan");
        type(R.id.et_input_password, "123456");
        click(login.findViewById(R.id.btn_login));
        // Clears the stored QQ number so the wait below proves the main screen fetched base info
        // again.
        SharedPreferencesUtils.setCommonString("service_qq", "");
        MainActivity main = open(waitForMain());
        // The hot words from the backend end up in a userword lexicon on the recognizer.
        waitFor("hot-word lexicon", () -> SpeechRecognizer.getRecognizer().getLexicon("userword") != null);
        assertEquals("{\"userword\":[{\"name\":\"renraLio\",\"words\":[\"语音助手\",\"人工智能\"]}]}",
                SpeechRecognizer.getRecognizer().getLexicon("userword"));
        assertTrue(IflytekService.IS_HOT_WORD);
        // After the main screen opens, engine 1 is what preferences hold.
        assertEquals(1, SharedPreferencesUtils.getCommonInt("recognizer_engine"));
        waitFor("base info", () -> "800012345".equals(SharedPreferencesUtils.getCommonString("service_qq")));
        click(main.findViewById(R.id.btn_main_scan));
        assertEquals(QrCodeScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksStopBeforeAnyRequest() throws Exception {
        // Each row breaks one rule and expects that rule's toast; 12345 has five characters, one
        // short of the six-character minimum.
        String[][] cases = {
                // account, password, agreement ticked, expected toast
                {"zhangsan", "123456", "no", "请先阅读并同意用户协议与隐私政策"},
                {"", "123456", "yes", "请输入账号"},
                {"zhangsan", "", "yes", "请输入密码"},
                {"zhangsan", "12345", "yes", "密码不能少于6位"},
        };
        for (String[] c : cases) {
            type(R.id.et_input_account, c[0]);
            type(R.id.et_input_password, c[1]);
            ((CheckBox) login.findViewById(R.id.checkbox_login_agree)).setChecked("yes".equals(c[2]));
            click(login.findViewById(R.id.btn_login));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // Waits out the double-click guard so the next case's tap counts.
            pass(1000);
        }
        // The agreement stays ticked from the last account row, so only the phone checks can fail
        // below.
        switchToPhone();
        // A 10-digit number fails the phone format that 13800138000 (11 digits) passes, and a
        // 5-digit code is rejected.
        String[][] phoneCases = {
                {"", "123456", "请输入手机号"},
                {"1380013800", "123456", "请输入正确的手机号"},
                {"13800138000", "", "请输入验证码"},
                {"13800138000", "12345", "请输入正确的验证码"},
        };
        for (String[] c : phoneCases) {
            type(R.id.et_input_phone_num, c[0]);
            type(R.id.et_input_sms_code, c[1]);
            click(login.findViewById(R.id.btn_login));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            pass(1000);
        }
        type(R.id.et_input_phone_num, "1380013800");
        // Getting a code checks the number first, so no countdown starts and the button stays
        // enabled.
        click(login.findViewById(R.id.tv_get_login_sms_code));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.tv_get_login_sms_code).isEnabled());
        // No case got past the checks, so no screen was started.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
