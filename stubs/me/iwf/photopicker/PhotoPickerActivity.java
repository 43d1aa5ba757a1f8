// Stand-in for PhotoPicker's picker screen (not served here): lists the images in the app's Pictures dir; a tap returns one.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PhotoPickerActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        // MAX_COUNT is never read here. The real picker lets the user tick up to that many photos
        // before returning.
        boolean gif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                String n = f.getName().toLowerCase();
                if (f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || gif && n.endsWith(".gif")))
                    paths.add(f.getPath());
            }
        }
        Collections.sort(paths);
        for (String p : paths) names.add(new File(p).getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // 点一张即返回这一张 (不超过 MAX_COUNT 张)
            ArrayList<String> selected = new ArrayList<>(Collections.singletonList(paths.get(position)));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            finish();
        });
        setContentView(list);
    }
}
