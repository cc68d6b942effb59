package com.renralio.voibookassistant.utils.iflytek;

/**
 * Title: 科大讯飞相关属性配置
 */

public class IflytekConfig {
    //语音语言
    public static String language = "mandarin";
    /**
     * 发音人
     */
    public static String voicer = "aisjiuxu";

    /**
     * 语速
     */
    public static int SYNCHRONIZE_SPEED = 50;


}
