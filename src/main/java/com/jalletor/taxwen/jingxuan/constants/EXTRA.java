/*
 * Keeps process-wide values in public static fields that any class can read and write, with no
 * synchronisation. A value set on one screen is therefore seen on the next. Nothing here is saved,
 * so after the process restarts every field is back to its initial value.
 */
package com.jalletor.taxwen.jingxuan.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量与共享状态：请求签名、定位、用户资料缓存、发票抬头表单及各界面之间传递的标志。
 */
public class EXTRA {

    /** 图片等资源地址的前缀 */
    public static String HTTP = "https://api.news.example";
    /** 分享页面的地址前缀 */
    public static String ShareUrl = "https://www.news.example";
    public static String WEINXINNUM = "YOUR_WECHAT_SERVICE_ID";
    public static String WEINXINGZNUM = "YOUR_WECHAT_OFFICIAL_ACCOUNT";

    // 请求签名：sign = MD5(密钥 + timestamp + noncestr)
    public static String timestamp = "";
    public static String noncestr = "";
    public static String mysign = "";
    public static String IMEI = "";
    public static String DeviceToken = "";

    // 定位
    public static String CITY = "";
    public static String CITYC = "";
    public static String ADMIN = "";

    // 用户资料
    public static String mnickname = "";
    public static String mheadimg = "";
    public static String mgender = "";
    public static String musername = "";
    public static String missetpwd = "";
    public static String mjobName = "";
    public static String mprovinceName = "";
    public static String mcityName = "";
    public static String mdistrictName = "";
    public static String mstringBirthday = "";

    // 发票抬头表单
    public static String mTYPE = "";
    public static String mTITLETYPE = "";
    public static String mINDANWEI = "";
    public static String mINSHIBIEHAO = "";
    public static String mINPHONE = "";
    public static String mINMAIL = "";
    public static String mINBEIZHU = "";

    /**
     * The int flags start at 0. Their meaning comes from the code that reads and writes them.
     */
    public static int ALLCHOOSE = 0;
    public static int ISBIANJI = 0;
    public static int TYPES = 0;
    public static int isfromXuan = 0;
    public static int islastface = 0;
    /** 商城搜索历史中最后写入的位置，空列表时为 -1 */
    public static int sindex = -1;

    /**
     * The booleans start false. Nothing in this class resets them, so a flag that has been set
     * stays set until some code clears it.
     */
    public static boolean isChacked = false;
    public static boolean isOK = false;
    public static boolean isOperation = false;
    public static boolean isFrist = false;

    /**
     * Shared by reference: anything added to these lists is seen by every class that reads them,
     * for the life of the process.
     */
    public static List<String> historylist = new ArrayList<>();
    public static List<String> historyslist = new ArrayList<>();

    public static String ReceiptCheckStatus = "0";
    public static String ActicalId = "";
    public static String UPDATETIME = "";
    public static String STATUSMESSAGES = "";
    public static String SKUDATA = "规格：选择规格/数量";
    public static String MUSICPATH = "";
    public static String ERWEIMACODE = "";
    /** 发票是否公开（扫码结果打开时读取） */
    public static String opem = "0";

    /** 文件扩展名与 MIME 类型的对应表 */
    public static final String[][] MIME_MapTable = {
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".pdf", "application/pdf"},
            {".txt", "text/plain"},
            {".jpg", "image/jpeg"},
            {".jpeg", "image/jpeg"},
            {".png", "image/png"},
            {".zip", "application/zip"},
            {"", "*/*"}
    };
}
