/*
 * Tests RecordManager and RecordPhotoView inside a small Host activity that creates the manager,
 * binds a view model for one record to the view and passes activity results to the manager. Each
 * test writes files into the public DCIM or Downloads folder, goes through the add button's sheet,
 * builds the picker or fills the camera's output from the intent the host started for a result,
 * and hands the result back to the host. Uploads go to a server started for each test. Assertions
 * read the view model's progress and error fields, the counts shown and the server's stored files.
 * After each test the activity, Glide and the server are shut down, and FileProvider's cached
 * roots are cleared.
 */
package com.xj.health.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.vichms.health.suffer.R;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.xj.health.AppRunner;
import com.xj.health.common.image.browser.PhotoBrowserAct;
import com.xj.health.common.image.record.PhotoVM;
import com.xj.health.common.image.record.RecordId;
import com.xj.health.common.image.record.RecordManager;
import com.xj.health.common.image.record.RecordPhotoView;
import com.xj.health.common.image.record.UploadListAct;
import com.xj.health.common.uikit.XJActivity;
import com.zhihu.matisse.ui.MatisseActivity;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

/** Medical-record photos and PDFs of an order, in a screen that hosts them as the order form does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server; close stops it.
     */
    private final StandInServer server = AppRunner.startServer();
    private final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    private ActivityController<Host> controller;
    private Host host;

    /**
     * Public and static so that Robolectric can create it from its class alone.
     */
    public static class Host extends XJActivity {
        RecordManager manager;
        PhotoVM vm;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The view is bound to a view model from this manager, so the manager's uploads show
            // in the view and in the fields the tests read; addEvent is paired with releaseEvent
            // in onDestroy.
            manager = new RecordManager(this, true);
            manager.setNeedPdf(true);
            manager.addEvent();
            vm = manager.createPhotoVM(RecordId.Check);
            RecordPhotoView view = new RecordPhotoView(this, Robolectric.buildAttributeSet().build());
            view.bind(vm);
            setContentView(view);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Without this call, results handed over by receiveResult would never reach the
            // manager.
            manager.onPhotos(requestCode, resultCode, data);
        }

        @Override
        protected void onDestroy() {
            manager.releaseEvent();
            super.onDestroy();
        }
    }

    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup runs the whole start-up sequence through resume and makes the activity visible, so
        // the view exists before tests click it.
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
    }

    @After
    public void close() throws ReflectiveOperationException {
        controller.destroy();
        // Glide keeps one instance for the process; tearing it down keeps this test's requests
        // from reaching the next test.
        Glide.tearDown();
        server.stop();
        // FileProvider keeps the camera folder of this test's files dir for the process; the next test has another
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Taps the add button, then the sheet's item; returns what the app started for a result. */
    private IntentForResult choose(String item) {
        host.findViewById(R.id.add_photo).performClick();
        // Runs the click's posted work, so the sheet dialog is showing before its items are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaFiles.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
        // The request code of this intent tells which source the chosen sheet item started.
        return shadowOf(host).getNextStartedActivityForResult();
    }

    private void pickPhotos(String... names) {
        IntentForResult album = choose("从相册选择");
        assertEquals(10005, album.requestCode);
        // The picker is built from the album intent, so it gets the options the app asked for.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, album.intent).setup().get();
        for (String name : names) MediaFiles.tapRow(picker, name);
        // The result code and data that the picker holds after the confirm click are handed to the
        // host as if the picker had returned.
        assertTrue(MediaFiles.click(picker.getWindow().getDecorView(), "确定"));
        shadowOf(host).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private UploadListAct openList() {
        // The photo area starts the list screen without asking for a result; the screen is built
        // from that intent.
        host.findViewById(R.id.photo_layout).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(UploadListAct.class, intent).setup().get();
    }

    @Test
    public void albumPhotosAreUploadedListedAndOpenInTheBrowser() throws Exception {
        MediaFiles.jpeg(new File(dcim, "a.jpg"));
        MediaFiles.jpeg(new File(dcim, "b.jpg"));
        pickPhotos("a.jpg", "b.jpg");
        // Progress 100 means both uploads are done, and then the server holds one file for each
        // picked photo.
        AppRunner.waitFor(() -> host.vm.getMProgress().get() == 100);
        assertEquals(2, server.getUpload().getFiles().size());
        assertEquals("共2张", text(R.id.photo_count));

        UploadListAct list = openList();
        // Taps row 1, so the browser must receive index 1 and open on that photo.
        AppRunner.tap(list.findViewById(R.id.recycler_view), 1);
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(PhotoBrowserAct.class.getName(), browser.getComponent().getClassName());
        assertEquals(1, browser.getIntExtra("index", -1));
        // Compared as sets: the browser must list exactly the URLs the server stored, in any
        // order.
        assertEquals(server.getUpload().getFiles().keySet(), new HashSet<>(browser.getStringArrayListExtra("xj_photos")));
        ViewPager pages = MediaFiles.openBrowser(browser).findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void aPhotoDeletedInTheGridLeavesTheRecord() throws Exception {
        MediaFiles.jpeg(new File(dcim, "a.jpg"));
        MediaFiles.jpeg(new File(dcim, "b.jpg"));
        pickPhotos("a.jpg", "b.jpg");
        AppRunner.waitFor(() -> host.vm.getMProgress().get() == 100);
        UploadListAct list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The edit menu item is clicked before and after the tap; with it on, tapping row 0
        // removes that photo, as the counts below check.
        shadowOf(list).clickMenuItem(R.id.edit);
        AppRunner.tap(rows, 0);
        shadowOf(list).clickMenuItem(R.id.edit);
        // Two photos minus one: the list, the host's count text and the view model's paths each
        // hold one now.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("共1张", text(R.id.photo_count));
        assertEquals(1, host.vm.getPaths().size());
    }

    @Test
    public void uploadToAStoppedServerShowsTheFailure() throws Exception {
        MediaFiles.jpeg(new File(dcim, "a.jpg"));
        // Stopped before the pick, so the upload cannot reach the server.
        server.stop();
        pickPhotos("a.jpg");
        AppRunner.waitFor(() -> host.vm.getMError().get());
        assertEquals(View.VISIBLE, host.findViewById(R.id.photo_error).getVisibility());
        // The failed photo still counts, while progress stays 0 and the error flag is set.
        assertEquals("共1张", text(R.id.photo_count));
        assertEquals(0, host.vm.getMProgress().get());
    }

    @Test
    public void cameraPhotoAndPdfAreUploaded() throws Exception {
        IntentForResult camera = choose("拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1000, camera.requestCode);
        // Writes the photo into the output URI that the app put in the capture intent, then
        // reports RESULT_OK with no data, as a camera does when given an output.
        try (OutputStream out = host.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            MediaFiles.jpeg(out);
        }
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppRunner.waitFor(() -> host.vm.getMProgress().get() == 100);

        MediaFiles.write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "check.pdf"), MediaFiles.PDF);
        IntentForResult pick = choose("选择PDF文件");
        assertEquals(1024, pick.requestCode);
        NormalFilePickActivity picker = Robolectric.buildActivity(NormalFilePickActivity.class, pick.intent).setup().get();
        MediaFiles.tapRow(picker, "check.pdf");
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // PDFs have their own progress field, apart from the photo progress.
        AppRunner.waitFor(() -> host.vm.getMPdfProgress().get() == 100);
        assertEquals("共1个", text(R.id.pdf_count));
        assertEquals(2, server.getUpload().getFiles().size());
        // The PDF's key is not known here, so it is found among the stored values by its bytes.
        assertTrue(server.getUpload().getFiles().values().stream().anyMatch(bytes -> Arrays.equals(MediaFiles.PDF, bytes)));
    }
}
