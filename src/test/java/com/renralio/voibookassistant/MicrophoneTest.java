/*
 * Covers the phone-as-microphone flow: scanning a PC's binding QR code, confirming or cancelling
 * it, recording with either recognizer engine, unbinding, and the PC taking recording back. QR
 * codes come from the stub backend. Each test reaches its screen through the base class chain of
 * login, main screen, scanner, confirm and record screens. Results are checked on both sides: the
 * app's views, toasts and preferences, and the backend's QR status, bindings and received
 * messages.
 */
package com.renralio.voibookassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.aispeech.CloudLASRRealTimeUtils;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.renralio.voibookassistant.record.qrcode.QrCodeLoginActivity;
import com.renralio.voibookassistant.record.qrcode.QrCodeScanActivity;
import com.renralio.voibookassistant.record.record.RecordActivity;
import com.renralio.voibookassistant.record.record.RecordPresenter;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.iflytek.IflytekService;
import com.renralio.voibookassistant.utils.socket.SocketIoService;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MicrophoneTest extends AppTestBase {

    /**
     * Succeeds only when the newest message contains the text; older matches do not count, so the
     * order of messages is checked as well.
     */
    private static void waitForReceived(String part) throws InterruptedException {
        waitFor("PC to receive " + part, () -> {
            List<String> received = backend.received();
            return !received.isEmpty() && received.get(received.size() - 1).contains(part);
        });
    }

    @Test
    public void goodQrSendsScannedAndOpensConfirmScreen() throws Exception {
        String qr = backend.createBindingQr("zhangsan");
        QrCodeLoginActivity confirm = toConfirm(qr);
        // Scanning sets the code's status to 1 on the backend; cancelling later moves it to 3.
        assertEquals(1, backend.qrStatus(qr));
        assertEquals(JSONObjectToken(qr), confirm.getIntent().getStringExtra("token"));
    }

    /**
     * The QR text is Base64 of a JSON object, and its token field is what the confirm screen must
     * receive.
     */
    private static String JSONObjectToken(String qr) throws Exception {
        return new JSONObject(new String(Base64.decode(qr, Base64.DEFAULT))).getString("token");
    }

    @Test
    public void wrongQrShowsTipAndScansAgain() throws Exception {
        QrCodeScanActivity scanner = toScanner();
        ZXingView zXingView = scanner.findViewById(R.id.zxing_view);
        // Four codes that must be rejected: empty text, a plain URL, Base64 that is not JSON, and
        // JSON with a type but no token.
        String[] wrong = {"", "https://example.com", Base64.encodeToString("not json".getBytes(), Base64.NO_WRAP),
                Base64.encodeToString("{\"type\":\"mobileMicBind\"}".getBytes(), Base64.NO_WRAP)};
        for (String text : wrong) {
            // Reset and stopped before each scan, so the toast and the spotting flag can only come
            // from this scan.
            ShadowToast.reset();
            zXingView.stopSpot();
            scan(scanner, text);
            assertEquals("无效的二维码 请重新扫描", ShadowToast.getTextOfLatestToast());
            assertTrue(zXingView.isSpotting());
        }
        // a code with a token and no type is of no kind this screen knows
        scan(scanner, Base64.encodeToString("{\"token\":\"t\"}".getBytes(), Base64.NO_WRAP));
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // Dark surroundings change the scan box tip, and the normal tip returns with light.
        scanner.onCameraAmbientBrightnessChanged(true);
        assertEquals("环境过暗，请打开闪光灯", zXingView.getScanBoxView().getTipText());
        scanner.onCameraAmbientBrightnessChanged(false);
        assertEquals("将二维码放入框内，即可自动扫描", zXingView.getScanBoxView().getTipText());
        // A camera error both shows a toast and closes the scanner.
        scanner.onScanQRCodeOpenCameraError();
        assertEquals("打开相机出错", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void cancelAndCloseSendCancelled() throws Exception {
        String qr = backend.createBindingQr("zhangsan");
        QrCodeLoginActivity confirm = toConfirm(qr);
        click(confirm.findViewById(R.id.tv_cancel_qr_code_login));
        assertTrue(confirm.isFinishing());
        // The cancel reaches the backend asynchronously; both the cancel text and the close icon
        // set status 3.
        waitFor("cancelled", () -> backend.qrStatus(qr) == 3);

        // A fresh code for the close icon, since the first one is already cancelled.
        String second = backend.createBindingQr("zhangsan");
        QrCodeLoginActivity again = toConfirm(second);
        click(again.findViewById(R.id.iv_close_qr_code_login));
        assertTrue(again.isFinishing());
        waitFor("cancelled", () -> backend.qrStatus(second) == 3);
    }

    @Test
    public void confirmBindsConnectsAndRecordsWithIflytek() throws Exception {
        RecordActivity record = toRecord(1);
        // Confirming stores the PC's account and a bind code that the backend holds as bound.
        assertEquals("zhangsan", SharedPreferencesUtils.getCommonString("pc_account"));
        assertTrue(backend.isBound(SharedPreferencesUtils.getCommonString("mobile_bind_code")));
        assertEquals("ID：zhangsan", ((TextView) record.findViewById(R.id.tv_play_pc_account)).getText().toString());
        // The socket connection is live once the record screen opens.
        assertTrue(SocketIoService.isAlive());

        // The first tap starts the iflytek listener and sends startRecord to the PC.
        click(record.findViewById(R.id.iv_start_pause_play));
        assertTrue(IflytekService.getInstance().isListening());
        waitForReceived("startRecord");
        // The words of the ws entries are joined, so 你好 and 电脑 arrive as 你好电脑.
        SpeechRecognizer.getRecognizer().getListener().onResult(new RecognizerResult(
                "{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"你好\"}]},{\"cw\":[{\"w\":\"电脑\"}]}]}"), false);
        waitForReceived("你好电脑");

        // Past the double-click guard, the second tap stops recording.
        pass(1000);
        click(record.findViewById(R.id.iv_start_pause_play));
        assertFalse(IflytekService.getInstance().isListening());
        waitForReceived("endRecord");
        // Stopping also sends the recognized text with isStop set to true.
        assertTrue(backend.received().stream().anyMatch(m -> m.contains("你好电脑") && m.contains("\"isStop\":true")));
        assertEquals("点击开始录音", ((TextView) record.findViewById(R.id.tv_play_status_tips)).getText().toString());
    }

    @Test
    public void recordAudioIsAskedForBeforeRecording() throws Exception {
        RecordActivity record = toRecord(1);
        // toRecord granted the permission, so it is taken away here to force the request.
        shadowOf(app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        View permissionsDesc = record.findViewById(R.id.ll_permissions_desc);
        String[] recordAudio = {Manifest.permission.RECORD_AUDIO};
        click(record.findViewById(R.id.iv_start_pause_play));
        // The explanation panel shows while the system request is pending and hides once it is
        // answered.
        assertTrue(permissionsDesc.isShown());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(record).getLastRequestedPermission().requestedPermissions[0]);
        int requestCode = shadowOf(record).getLastRequestedPermission().requestCode;
        // Delivers the denial as the system would, with the request code the screen used.
        record.onRequestPermissionsResult(requestCode, recordAudio, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(permissionsDesc.isShown());
        // A denial shows a dialog and does not start listening.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(IflytekService.getInstance().isListening());

        click(record.findViewById(R.id.iv_start_pause_play));
        // A tap within the guard interval after the last one is refused with a toast.
        assertEquals("点击太快了", ShadowToast.getTextOfLatestToast());
        pass(1000);
        click(record.findViewById(R.id.iv_start_pause_play));
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The tap before asked again; granting that request starts listening with no further tap.
        record.onRequestPermissionsResult(requestCode, recordAudio, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(permissionsDesc.isShown());
        assertTrue(IflytekService.getInstance().isListening());
    }

    @Test
    public void recordsWithAispeechAndPcPushClosesTheScreen() throws Exception {
        // Engine 0 records through the CloudLASRRealTimeUtils client instead of iflytek.
        RecordActivity record = toRecord(0);
        click(record.findViewById(R.id.iv_start_pause_play));
        assertTrue(CloudLASRRealTimeUtils.getInstance().isStarted());
        // The onebest text of a result with errno 0 is what goes to the PC.
        CloudLASRRealTimeUtils.getInstance().getCallback().onResults(
                new JSONObject("{\"errno\":0,\"data\":{\"onebest\":\"打开文档\"}}"));
        waitForReceived("打开文档");

        // The backend pushes record type 1 for this bind code; the screen closes, toasts that the
        // PC now records, and the socket service keeps the type.
        backend.pushRecordType(SharedPreferencesUtils.getCommonString("mobile_bind_code"), 1);
        waitFor("record screen to close", record::isFinishing);
        assertEquals("已切换到电脑端录音", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SocketIoService.recordType);
    }

    @Test
    public void exitPcUnbinds() throws Exception {
        RecordActivity record = toRecord(1);
        String code = SharedPreferencesUtils.getCommonString("mobile_bind_code");
        click(record.findViewById(R.id.tv_exit_pc));
        waitFor("unbind answer", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The bind code is no longer bound on the backend.
        assertFalse(backend.isBound(code));
    }

    @Test
    public void setPcOutHandsRecordingToThePc() throws Exception {
        RecordActivity record = toRecord(1);
        // A presenter built directly on the open screen; setPcOut hands recording to the PC.
        new RecordPresenter(record).setPcOut(record);
        waitFor("hand-over", record::isFinishing);
        assertEquals("已交由电脑端录音", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SocketIoService.recordType);
        // contains() needs a message exactly equal to pcOut.
        assertTrue(backend.received().contains("pcOut"));
    }
}
