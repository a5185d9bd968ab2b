/*
 * Lists patient PDFs by creation time and opens the tapped one in PDFReaderAct. start wraps the
 * list in PdfList and puts it into the pdf_list extra as JSON. loadData parses that JSON back and
 * keeps the list. It builds the adapter from createTime values, so adapter positions match list
 * indexes.
 */
package com.xj.health.common.pdf

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.common.data.order.PatientImage
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.xj.health.common.uikit.ListAct

class PdfListAct : ListAct() {

    companion object {

        fun start(context: Context, data: List<PatientImage>){

            // If serialising fails, the stack trace is printed and the screen is not started.
            try {
                val json = Gson().toJson(PdfList(data))

                val intent = Intent(context,PdfListAct::class.java)
                intent.putExtra("pdf_list",json)

                context.startActivity(intent)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    private var list:List<PatientImage>? = null

    override fun loadData() {
        // A missing extra or bad JSON throws inside this block; the error is only logged and no
        // adapter is bound.
        try {

            val json = intent.getStringExtra("pdf_list")
            val pdfList = Gson().fromJson(json,PdfList::class.java)

            list = pdfList.list

            bindAdapter {
                it?.adapter = PdfListAdapter(list?.map { pdf -> pdf.createTime } ?: emptyList())
            }

        }catch (e:Exception){
            Logger.d(e.localizedMessage)
        }
    }

    override fun onItemClick(position: Int) {


        // An out-of-range position, or a null or empty picUrl, does nothing.
        list?.getOrNull(position)?.picUrl?.let {

            if(!TextUtils.isEmpty(it))
                PDFReaderAct.start(this, Uri.parse(it))
        }
    }

    override fun needDivider(): Boolean {
        return false
    }
}
