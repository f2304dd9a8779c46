/*
 * Holds fixed string keys for channel, ad, analytics and payment settings. It also holds mutable
 * static ad switches that default to "0", two request URL templates and a five-slot parameter
 * pattern joined by vertical bars. The final fields cannot change. The non-final ones are shared
 * global state: any code can reassign them at runtime, and readers see whatever was last written.
 */
package com.pelvavik.channel.util;

/**
 * @Description: 常量管理类
 */
public class Constants {
    /**
     * Fixed string equal to its field name. Being final, it cannot change at runtime, unlike the
     * "0" switches below.
     */
    public static final String REMOVE_AD = "REMOVE_AD";
    // 是否开启Ad
    public static String IS_OPEN_AD = "0";
    // 是否开启插屏Ad
    public static String IS_OPEN_INTERSTITIAL_AD = "0";
    // 是否开启其他平台Ad
    public static String IS_OPEN_OTHER_AD = "0";
    // 屏幕是否点击
    public static String IS_FULL_SCREEN_CLICK = "0";
    // 关掉自己广告，开启其他平台广告
    public static String IS_CLOSE_CNIAD_OPEN_OTHERIAD = "0";
    // 是否首次显示其他banner广告
    public static String IS_FIRST_OTHER_BANNER_AD = "0";
    // 是否首次显示其他插屏广告
    public static String IS_FIRST_OTHER_INTERSTITIAL_AD = "0";
    // 是否首次显示其他视频广告
    public static String IS_FIRST_OTHER_VIDEO_AD = "0";
    /**
     * The stored text is "INTERVAL_TIME", without the AD_ prefix the field name carries, so any
     * code that matches on the literal must use the shorter text.
     */
    public static final String AD_INTERVAL_TIME = "INTERVAL_TIME";
    // 是否自动播放激励视频
    public static String IS_AUTO_VIDEO = "0";
    public static final String AD_BANNER_TIME = "AD_BANNER_TIME";
    // 是否初始化时显示banner
    public static final String INIT_SHOW_BANNER_AD = "INIT_SHOW_BANNER_AD";
    // cnh APP 配置的标题
    public static final String CNH_APP_TITLE = "CNH_APP_TITLE";
    // cnh APP 配置的描述
    public static final String CNH_APP_DESC = "CNH_APP_DESC";
    // chn adpush appid
    public static final String CHN_APP_ID = "CHN_APP_ID";
    // chn adpush appkey
    public static final String CHN_APP_KEY = "CHN_APP_KEY";
    // 穿山甲开屏id
    public static final String CHN_SPLASH_ID = "CHN_SPLASH_ID";
    // 穿山甲激励视频id
    public static String CHN_INTERSTITIAL_VIDEO_ID = "CHN_INTERSTITIAL_VIDEO_ID";
    // 穿山甲插屏id
    public static final String CHN_INTERSTITIAL_ID = "CHN_INTERSTITIAL_ID";
    // 穿山甲bannerid
    public static final String CHN_BANNER_POSITION_ID = "CHN_BANNER_POSITION_ID";
    // 穿山甲广告位id
    public static final String CHN_NATIVE_POSITION_ID = "CHN_NATIVE_POSITION_ID";
    // ad push接口请求地址
    public static String SDK_AD_URL = "http://203.0.113.1/osdk/gi.do?sw=1&p=";
    // ad push 请求参数格式
    public static String AD_PARAMS = "{0}|{1}|{2}|{3}|{4}";
    // ad push 控制接口请求地址
    public static String SDK_ADIT_PARAM_URL = "http://203.0.113.1/osdk/gi.do?adit=0&p=";
    // talking data
    public static final String TD_APP_ID = "TD_APP_ID";
    public static final String TD_CHANNEL_ID = "TD_CHANNEL_ID";
    /**
     * The value equals the field name. Like every final String key here, it is a compile-time
     * constant, so Java copies the literal into each class that uses it. Changing it therefore
     * needs those classes rebuilt.
     */
    public static final String M_CCLS = "M_CCLS";
    // 支付APP_ID
    public static final String APP_ID = "APP_ID";
    /**
     * Holds only the literal "APP_KEY", not a key value; the same holds for the payment keys
     * below.
     */
    public static final String APP_KEY = "APP_KEY";
    // 商户号
    public static final String STORE_ID = "STORE_ID";
    // 支付id
    public static final String PAY_ID = "PAY_ID";
    public static final String G_ID = "G_ID";
    // 签名Key
    public static final String SIGN_KEY = "SIGN_KEY";
    // API_KEY
    public static final String API_KEY = "API_KEY";
    /**
     * Holds only the literal "PRIVATE_KEY"; no secret material is stored in this class.
     */
    public static final String PRIVATE_KEY = "PRIVATE_KEY";
    // APP Secret
    public static final String APP_SECRET = "APP_SECRET";
    // 商品名称
    public static final String GOODS_NAME = "GOODS_NAME";
    // 商品金额
    public static final String GOODS_PRICES = "GOODS_PRICES";
    // 渠道号
    public static final String C_ID = "C_ID";
    // 商户名称
    public static final String MERCHANT_NAME = "MERCHANT_NAME";
    // pay rsa public String
    public final static String PAY_RSA_PUBLIC = "PAY_RSA_PUBLIC";
    // pay rsa private String
    public final static String PAY_RSA_PRIVATE = "PAY_RSA_PRIVATE";
    // correct chargecode-pay code
    public static final String CHANNEL_PAYCODE = "CHANNEL_PAYCODE";

    /**
     * Not final, so unlike the keys above it can be reassigned at runtime and is not inlined into
     * callers; its starting value is "jkyx".
     */
    public static String LAYOUT_JKYX = "jkyx";
}
