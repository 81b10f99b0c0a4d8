package com.jalletor.taxwen.jingxuan.Utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * xUtils 网络请求的简单封装。
 */
public class XUtil {

    /** 以表单参数发送 POST 请求 */
    public static <T> Callback.Cancelable Post(String url, Map<String, Object> map, MyCallBack<T> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        return x.http().post(params, callback);
    }
}
