package com.renralio.voibookassistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import android.Manifest;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.renralio.voibookassistant.login.LoginActivity;
import com.renralio.voibookassistant.record.qrcode.QrCodeLoginActivity;
import com.renralio.voibookassistant.record.qrcode.QrCodeScanActivity;
import com.renralio.voibookassistant.record.record.RecordActivity;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.socket.SocketIoService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StubBackend;

/**
 * Starts the stub backend once, and drives the app as Android would: the launcher intent, then each
 * intent a screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StubBackend.start();
    }

    @After
    public void releaseSocket() {
        // ButterKnife re-enables clicks through the main looper
        idle();
        SocketIoService.release();
    }

    /** A tap on a view, with the main looper run afterwards as Android would. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** From the app's start: the login screen, a password login, the main screen. */
    protected static Activity loginToMain(String account, String password) throws Exception {
        SharedPreferencesUtils.setCommonBoolean("isAgreePrivacy", true);
        LoginActivity login = open(launcherIntent());
        pass(1000);
        ((EditText) login.findViewById(R.id.et_input_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_input_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox_login_agree)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** The main screen's scan button. */
    protected static QrCodeScanActivity toScanner() throws Exception {
        Activity main = loginToMain("zhangsan", "123456");
        click(main.findViewById(R.id.btn_main_scan));
        return next(main);
    }

    protected static void scan(QrCodeScanActivity scanner, String text) {
        ((ZXingView) scanner.findViewById(R.id.zxing_view)).getDelegate().onScanQRCodeSuccess(text);
        idle();
    }

    protected static QrCodeLoginActivity toConfirm(String qr) throws Exception {
        QrCodeScanActivity scanner = toScanner();
        scan(scanner, qr);
        waitFor("confirm screen", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        pass(1000);
        return next(scanner);
    }

    /** Binds to the PC with the given recognizer engine and opens the record screen. */
    protected static RecordActivity toRecord(int engine) throws Exception {
        QrCodeLoginActivity confirm = toConfirm(backend.createBindingQr("zhangsan"));
        SharedPreferencesUtils.setCommonInt("recognizer_engine", engine);
        click(confirm.findViewById(R.id.btn_qr_code_login));
        waitFor("record screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertTrue(confirm.isFinishing());
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity record = next(confirm);
        pass(1000);
        return record;
    }

    protected static VoiApplication app() {
        return (VoiApplication) RuntimeEnvironment.getApplication();
    }

    protected static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens the screen that this one started last. */
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        return open(intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the app's clock, past the double-click guard and the delayed tab selection. */
    protected static void pass(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the backend's answers have arrived and the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
