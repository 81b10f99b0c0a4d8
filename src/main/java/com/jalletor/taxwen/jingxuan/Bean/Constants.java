/*
 * Broadcast action strings, each formed from the same fixed prefix plus its own suffix. Senders
 * and receivers must use these constants for their intents to match.
 */
package com.jalletor.taxwen.jingxuan.Bean;

public class Constants {
    //通知栏自定义广播
    private static final String PACKAGE_NAME="com.jalletor.taxwen.taxwenjingxuan";
    /**
     * For example, this resolves to "com.jalletor.taxwen.taxwenjingxuan.update_homeone". The
     * prefix is a constant string, not the package name read at runtime.
     */
    public static final String ACTION_UPDATE_HOMEONE= PACKAGE_NAME+".update_homeone";
    public static final String ACTION_UPDATE_HOMETWO= PACKAGE_NAME+".update_hometwo";
    public static final String ACTION_UPDATE_HOMETHREE= PACKAGE_NAME+".update_homethree";
    public static final String ACTION_UPDATE_HOMEFOUR= PACKAGE_NAME+".update_homefour";
    public static final String ACTION_UPDATE_INFORMATION= PACKAGE_NAME+".update_information";

    public static final String ACTION_UPDATE_ZIXUNLIST= PACKAGE_NAME+".update_zixunlist";


    //微信支付回调广播
    public static final String ACTION_WEIXINPAY_SUCCRESS= PACKAGE_NAME+".action.weixinpay.succress";
    /**
     * Built like the other actions: the prefix plus ".action.weixinpay.cancle".
     */
    public static final String ACTION_WEIXINPAY_CANCLE= PACKAGE_NAME+".action.weixinpay.cancle";

    public Constants() {
    }
}
