// Stand-in for the filepicker library (com.vincent.filepicker, not served): lists the files with the
// asked suffixes in the shared Download and Documents folders and returns the tapped one in
// "ResultPickFILE".
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Only the Suffix extra is read, and a single tap returns one file. The library's other options,
 * such as a maximum count, are ignored.
 */
public class NormalFilePickActivity extends Activity {
    public static final String SUFFIX = "Suffix";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> files = new ArrayList<>();
        for (String folder : new String[] {Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOCUMENTS}) {
            find(Environment.getExternalStoragePublicDirectory(folder), getIntent().getStringArrayExtra(SUFFIX), files);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, files));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<NormalFile> picked = new ArrayList<>();
            picked.add(new NormalFile(files.get(position).getPath()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", picked));
            finish();
        });
        setContentView(list);
    }

    private static void find(File dir, String[] suffixes, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                find(file, suffixes, found);
                continue;
            }
            for (String suffix : suffixes) {
                if (file.getName().toLowerCase(Locale.ROOT).endsWith("." + suffix)) found.add(file);
            }
        }
    }
}
