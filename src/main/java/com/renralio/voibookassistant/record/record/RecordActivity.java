/*
 * Screen that starts and pauses speech recognition whose text is streamed over a socket. A tap on
 * the play button passes a fast-click guard and a RECORD_AUDIO check; doRecord then toggles
 * between startRecord and stopRecord. Those two change the button and tip text, start or stop the
 * engine (IflytekService when the stored recognizer_engine is 1, otherwise
 * CloudLASRRealTimeUtils), emit start or end on SocketIoService, and flip isRecording. An RxBus
 * subscription lets other code restart or stop recording or close the screen, while
 * RecordPresenter sets up the cloud engine and handles unbinding.
 */
package com.renralio.voibookassistant.record.record;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aispeech.CloudLASRRealTimeUtils;
import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.VoiApplication;
import com.renralio.voibookassistant.base.BaseMvpActivity;
import com.renralio.voibookassistant.utils.DoubleUtils;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.iflytek.BluetoothMicrophoneSco;
import com.renralio.voibookassistant.utils.iflytek.IflytekService;
import com.renralio.voibookassistant.utils.permission.OnPermissionCallback;
import com.renralio.voibookassistant.utils.permission.PermissionManager;
import com.renralio.voibookassistant.utils.rxbus.BusEventEntity;
import com.renralio.voibookassistant.utils.rxbus.RxBus;
import com.renralio.voibookassistant.utils.socket.SocketIoService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class RecordActivity extends BaseMvpActivity implements View.OnClickListener, RecordView {

    @BindView(R.id.iv_close_record)
    ImageView ivClose;
    @BindView(R.id.iv_start_pause_play)
    ImageView ivStartPause;
    @BindView(R.id.tv_play_status_tips)
    TextView tvPlayTips;
    @BindView(R.id.tv_play_pc_account)
    TextView tvAccount;
    @BindView(R.id.ll_permissions_desc)
    LinearLayout llPermissionsDesc;
    @BindView(R.id.tv_camera_title)
    TextView tvCameraTitle;
    private RecordPresenter mPresenter;
    /**
     * Kept so onDestroy can dispose it; otherwise bus events would keep reaching this finished
     * activity.
     */
    private Disposable dsReconnect;
    /**
     * Set only inside UI-thread runnables, so a check made straight after startRecord or
     * stopRecord from another thread may still see the old value.
     */
    private boolean isRecording = false;
    /**
     * Stays -1 until initView reads recognizer_engine; only 1 selects IflytekService, and every
     * other value uses CloudLASRRealTimeUtils.
     */
    private int engineType = -1;

    @Override
    public void initView(Bundle savedInstanceState) {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //防止息屏，影响读取
        setTopMargin(ivClose, 50, 20);
        setLLTopMargin(tvCameraTitle, 2, 0);
        // The presenter is created before engine setup and before any click, since both
        // initASREngine and the exit-PC click go through mPresenter.
        setBasePresenter(mPresenter = new RecordPresenter(this));
        receiveRxBus();
        // The cloud engine is set up here only when the stored engine is not 1.
        if ((engineType = SharedPreferencesUtils.getCommonInt("recognizer_engine")) != 1) {
            mPresenter.initASREngine(mActivity);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvAccount.setText("ID：" + SharedPreferencesUtils.getCommonString("pc_account"));
            }
        });
    }

    @OnClick({R.id.iv_close_record, R.id.iv_start_pause_play, R.id.tv_exit_pc})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_record:
                finish();
                break;
            case R.id.iv_start_pause_play:
                // Drops taps that come too fast, so the engine is not started and stopped back to
                // back.
                if (DoubleUtils.isFastDoubleClick()) {
                    showToast(getResourceString(R.string.click_too_fast));
                    return;
                }
                checkPermission();//检查权限
                break;
            case R.id.tv_exit_pc:
                mPresenter.doUnbind();
                break;
            default:
                break;
        }
    }

    /**
     * 检查权限+开始录音
     */
    private void checkPermission() {
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO
        };
        // 是否已经授权了全部权限
        if (isPmsAllGranted(permissions)) {
            doRecord();//全部权限已经获取
        } else {
            // 获取未授权权限去申请
            llPermissionsDesc.setVisibility(View.VISIBLE);
            PermissionManager.getInstance().start(mActivity, permissions, new OnPermissionCallback() {
                @Override
                public void onGranted(ArrayList<String> allPermissions) {
                }

                @Override
                public void onAllGranted() {
                    llPermissionsDesc.setVisibility(View.GONE);
                    // Only full grant continues to doRecord; a denial ends with nothing started.
                    doRecord();
                }

                @Override
                public void onDenied(ArrayList<String> deniedPermissions) {
                    llPermissionsDesc.setVisibility(View.GONE);
                }

                @Override
                public void onDeniedForever(ArrayList<String> foreverDeniedPermissions) {
                    llPermissionsDesc.setVisibility(View.GONE);
                    // A permanently denied permission cannot be requested again, so a system
                    // dialog explains this instead.
                    showSystemDialog(getResString(R.string.permission_denied_forever));
                }
            });
        }
    }

    /**
     * 根据状态开始-暂停
     */
    private void doRecord() {
        // isRecording picks the direction: the first tap (false) starts, the next tap (true)
        // stops.
        if (!isRecording) {
            startRecord();
        } else {
            stopRecord();
        }
    }

    private void receiveRxBus() {
        // The raw Consumer casts each event to BusEventEntity, so every object posted on this bus
        // must be of that type.
        dsReconnect = RxBus.getDefault().toObservable().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                BusEventEntity event = (BusEventEntity) o;
                if (event == null) {
                    return;
                }
                switch (event.getEventType()) {
                    // Event type 777777 calls startRecord again only while recording, without
                    // stopping first; when idle it is ignored.
                    case 777777:
                        if (isRecording) { // 正在录音则重新开始录音
                            startRecord();
                        }
                        break;
                    case 888888:
                        // Event type 888888 stops; stopRecord returns early when not recording, so
                        // this does nothing when idle.
                        stopRecord();
                        break;
                    case 1:
                    // Types 1 and 3 close the screen; the toast and finish are posted to the UI
                    // thread because bus events are handled on whatever thread delivers them.
                    case 3: // 切换到PC端录音
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getResourceString(R.string.change_to_pc));
                                finish();
                            }
                        });
                        break;
                }
            }
        });
    }

    private void startRecord() {
        // Returns before touching the UI or engine when the socket is not alive, leaving
        // isRecording false.
        if (!SocketIoService.isAlive()) {
            showToast(getResourceString(R.string.socket_init));
            return;
        }
        // Views are changed and the engine started on the UI thread, since bus events may call
        // this from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivStartPause.setImageResource(R.mipmap.ic_pause_play);
                if (engineType == 1) {
                    IflytekService.getInstance().startListening();
                } else {
                    CloudLASRRealTimeUtils.getInstance().startEngine();
                }
                // The socket start is emitted after the engine starts, and isRecording is set
                // last.
                SocketIoService.emitStartRecord();
                tvPlayTips.setText(getResourceString(R.string.click_pause_record));
                isRecording = true;
            }
        });
    }

    private void stopRecord() {
        // The early return makes repeated stops from a tap, a bus event and onStop into no-ops.
        if (!isRecording) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivStartPause.setImageResource(R.mipmap.ic_start_play);
                if (engineType == 1) {
                    IflytekService.getInstance().stopListening();
                } else {
                    CloudLASRRealTimeUtils.getInstance().stopEngine();
                }
                SocketIoService.emitEndRecord();
                tvPlayTips.setText(getResourceString(R.string.click_start_record));
                isRecording = false;
            }
        });
    }

    @Override
    protected void onStop() {
        // Recording is ended whenever the screen stops being visible.
        stopRecord();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (dsReconnect != null && !dsReconnect.isDisposed()) {
            dsReconnect.dispose();
        }
        // Both engines are stopped whichever one was in use, and the cloud engine is also
        // destroyed.
        IflytekService.getInstance().stopListening();
        CloudLASRRealTimeUtils.getInstance().stopEngine();
        CloudLASRRealTimeUtils.getInstance().destroyEngine();
        // Releases the Bluetooth SCO link that initASREngine opened.
        BluetoothMicrophoneSco.stopBluetoothSco(VoiApplication.getGlobalContext());
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_record;
    }

}
