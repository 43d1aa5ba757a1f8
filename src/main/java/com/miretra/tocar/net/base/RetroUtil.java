/*
 * Builds one Retrofit instance on first use, with Gson conversion and RxJava observables, for the
 * service interfaces. The static helpers let other callers apply the same host override to their
 * own addresses and ports.
 */
package com.miretra.tocar.net.base;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例. 系统属性 mocar.host (如 127.0.0.1:8080) 设置后, 接口, 图片, 页面和锁车连接都改连该主机,
 * 否则用代码中写的地址; 锁车连接的端口由 mocar.lock.port 设置
 */
public class RetroUtil {
    private static final String BASE_URL = "http://203.0.113.10/api/";
    private static RetroUtil instance;
    private final Retrofit retrofit;

    private RetroUtil() {
        retrofit = new Retrofit.Builder()
                .baseUrl(url(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RetroUtil getInstance() {
        if (instance == null) {
            instance = new RetroUtil();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /** 把地址中的 203.0.113.x 主机换成设置的主机 */
    public static String url(String url) {
        String host = System.getProperty("mocar.host");
        // Only the first match is replaced. A setting without a port also drops any port the
        // address had, because the optional port group is part of the match.
        return host == null ? url : url.replaceFirst("203\\.0\\.113\\.\\d+(:\\d+)?", host);
    }

    public static String host(String host) {
        String setting = System.getProperty("mocar.host");
        // Keeps only the part before the first colon, so a host:port setting yields just the host
        // and the given argument is ignored.
        return setting == null ? host : setting.split(":")[0];
    }

    public static int port(int port) {
        // Falls back to the given port when the property is missing or is not a valid integer.
        return Integer.getInteger("mocar.lock.port", port);
    }
}
