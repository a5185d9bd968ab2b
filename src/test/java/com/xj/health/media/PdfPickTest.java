/*
 * Checks the PDF path on the About screen: a PDF is written to the public Downloads folder, the
 * app's pick call starts the file picker for a result, and the test builds that picker from the
 * same intent, taps the file's row and hands the picker's result back to the About activity. The
 * app then uploads the file and starts the reader, whose data string must be the key under which
 * the server stored exactly the written bytes.
 */
package com.xj.health.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.common.pdf.PDFReaderAct;
import com.xj.health.common.pdf.PdfHelper;
import com.xj.health.module.user.AboutAct;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** A PDF picked on the About screen is uploaded, then opened in the reader by its server address. */
@RunWith(RobolectricTestRunner.class)
public class PdfPickTest extends ServerTest {
    @Test
    public void pickedPdfIsUploadedAndOpenedInTheReader() throws Exception {
        MediaFiles.write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.pdf"), MediaFiles.PDF);
        AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
        PdfHelper.INSTANCE.pick(about, null);
        IntentForResult pick = shadowOf(about).getNextStartedActivityForResult();
        assertEquals(1024, pick.requestCode);
        // Empties the started-activity queue, so the wait below sees only what the app starts
        // after the result.
        shadowOf(about).clearNextStartedActivities();
        NormalFilePickActivity picker = Robolectric.buildActivity(NormalFilePickActivity.class, pick.intent).setup().get();
        MediaFiles.tapRow(picker, "report.pdf");
        shadowOf(about).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The reader starts only after the upload, so the test polls until an intent is queued.
        AppRunner.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent reader = shadowOf(about).getNextStartedActivity();
        assertEquals(PDFReaderAct.class.getName(), reader.getComponent().getClassName());
        assertArrayEquals(MediaFiles.PDF, server.getUpload().getFiles().get(reader.getDataString()));
    }
}
