/*
 * Runs the About screen. It shows the app version, sets up the toolbar, shows the test-mode marker
 * only in test mode, opens CodeAct on a long press, and opens a registration page in a web view.
 * When a result with request code 1024 arrives, it takes the first picked file, uploads it with
 * PdfUploader, and opens PDFReaderAct on the path the upload returns.
 */
package com.xj.health.module.user

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.common.config.AppConfig
import com.orhanobut.logger.Logger
import com.vincent.filepicker.filter.entity.NormalFile
import com.vichms.health.suffer.R
import com.xj.health.application.AppNavigator
import com.xj.health.common.utils.HtmlUtils
import com.xj.health.common.pdf.PDFReaderAct
import com.xj.health.common.pdf.PdfUploader
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityAboutLayoutBinding
import com.xj.health.module.pay.CodeAct
import androidx.databinding.DataBindingUtil
import java.io.File

class AboutAct : XJActivity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1024: a PDF returned by the file picker
        if (resultCode == Activity.RESULT_OK && requestCode == 1024) {
            // If the extra is missing or the list is empty, getOrNull(0) gives null and no upload
            // is started.
            val list = data?.getParcelableArrayListExtra<NormalFile>("ResultPickFILE")
            val localPath = list?.getOrNull(0)?.f()
            Logger.d("get pdf result ---->${localPath}")

            val filePath = list?.getOrNull(0)?.f()
            val upFile = if (filePath != null) File(filePath) else null
            // Only an existing path leads to an upload, so a cancelled or empty pick ends here.
            upFile?.let { pdfFile ->
                PdfUploader().also { p ->
                    p.setOnUploadedListener { retPath ->
                        PDFReaderAct.start(this, Uri.parse(retPath ?: ""))
                    }
                }.upload(pdfFile.absolutePath)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding =
            DataBindingUtil.setContentView<ActivityAboutLayoutBinding>(this, R.layout.activity_about_layout)
        binding.appVersion.text = HtmlUtils.getVersionName(this)

        initActionBar(binding.actionBarLayout.toolbar)

        // GONE removes the marker from the layout completely in normal builds, rather than only
        // hiding it.
        binding.testModel.visibility = if (AppConfig.isTestMode()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Returning true consumes the long press, so a normal click does not also fire. It opens
        // CodeAct.
        binding.codeEntry.setOnLongClickListener {
            CodeAct.start(this)
            true
        }
        binding.registerLink.setOnClickListener {
            AppNavigator.openWeb(this, "https://admin.app.example/admin-boot/user-reg.html")
        }
    }

}
