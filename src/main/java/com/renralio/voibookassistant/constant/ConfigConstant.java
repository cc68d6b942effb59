/*
 * Holds constants shared across the app: request codes that tell a picture-selection result from a
 * crop result, the square 180 by 180 head-image crop size, a temp directory name, and the keys,
 * type values and status codes used with QR code data.
 */
package com.renralio.voibookassistant.constant;

/**
 * ================================================
 * 常量类
 * ================================================
 */
public class ConfigConstant {
    /**
     * 请求码 -- 选择图片
     */
    public static final int CODE_PICTURE_SELECT = 301;
    /**
     * 请求码 -- 裁剪图片
     */
    public static final int CODE_PICTURE_CROP = 302;
    /**
     * 头像裁剪宽度
     */
    public static final int CROP_HEAD_IMAGE_WIDTH = 180;
    /**
     * 头像裁剪高度
     */
    public static final int CROP_HEAD_IMAGE_HEIGHT = 180;
    /**
     * 临时文件存放目录
     */
    public static final String TEMP_DIR = "temp/";


    public static final String QR_CODE_TOKEN = "token";
    public static final String QR_CODE_TYPE = "type";
    public static final String QR_CODE_TYPE_LOGIN = "login";
    public static final String QR_CODE_BIND = "mobileMicBind";

    /**
     * QR code statuses run 0 to 3 in the order of their names: not scanned, scanned, logged in,
     * cancelled.
     */
    public static final int QR_CODE_STATUS_NO_SCAN = 0;
    public static final int QR_CODE_STATUS_SCAN = 1;
    public static final int QR_CODE_STATUS_LOGIN = 2;
    public static final int QR_CODE_STATUS_CANCEL = 3;

}
