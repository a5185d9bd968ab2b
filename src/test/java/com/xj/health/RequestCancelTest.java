/*
 * Checks that cancelling a presenter mid-request reports no error to its UI. Each test points the
 * app at a local socket that accepts a connection and never replies, then starts one request. Once
 * the connection is accepted, it cancels the presenter and waits for the presenter's job to
 * finish. Ui.error must never have been called.
 */
package com.xj.health;

import static org.junit.Assert.assertEquals;

import com.common.config.AppConfig;
import com.common.data.index.UserIndex;
import com.common.data.product.ProductList;
import com.common.presentation.MPresenter;
import com.common.presentation.index.IndexPresenter;
import com.common.presentation.index.UserIndexUI;
import com.common.presentation.product.ProductPresenter;
import com.common.presentation.product.ProductUI;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A screen that goes away cancels its presenter's requests: a cancelled request is no network error. */
@RunWith(RobolectricTestRunner.class)
public class RequestCancelTest {
    /**
     * Every message Ui.error receives; the tests expect none.
     */
    private final List<String> errors = new ArrayList<>();

    private class Ui implements UserIndexUI, ProductUI {
        @Override
        public void showProgress(boolean show) {
        }

        @Override
        public void error(String error) {
            errors.add(error);
        }

        @Override
        public void showSuccess(String tips) {
        }

        @Override
        public void onUserIndex(UserIndex data) {
        }

        @Override
        public void onProduct(ProductList list) {
        }
    }

    /** Starts request against a server that takes the request and never answers, cancels it, and waits until it has ended. */
    private void cancelWhileLoading(MPresenter presenter, Runnable request) throws IOException {
        // Port 0 picks a free port on the loopback address; a backlog of 1 covers the single
        // connection.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppConfig.INSTANCE.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort());
            // accept blocks, so it runs on another thread while the test idles the main looper.
            CompletableFuture<Socket> accepted = CompletableFuture.supplyAsync(() -> {
                try {
                    return silent.accept();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            request.run();
            // Cancelling only after the accept puts the request in flight rather than still
            // connecting.
            AppRunner.waitFor(accepted::isDone);
            CoroutineScopeKt.cancel(presenter, null);
            Job job = presenter.getCoroutineContext().get(Job.Key);
            // A Job completes only after its children end, and waitFor keeps idling the main
            // looper, so any error callback has run by then.
            AppRunner.waitFor(job::isCompleted);
            // The connection is closed only after the job ends, so the close cannot reach a
            // request that is still running.
            accepted.join().close();
        }
        assertEquals("[]", errors.toString());
    }

    @Test
    public void cancelledIndexRequestIsNoError() throws IOException {
        IndexPresenter presenter = new IndexPresenter(Dispatchers.getMain(), new Ui());
        cancelWhileLoading(presenter, presenter::getIndex);
    }

    @Test
    public void cancelledProductRequestIsNoError() throws IOException {
        ProductPresenter presenter = new ProductPresenter(Dispatchers.getMain(), new Ui());
        cancelWhileLoading(presenter, presenter::getProduct);
    }
}
