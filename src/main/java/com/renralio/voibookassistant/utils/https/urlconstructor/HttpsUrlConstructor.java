/*
 * Holds the hosts, the reply code and the endpoint paths the network helpers use. BASE_URL is
 * static final, so it is read once when the class is initialized and later property changes have
 * no effect. Each path starts with "/", so Retrofit resolves it against the root of the base URL's
 * host, dropping any path the base URL carries.
 */
package com.renralio.voibookassistant.utils.https.urlconstructor;

/**
 * 用来存放 URL 的位置
 */

public class HttpsUrlConstructor {
    /**
     * client_type 客户端类型
     */
    public static final String CLIENT_TYPE = "mobile";

    /**
     * 正式服务器地址
     */
    public static final String FORMAL_BASE_URL = "https://api.service.example";

    /**
     * BASE_URL resolves to this host when voibook.base.url is set to it before the class is
     * initialized.
     */
    public static final String TEST_BASE_URL = "https://test.service.example";
    /**
     * Base URL 取 JVM 系统属性 voibook.base.url，未设置时为 FORMAL_BASE_URL
     */
    public static final String BASE_URL = System.getProperty("voibook.base.url", FORMAL_BASE_URL);


    //正常的传输，返回码为0
    public static final int CODE_SUCCESS = 0;

    //通过手机号和验证码登录
    public static final String LOGIN_BY_SMS_CODE = "/bfts/login/code";
    //通过手机号和密码登录
    public static final String LOGIN_BY_PASSWORD = "/bfts/login/password";
    //用户信息
    public static final String GET_USER_INFO = "/bfts/info";
    //获取验证码
    public static final String GET_SMS_CODE = "/bfts/sms";
    // 获取 base_info
    public static final String GET_BASE_INFO = "/bfts/app/base-info";
    // 获取翻译引擎
    public static final String GET_AUTH_AND_ENGINE = "/bfts/translation/engine/no-auth";
    // 修改用户头像
    public static final String CHANGE_USER_AVATAR = "/bfts/account/file/avatar";
    // 修改用户昵称
    public static final String CHANGE_USER_NICKNAME = "/bfts/info/modify/nickname";
    // 解绑蓝牙麦克风
    public static final String DO_UNBIND = "/bfts/mobile-mic/bind/unbind/mobile-mic";
    // 更改二维码 input/output 状态
    public static final String UPDATE_QR_CODE_STATUS = "/bfts/mobile-mic/bind/qr-code/modify";
    // 获取热词列表
    public static final String GET_HOT_LEXICON_LIST = "/bfts/hot-word/list";

    //加选功能列表
    public static final String GET_ADDITIONAL_LIST ="/bfts/additional-services/list";


}
