/*
 * Shows a PDF passed as the Intent data. HTTP URIs are downloaded once into the path PdfFileStore
 * gives for that URL and then shown from there. Any other URI is shown by using its string as a
 * file path. The empty view stays visible until pdfView is asked to load a file.
 */
package com.xj.health.common.pdf

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityPdfReaderLayoutBinding
import java.io.File

class PDFReaderAct : XJActivity() {

    companion object {
        /**
         * A null uri still starts the screen, but onCreate then loads nothing and the empty view
         * stays shown.
         */
        fun start(context: Context, uri:Uri?){

            val intent = Intent(context,PDFReaderAct::class.java)
            intent.data = uri

            context.startActivity(intent)
        }
    }

    private var binding:ActivityPdfReaderLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this,R.layout.activity_pdf_reader_layout)

        binding?.emptyView?.show(true)

        initActionBar(binding?.toolbarLayout?.toolbar)

        intent.data?.let {

            // The check ignores case, so http, https and HTTP all download; a null scheme compares
            // as false and takes the local branch.
            if(it.scheme?.startsWith("http",true) == true){
                loadPdfFromNet(it)
            }else{
                // The whole URI string is the path, so this branch expects a bare path such as
                // /sdcard/a.pdf.
                showPdfByPath(it.toString())
            }
        }

    }

    private fun showPdfByPath(path:String){

        binding?.pdfView?.fromFile(File(path))?.load()

        // Hidden as soon as loading is requested, not when rendering finishes.
        binding?.emptyView?.hide()
    }

    private fun loadPdfFromNet(uri: Uri){

        val url = uri.toString()

        // Files are cached by URL, so a URL opened before is shown without downloading.
        if (PdfFileStore.exists(this,url)){ showPdfByPath(PdfFileStore.pathOf(this,url)) }
        else{

            // Initialises the downloader before getImpl is used.
            FileDownloader.setup(this)
            FileDownloader
                .getImpl()
                .create(url)
                .setPath(PdfFileStore.pathOf(this,url))
                .setListener(object : FileDownloadListener() {
                    override fun warn(task: BaseDownloadTask?) {

                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun error(task: BaseDownloadTask?, throwable: Throwable?) {

                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun completed(task: BaseDownloadTask?) {
                        Logger.d("download success")
                        // An empty string is passed if the task has no path.
                        showPdfByPath(task?.path?:"")
                    }

                }).start()

        }
    }
}
