/*
 * Covers how the app handles PDFs. A PDF shared to the launcher with a VIEW intent is copied into
 * PdfFileStore while the app moves on to login, and a file not named as a PDF is not kept.
 * PdfListAct opens the tapped file in PDFReaderAct, and the record screen lists an imported PDF. A
 * PDF given by URL is downloaded from a local HTTP server to its pathOf path and reused without a
 * second request.
 */
package com.xj.health.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.common.data.order.PatientImage;
import com.github.barteksc.pdfviewer.PDFView;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.application.AppNavigator;
import com.xj.health.common.pdf.PDFReaderAct;
import com.xj.health.common.pdf.PdfFileStore;
import com.xj.health.common.pdf.PdfListAct;
import com.xj.health.module.LauncherAct;
import com.xj.health.module.user.LoginAct;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {
    /**
     * Fixed content that every test writes and compares; its length is also the download's
     * declared length and the check that a copy is complete.
     */
    private static final byte[] PDF = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** Opens the app with a file shared to it (VIEW intent, file:// Uri); it goes on to login. */
    private void share(File shared) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(shared), "application/pdf");
        LauncherAct launcher = AppRunner.launch(view);
        // Nobody is signed in here, so the launcher's next screen is LoginAct.
        assertEquals(LoginAct.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** Shares a PDF named name; returns the file the app keeps. */
    private File sharePdf(String name) throws Exception {
        File shared = new File(host.getCacheDir(), name);
        Files.write(shared.toPath(), PDF);
        share(shared);
        // The wait lets the copy complete: the kept file's length must reach the full PDF length
        // before the file is returned.
        File kept = new File(PdfFileStore.INSTANCE.store(host, name));
        AppRunner.waitFor(() -> kept.length() == PDF.length);
        return kept;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static File shown(PDFReaderAct reader) {
        return ((PDFView) reader.findViewById(R.id.pdf_view)).getFile();
    }

    @Test
    public void sharedPdfIsKeptAndTheAppGoesOnToLogin() throws Exception {
        assertArrayEquals(PDF, Files.readAllBytes(sharePdf("report.pdf").toPath()));
    }

    @Test
    public void sharedFileThatIsNoPdfIsNotKept() throws Exception {
        File shared = new File(host.getCacheDir(), "note.txt");
        // The bytes and declared type match the kept case; only the file name differs.
        Files.write(shared.toPath(), PDF);
        share(shared);
        // An empty store directory shows that nothing was copied.
        assertEquals(0, PdfFileStore.INSTANCE.dir(host).list().length);
    }

    @Test
    public void pdfListOpensTheTappedPdfInTheReader() throws Exception {
        File local = new File(host.getFilesDir(), "a.pdf");
        Files.write(local.toPath(), PDF);
        // The second PatientImage argument becomes the row's title, as the pdf_name assertion
        // shows.
        PdfListAct.Companion.start(host, Collections.singletonList(new PatientImage(local.getPath(), "2020-05-01", "1")));
        PdfListAct list = next(host, PdfListAct.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        TextView row = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pdf_name);
        assertEquals("2020-05-01", row.getText().toString());
        AppRunner.tap(rows, 0);
        // The reader is given the listed path unchanged.
        assertEquals(local, shown(next(list, PDFReaderAct.class)));
    }

    @Test
    public void recordListsTheImportedPdf() throws Exception {
        File kept = sharePdf("check.pdf");
        AppNavigator.INSTANCE.openRecord(host);
        PdfListAct list = next(host, PdfListAct.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppRunner.tap(rows, 0);
        assertEquals(kept, shown(next(list, PDFReaderAct.class)));
    }

    @Test
    public void urlIsDownloadedOnceToItsPathAndShown() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below to build the URL; the
        // hit counter records how many requests arrived.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/r.pdf", exchange -> {
            hits.incrementAndGet();
            // Declares a fixed length that matches the body, so the download knows its full size.
            exchange.sendResponseHeaders(200, PDF.length);
            exchange.getResponseBody().write(PDF);
            exchange.close();
        });
        files.start();
        // Android's part: FileDownloader's download service, bound in this process
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(host.getApplication()).setComponentNameAndServiceForBindService(null, service.onBind(null));
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/r.pdf";
            // This is the path where PdfFileStore keeps the download for this URL, and the reader
            // must end up showing it.
            File path = new File(PdfFileStore.INSTANCE.pathOf(host, url));
            PDFReaderAct.Companion.start(host, Uri.parse(url));
            PDFReaderAct reader = next(host, PDFReaderAct.class);
            // the download's callbacks reach the main thread 10 ms apart: let that time pass
            AppRunner.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                return path.equals(shown(reader));
            });
            assertArrayEquals(PDF, Files.readAllBytes(path.toPath()));
            int requests = hits.get();
            PDFReaderAct.Companion.start(host, Uri.parse(url));
            assertEquals(path, shown(next(host, PDFReaderAct.class)));
            // Opening the same URL again shows the stored file with no new request, so the file
            // was downloaded only once.
            assertEquals(requests, hits.get());
        } finally {
            // Stops the HTTP server with no delay, even when an assertion fails.
            files.stop(0);
        }
    }
}
