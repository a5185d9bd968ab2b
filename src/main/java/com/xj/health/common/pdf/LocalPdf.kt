/*
 * Copies a picked PDF on an IO coroutine and then has the media scanner index the stored path so
 * the file becomes visible. refresh saves the path and opens a MediaScannerConnection with this
 * object as client. Once it connects, onMediaScannerConnected scans that path, and the scan
 * callback disconnects and posts a log runnable. copy does not reuse this instance and does its
 * refresh through a new LocalPdf.
 */
package com.xj.health.common.pdf

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import com.orhanobut.logger.Logger
import com.xj.health.common.util.HandlerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *  需要刷新扫描到 pdf 文件
 */
class LocalPdf(val context:Context): MediaScannerConnection.MediaScannerConnectionClient {

    private var path:String? = null
    /**
     * Kept so the scan callback can disconnect the same connection that refresh opened.
     */
    private var connection: MediaScannerConnection? = null

    override fun onMediaScannerConnected() {
        Logger.d("scan path ---->$path")
        // The null mime type list lets the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(path),
            null
        ) { _, _ ->

            connection?.disconnect()

            HandlerProvider.handler(context).post(ScanSuccessRunnable)
        }
    }

    private object ScanSuccessRunnable : Runnable{
        override fun run() {
            Logger.d("scan file success")
        }
    }

    override fun onScanCompleted(filePath: String?, uri: Uri?) {
        Logger.d("onScanCompleted")
    }

    /**
     * @param path 文件路径
     */
    fun refresh(path: String){

        Logger.d("do refresh scan media path --->$path")
        // Must be set before connect, because onMediaScannerConnected reads it; calling refresh
        // again replaces both the path and the connection.
        this.path = path
        this.connection = MediaScannerConnection(context,this)

        connection?.connect()
    }

    fun copy(context: Context, uri: Uri) {

        val name = uri.lastPathSegment

        name?:return

        // The match ignores case, so a name such as Report.PDF is accepted.
        if(name.endsWith("pdf",true)){
            GlobalScope.launch(Dispatchers.IO){

                PdfCopier(context, uri).start { /* 回调结果不处理 */ }

            }.invokeOnCompletion {
                // A null cause means the coroutine completed normally; a failed or cancelled copy
                // skips the store and refresh.
                if(it == null){
                    // Falls back to "common" if the URI has no last segment.
                    val path = PdfFileStore.store(context, uri.lastPathSegment ?: "common")
                    LocalPdf(context).refresh(path)
                }
            }
        }
    }

}
