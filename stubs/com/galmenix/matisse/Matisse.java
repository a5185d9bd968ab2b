// Stand-in for Zhihu Matisse (repackaged as com.galmenix.matisse; not on Maven Central): the
// builder; forResult opens the system's picker for the chosen types (several when more than one
// may be selected).
package com.galmenix.matisse;

import android.app.Activity;
import android.content.Intent;

import com.galmenix.matisse.engine.ImageEngine;

import java.util.Set;

public class Matisse {
    private final Activity activity;
    private Set<MimeType> types;
    private int maxSelectable = 1;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> types, boolean mediaTypeExclusive) {
        this.types = types;
        return this;
    }

    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse showSingleMediaType(boolean single) {
        return this;
    }

    public Matisse maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimes = types.stream().map(t -> t.type).toArray(String[]::new);
        intent.setType(mimes.length == 1 ? mimes[0] : "*/*").putExtra(Intent.EXTRA_MIME_TYPES, mimes);
        // Only allow-multiple reaches the system picker, so more than maxSelectable items may come
        // back. Matisse itself stops selection at the limit.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
