/*
 * Stores JSONObjects as UTF-8 text files, one per key, in an ACache folder under the app cache
 * directory. put writes a file, getAsJSONObject reads and parses it, and remove deletes it. Every
 * instance from get points at the same folder, so separate instances read and write the same
 * entries.
 */
package com.miretra.tocar.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件缓存: 每个 key 一个文件, 存放在 cacheDir/ACache 下
 */
public class Cache {
    private final File dir;

    private Cache(File dir) {
        this.dir = dir;
        // This runs on each get. The result is ignored, so a folder that already exists does no
        // harm.
        dir.mkdirs();
    }

    public static Cache get(Context context) {
        return new Cache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, JSONObject value) {
        try {
            // The key is used as the file name as it stands, so it must be a valid single file
            // name. An existing file for the key is overwritten.
            Files.write(new File(dir, key).toPath(), value.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only printed, and the caller gets no signal. A later read then
            // finds the old file or none.
            e.printStackTrace();
        }
    }

    public JSONObject getAsJSONObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // A file that can't be read or holds malformed JSON gives null, the same as a missing
            // key, so callers can't tell the cases apart.
            return null;
        }
    }

    public void remove(String key) {
        new File(dir, key).delete();
    }
}
