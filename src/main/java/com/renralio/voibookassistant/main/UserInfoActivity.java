/*
 * Shows the signed-in user's avatar, nickname and account, and lets the user change the avatar or
 * nickname, open the agreement or privacy pages, or log out. initView creates a UserInfoPresenter,
 * reads the session id from shared preferences and asks for the user. The presenter answers
 * through showUserInfo, which caches the entity that the nickname dialog depends on. An avatar
 * change runs as a chain: storage access, a gallery pick, a square crop into a file, then an
 * upload of that file's path. Each successful update makes the presenter fetch the user again, so
 * the screen redraws from the saved copy.
 */
package com.renralio.voibookassistant.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.base.BaseMvpActivity;
import com.renralio.voibookassistant.constant.ConfigConstant;
import com.renralio.voibookassistant.entity.UserEntity;
import com.renralio.voibookassistant.utils.DensityUtil;
import com.renralio.voibookassistant.utils.FileUtils;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.UriUtils;
import com.renralio.voibookassistant.utils.permission.OnPermissionCallback;
import com.renralio.voibookassistant.utils.permission.PermissionManager;
import com.renralio.voibookassistant.utils.socket.SocketIoService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

@Deprecated
public class UserInfoActivity extends BaseMvpActivity implements View.OnClickListener, UserInfoView {

    //选择图片与裁剪图片的请求码
    private static final int SELECT_PICTURE = ConfigConstant.CODE_PICTURE_SELECT;
    private static final int PHOTO_REQUEST_CUT = ConfigConstant.CODE_PICTURE_CROP;

    @BindView(R.id.iv_user_info_go_back)
    ImageView ivGoBack;
    @BindView(R.id.iv_user_info_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_user_info_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_user_info_account)
    TextView tvAccount;

    /**
     * Assigned only in initView and passed to every presenter call.
     */
    private String sessionId;
    private UserInfoPresenter mPresenter;
    /**
     * Null until the first fetch succeeds, and replaced on each refetch.
     */
    private UserEntity entity;

    //裁剪后的临时存放地址
    private Uri mTempPhotoUri;

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarLight();
        setTopMargin(ivGoBack, 10, 6);

        mPresenter = new UserInfoPresenter(this);
        setBasePresenter(mPresenter);
        sessionId = SharedPreferencesUtils.getCommonString("sessionId");

        getUserInfo();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @OnClick({R.id.iv_user_info_go_back, R.id.iv_user_info_avatar, R.id.tv_user_info_nickname,
            R.id.tv_user_info_agreement, R.id.tv_user_privacy_policy, R.id.btn_user_info_logout})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_info_go_back:
                finish();
                break;
            case R.id.iv_user_info_avatar:
                // On Android 11 and later the all-files access grant is checked first. If it is
                // missing, only the settings request is made, so the user has to tap the avatar
                // again after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        checkPermission();
                    } else {
                        PermissionManager.requestManageAppAllFilePermission(mActivity);
                    }
                } else {
                    checkPermission();
                }
                break;
            case R.id.tv_user_info_nickname:
                editAlertDialog();
                break;
            case R.id.tv_user_privacy_policy:
                jumpToWebView(SharedPreferencesUtils.getCommonString("privacy_policy"));
                break;
            case R.id.tv_user_info_agreement:
                jumpToWebView(SharedPreferencesUtils.getCommonString("user_agreement"));
                break;
            case R.id.btn_user_info_logout:
                SocketIoService.clearServerSession();
                doLogout();
                break;
        }
    }

    /**
     * Opens the picker at once when both storage permissions are held; otherwise it asks for them,
     * and only the all-granted callback goes on to the picker. A partial grant or a temporary
     * denial does nothing, and a permanent denial shows a system dialog.
     */
    private void checkPermission() {
        String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (isPmsAllGranted(permissions)) {
            startSelectPhoto();
        } else {
            PermissionManager.getInstance().start(mActivity, permissions, new OnPermissionCallback() {
                @Override
                public void onAllGranted() {
                    startSelectPhoto();
                }

                @Override
                public void onDeniedForever(ArrayList<String> deniedPermissions) {
                    UserInfoActivity.this.showSystemDialog(getResString(R.string.permission_denied_forever));
                }

                @Override
                public void onGranted(ArrayList<String> grantedPermissions) {
                    //Granted
                }

                @Override
                public void onDenied(ArrayList<String> deniedPermissions) {
                    //denied temporarily
                }
            });
        }
    }

    /**
     * 从相册选择图片
     */
    private void startSelectPhoto() {
        // The chosen image's Uri comes back in onActivityResult under SELECT_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PICTURE);
    }

    private void editAlertDialog() {
        // The dialog pre-fills from the cached entity and compares against it, so it cannot open
        // before the first fetch has filled it.
        if (entity == null) {
            showToast(getResourceString(R.string.data_err));
            return;
        }

        LinearLayout mLinearLayout = new LinearLayout(mActivity);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        final EditText et = new EditText(mActivity);
        et.setText(entity.getNickname());
        et.setTextColor(getResColor(R.color.black_666666));

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayoutParams.setMargins(DensityUtil.dip2px(mActivity, 26),
                DensityUtil.dip2px(mActivity, 10),
                DensityUtil.dip2px(mActivity, 26),
                DensityUtil.dip2px(mActivity, 10));
        et.setLayoutParams(mLayoutParams);
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        mLinearLayout.addView(et);
        et.requestFocus();

        AlertDialog editDialog = new AlertDialog.Builder(mActivity)
                .setTitle("请输入新昵称")
                .setIcon(R.mipmap.ic_launcher_renralio_round)
                .setView(mLinearLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String nickname = et.getText().toString();
                        // An update is sent only for a changed, non-empty name. With the current
                        // nickname "abc", typing "abc" or clearing the field sends nothing, while
                        // "abcd" calls updateNickname.
                        if (!TextUtils.isEmpty(nickname) && !nickname.equals(entity.getNickname())) {
                            mPresenter.updateNickname(sessionId, nickname);
                        }
                    }
                })
                .setNeutralButton("取消", null)
                .show();

        //改变默认字体颜色
        Button pBtn = editDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // AlertDialog creates its buttons when it is shown, so getButton would return null before
        // show().
        pBtn.setTextColor(getResColor(R.color.blue_1B68FF));

        Button nBtn = editDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        nBtn.setTextColor(getResColor(R.color.blue_1B68FF));
    }

    @Override
    public void showUserInfo(UserEntity entity) {
        // The entity is cached before the views are filled, so each refetch also refreshes what
        // the nickname dialog compares against.
        this.entity = entity;
        glideImgWithPlaceholder(entity.getAvatar(), ivAvatar, R.mipmap.ic_avatar_blue);
        tvNickname.setText(this.entity.getNickname());
        tvAccount.setText(this.entity.getAccount());
    }

    @Override
    public void getUserInfo() {
        // The presenter also calls this after a successful update, which reloads the saved values.
        mPresenter.doGetUserInfo(sessionId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or crop returns something other than RESULT_OK and is ignored, which
        // leaves the avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PICTURE:
                    // The picked image is not uploaded directly; it goes to the crop activity
                    // first, and that result arrives under PHOTO_REQUEST_CUT.
                    imageCrop(data.getData());
                    break;
                case PHOTO_REQUEST_CUT:
                    String userAvatarPath;
                    // On Android 11 and later the crop was written to FileUtils.uri when that was
                    // set, so the file is resolved from it. Otherwise the path of mTempPhotoUri is
                    // uploaded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (FileUtils.uri != null) {
                            userAvatarPath = FileUtils.getCropFile(this, FileUtils.uri).getPath();
                        } else {
                            userAvatarPath = mTempPhotoUri.getPath();
                        }
                    } else {
                        userAvatarPath = mTempPhotoUri.getPath();
                    }
                    mPresenter.updateAvatar(sessionId, userAvatarPath);
                    break;
            }
        }
    }

    /**
     * Starts the system crop activity on the picked image with a 1:1 aspect and the configured
     * output size. With return-data false, the crop is written to a file instead of being returned
     * as a bitmap.
     */
    public void imageCrop(Uri uri) {
        //创建存放裁剪文件的临时文件夹
        File tempPath = new File(getUserDir() + ConfigConstant.TEMP_DIR);
        if (!tempPath.exists()) {
            tempPath.mkdirs();
        }
        // Naming the file by the current millisecond gives each crop a new file. The path is built
        // by plain string concatenation, so any separators must already be in getUserDir's result
        // or in TEMP_DIR.
        String imgName = System.currentTimeMillis() + ".jpg";
        File outFile = new File(getUserDir() + ConfigConstant.TEMP_DIR + imgName);
        mTempPhotoUri = UriUtils.fileToUri(outFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        if (!UriUtils.isContentUri(uri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = UriUtils.fileUriToContentUri(uri, this);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", ConfigConstant.CROP_HEAD_IMAGE_WIDTH);
        intent.putExtra("outputY", ConfigConstant.CROP_HEAD_IMAGE_HEIGHT);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("scale", true);

        // On Android 11 and later the output target is FileUtils.uri, which is read right after
        // createImageFile. On older versions the crop writes straight to mTempPhotoUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            FileUtils.createImageFile(this, true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempPhotoUri);
        }
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Returns the "VoiceBook" directory, on external storage when it is available and on internal
     * storage otherwise, and creates the directory if it does not exist.
     */
    public String getUserDir() {
        String path;
        if (FileUtils.hasExternalStorage()) {
            path = FileUtils.getExternalDir("VoiceBook");
        } else {
            path = FileUtils.getInternalStorage("VoiceBook");
        }

        //创建目录
        File userDir = new File(path);
        if (!userDir.exists()) {
            userDir.mkdirs();
        }

        return path;
    }

}
