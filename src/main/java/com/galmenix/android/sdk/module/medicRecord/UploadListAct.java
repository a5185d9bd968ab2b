/*
 * Shows a three-column staggered grid of upload items passed in through the "images" intent extra
 * and keeps each cell in step with the shared uploader, which calls back on success, failure and
 * progress with a file path. Tapping a cell opens a video player, a PDF viewer, or a photo browser
 * over only the image items. The screen registers as an upload listener while it is created and
 * removes itself when it finishes or is destroyed.
 */
package com.galmenix.android.sdk.module.medicRecord;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.common.uploader.HHUploadListener;
import com.galmenix.android.sdk.module.common.uploader.HHUploadResponse;
import com.galmenix.android.sdk.module.common.uploader.HHUploader;
import com.galmenix.android.sdk.module.video.player.HHVideoAct;
import com.galmenix.android.sdk.uikit.utils.HHFileUtils;
import com.galmenix.android.sdk.uikit.utils.HHStatusBarHelper;
import com.xj.health.common.image.browser.PhotoBrowserAct;

import java.util.ArrayList;

public class UploadListAct extends AppCompatActivity implements HHUploadListener {
    private RecyclerView mRecyclerView;
    private boolean mEdit;
    private static final int COLUMN = 3;

    /**
     * Set only when the intent carries an upload list; it stays null otherwise, which is why every
     * uploader callback checks it before forwarding.
     */
    private UploadAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hh_upload_list_layout);
        initView();
        initData();
    }

    protected void initView() {
        setRequestedOrientation(HHConfig.ORIENTATION);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initActionBar(toolbar);

        mRecyclerView = findViewById(R.id.recycler);
        initRecycler();

        // Removed again in both finish() and onDestroy(), so the shared uploader stops calling
        // this screen once it is closing.
        HHUploader.getUploader().addListener(this);
        HHStatusBarHelper.setStatusBarLightMode(this);
    }

    private void initRecycler() {
        // COLUMN spans are laid out vertically, so items fill rows of three and the grid scrolls
        // up and down.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(COLUMN, RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    protected void initData() {
        // When the extra is absent no adapter is set, leaving the grid empty and the upload
        // callbacks with nothing to update.
        UploadList uploadList = (UploadList) getIntent().getSerializableExtra("images");
        if (uploadList != null) {
            UploadAdapter adapter = new UploadAdapter(uploadList.checkData());
            mRecyclerView.setAdapter(adapter);
            mAdapter = adapter;
            // The lambda captures uploadList, so every click resolves its item against the same
            // object the adapter was built from.
            adapter.setOnItemClickListener(index -> {
                itemClick(uploadList, index);
            });
        }
    }

    /**
     * Chooses the viewer from the item's URL. A video plays directly. A PDF opens by its s3key
     * only when that key is non-null; otherwise the tap does nothing. Anything else opens the
     * photo browser. The same index reads both checkData() and getList(), so both lists must have
     * an entry at that position.
     */
    private void itemClick(UploadList upload, int index) {
        UploadAdapter.UploadItemInfo info = upload.checkData().get(index);
        String url = info.imageUrl;
        String filePath = upload.getList().get(index).s3key;
        Log.i("UploadListAct", "url -- " + url + " - path - " + filePath);

        if (HHFileUtils.isVideo(url)) {
            HHVideoAct.startPlay(this, url, true, true);
        } else if (HHFileUtils.isPdf(url)) {
            if (filePath != null) {
                SDKRoute.browserPdf(this, filePath);
            }
        } else {
            // The photo list leaves out videos and PDFs, so the adapter index cannot be reused and
            // the position is found by URL. For example, items [video, img1, pdf, img2] with img2
            // tapped (adapter index 3) give the photo list [img1, img2] and browser index 1.
            ArrayList<PhotoInfo> list = getPhotoList(upload);
            int imageIndex = getImageIndex(list, url);
            PhotoBrowserAct.show(this, list, imageIndex);
        }
    }

    /**
     * Returns the first position whose URL equals url; TextUtils.equals also treats two nulls as
     * equal. It falls back to 0 when nothing matches, so the browser opens at the first photo.
     */
    private int getImageIndex(ArrayList<PhotoInfo> list, String url) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(url, list.get(i).getUrl())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private ArrayList<PhotoInfo> getPhotoList(UploadList upload) {
        ArrayList<PhotoInfo> list = new ArrayList<>();
        for (UploadAdapter.UploadItemInfo info : upload.checkData()) {
            if (!HHFileUtils.isVideo(info.imageUrl) && !HHFileUtils.isPdf(info.imageUrl)) {
                PhotoInfo photoInfo = new PhotoInfo(info.imageUrl);
                list.add(photoInfo);
            }
        }
        return list;
    }

    /**
     * Forwards the uploaded file's path to the adapter; the callback is ignored when no list was
     * shown.
     */
    @Override
    public void onSuccess(HHUploadResponse response) {
        if (mAdapter != null) mAdapter.updateSuccess(response.filePath);
    }

    @Override
    public void onFail(String error, String path) {
        if (mAdapter != null) mAdapter.updateError(path);
    }

    @Override
    public void onProgress(int progress, String path) {
        if (mAdapter != null) mAdapter.updateProgress(progress, path);
    }

    @Override
    public void finish() {
        // Detaching here stops callbacks as soon as finishing starts rather than at destruction;
        // onDestroy covers a screen destroyed without finish() being called.
        HHUploader.getUploader().removeListener(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        HHUploader.getUploader().removeListener(this);
        super.onDestroy();
    }

    /**
     * Does nothing without a toolbar or when no action bar results from it. The shadow is removed
     * only on Lollipop and later, where action bar elevation is available, and then the up arrow
     * is shown.
     */
    protected void initActionBar(Toolbar toolbar) {
        if (toolbar == null)
            return;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through finish() so the uploader listener is detached; other items
        // return false so the system handles them.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
