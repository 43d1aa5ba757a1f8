// Stand-in for code19 dev tools' GsonUtil (not served here): serialises with Gson.
package com.code19.library;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String objectToJson(Object o) {
        return GSON.toJson(o);
    }
}
