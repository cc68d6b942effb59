/*
 * Exercises the app's public helpers from outside: the Bluetooth SCO recording helper against
 * Robolectric's Bluetooth and audio shadows, real requests sent through the map-based request
 * helpers, the multipart part builder, and BaseObserver's handling of a reply. Results are read
 * from shadow state such as toasts, or gathered into local lists by callbacks.
 */
package com.renralio.voibookassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.renralio.voibookassistant.entity.UserEntity;
import com.renralio.voibookassistant.utils.StringUtils;
import com.renralio.voibookassistant.utils.https.entity.BaseEntity;
import com.renralio.voibookassistant.utils.https.httputils.BaseObserver;
import com.renralio.voibookassistant.utils.https.httputils.HttpsRequestUtils;
import com.renralio.voibookassistant.utils.iflytek.BluetoothMicrophoneSco;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowToast;

public class PublicCallsTest extends AppTestBase {

    @Test
    public void bluetoothScoTellsWhenTheSystemCannotRecordOverIt() {
        // With the adapter on but SCO not available off call, the start call below is expected to
        // refuse with the toast checked next.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AudioManager audioManager = app().getSystemService(AudioManager.class);
        shadowOf(audioManager).setIsBluetoothScoAvailableOffCall(false);
        BluetoothMicrophoneSco.startBluetoothSco(app());
        assertEquals("系统不支持蓝牙录音", ShadowToast.getTextOfLatestToast());

        // with a headset's SCO input present, start and stop go through to the audio system
        ShadowToast.reset();
        // The toast reset above makes the zero count at the end cover only this second start and
        // stop; here SCO is reported available and one Bluetooth SCO input device is listed.
        shadowOf(audioManager).setIsBluetoothScoAvailableOffCall(true);
        shadowOf(audioManager).setInputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build()));
        BluetoothMicrophoneSco.startBluetoothSco(app());
        // Turns SCO on in the shadowed AudioManager by hand, as the system would once a link came
        // up, so stop runs with SCO on.
        audioManager.setBluetoothScoOn(true);
        BluetoothMicrophoneSco.stopBluetoothSco(app());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void mapRequestsReachTheBackend() throws Exception {
        List<String> answers = new ArrayList<>();
        Map<String, String> form = new HashMap<>();
        form.put("account", "zhangsan");
        // The form carries the SHA-256 digest from StringUtils, not the plain password.
        form.put("password", StringUtils.getSHA256("123456"));
        // The callbacks only collect raw reply text, and the wait below holds the test until both
        // replies have been added.
        HttpsRequestUtils.postByMap("/bfts/login/password", form).subscribe(body -> answers.add(body.string()));
        HttpsRequestUtils.getByMap("/bfts/translation/engine/no-auth", new HashMap<>()).subscribe(body -> answers.add(body.string()));
        waitFor("answers", () -> answers.size() == 2);
        // anyMatch is used because the two replies may be added in either order, and the whole
        // list is printed if an assertion fails.
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.contains("\"sessionId\"")));
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.contains("\"platform\":1")));

        MultipartBody.Part part = HttpsRequestUtils.filesArrayToMultipartBodyParts(
                Collections.singletonList(new File("头像.jpg"))).get(0);
        assertEquals("form-data; name=\"file[]\"; filename=\"\\u5934\\u50cf.jpg\"", part.headers().get("Content-Disposition"));
    }

    @Test
    public void answerWhoseDataHasAnotherShapeIsAnError() {
        List<String> answers = new ArrayList<>();
        BaseObserver<UserEntity> observer = new BaseObserver<UserEntity>(UserEntity.class) {
            @Override
            protected void onRequestError(String errMessage) {
                answers.add(errMessage);
            }

            @Override
            protected void onRequestSuccess(BaseEntity<UserEntity> data) {
                answers.add("success");
            }
        };
        // The reply reports success with code 0, but its data is the string ok rather than an
        // object, so it cannot become a UserEntity. The one-element list asserted next shows that
        // only onRequestError ran, with the generic data error message.
        observer.onNext(ResponseBody.create(null, "{\"code\":0,\"errMsg\":\"\",\"data\":\"ok\"}"));
        assertEquals(Collections.singletonList("数据获取出现错误"), answers);
    }
}
