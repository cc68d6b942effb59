package com.renralio.voibookassistant.utils.iflytek;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * <p>
 * 用来启动和关闭蓝牙录音的功能；
 *
 */

public class BluetoothMicrophoneSco {


    /**
     * 启动蓝牙 Sco ；
     */
    public static void startBluetoothSco(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); //get bluetoothAdaptor;
        if (bluetoothAdapter == null) { //check bluetoothAdaptor is present ;
            return;
        }
        if (!bluetoothAdapter.isEnabled()) { //check bluetoothAdapter is enable;
            return;
        }
        // get AudioManager;
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // SCO outside calls is required for recording; only this check tells the user, and the
        // other early returns stay silent.
        if (!audioManager.isBluetoothScoAvailableOffCall()) { //if bluetoothScoAvailableOffCall;
            Toast.makeText(context, "系统不支持蓝牙录音", Toast.LENGTH_SHORT).show();
            return;
        }
        // check the bluetooth sco status ;if bluetooth sco is start return;
        if (audioManager.isBluetoothScoOn()) {
            return;
        }
        //check bluetooth device is connect;
        if (!isScoDevicesConnected(audioManager)) {
            return;
        }
        //当设备连接的时候就start bluetoothSco ;
        try {
            // Starting SCO is asynchronous, so the link is not yet up when this returns.
            audioManager.startBluetoothSco();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭 bluetoothSco
     */
    public static void stopBluetoothSco(Context context) {
        // get AudioManager;
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // check the bluetooth sco status ;if bluetooth sco is stop return;
        if (!audioManager.isBluetoothScoOn()) {
            return;
        }
        // Reached only when SCO is on, so calling this while it is off does nothing.
        audioManager.stopBluetoothSco();

    }

    /**
     * 获取通信设备是否连接;
     */
    private static boolean isScoDevicesConnected(AudioManager audioManager) {
        // getDevices and TYPE_BLUETOOTH_SCO need API 23; older systems fall back to checking
        // bonded devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);

            //get all devices
            if (deviceInfos == null) {
                return false;
            }
            //check Device is connect
            for (AudioDeviceInfo deviceInfo : deviceInfos) {
                //blueTooth audio input, only works on API level 23 and upper.
                if (deviceInfo.getType() ==
                        AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
            return false;
        } else {
            return hasBluetoothDeviceConnected();
        }
    }

    // 通过反射调用 BluetoothDevice.isConnected() 检查已配对设备是否已连接
    private static boolean hasBluetoothDeviceConnected() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // No null check on the adapter here; this is reached only after startBluetoothSco has
        // checked it.
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : bondedDevices) {
            try {
                // isConnected is a hidden method, reached by reflection; if lookup or invocation
                // fails, that device counts as not connected.
                Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
                method.setAccessible(true);

                try {
                    boolean connected = (Boolean) method.invoke(device);
                    if (connected) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
