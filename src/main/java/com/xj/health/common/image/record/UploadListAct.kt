/*
 * A three-column grid over the files passed as JSON, tied to the shared HHUploader: upload
 * callbacks update the matching item by file path, and tapping an item's child view queues its
 * path for upload again. Tapping the item itself selects it in edit mode, opens a PDF in the
 * reader, or opens the image browser, and the menu button toggles edit mode.
 */
package com.xj.health.common.image.record

import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.galmenix.android.sdk.module.common.uploader.HHUploadListener
import com.galmenix.android.sdk.module.common.uploader.HHUploadResponse
import com.galmenix.android.sdk.module.common.uploader.HHUploader
import com.google.gson.Gson
import com.vichms.health.suffer.R
import com.xj.health.application.AppNavigator
import com.xj.health.common.pdf.PDFReaderAct
import com.xj.health.common.uikit.ListAct

/**
 * 上传的图片或 pdf（extra "photos"：Photos 的 json）：三列，上传进度，失败可点重传；
 * 点开浏览；编辑时点选，删除的告诉 RecordManager（RecordEvent DEL）
 */
class UploadListAct : ListAct(), HHUploadListener {
    private var mAdapter: UploadAdapter? = null
    private var mEdit = false

    override fun loadData() {
        val list = Gson().fromJson(intent.getStringExtra("photos"), Photos::class.java).list
        // Registered here and removed in onDestroy, so upload callbacks stop once the screen is
        // gone.
        HHUploader.getUploader().addListener(this)
        bindAdapter {
            it?.layoutManager = GridLayoutManager(this, 3)
            mAdapter = UploadAdapter(list.map { data -> UploadViewModel(data) })
            it?.adapter = mAdapter
            it?.addOnItemTouchListener(object : OnItemChildClickListener() {
                override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Only items with a non-null imageUrl are queued again; the uploader then
                    // reports progress, success or failure back through this screen's listener
                    // methods.
                    mAdapter?.getItem(position)?.imageUrl?.let { path -> HHUploader.getUploader().addFilePath(path) }
                }
            })
        }
    }

    override fun onItemClick(position: Int) {
        val adapter = mAdapter ?: return
        val item = adapter.getItem(position) ?: return
        if (mEdit) {
            adapter.checkIndex(position)
            adapter.notifyItemChanged(position)
        } else if (item.isPdf()) {
            PDFReaderAct.start(this, Uri.parse(item.smallImage))
        } else {
            // PDFs are filtered out so the browser gets only images, and the index is found in
            // that filtered list, e.g. tapping the third item after one PDF opens index 1.
            val photos = adapter.data.filter { !it.isPdf() }
            AppNavigator.openImages(this, photos.mapNotNull { it.smallImage }, photos.indexOf(item))
        }
    }

    override fun needDivider() = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.edit, 0, if (mEdit) R.string.xj_upload_delete else R.string.xj_upload_edit)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.edit) return super.onOptionsItemSelected(item)
        // mEdit flips first, so the when reads the new state: turning on enters edit mode, turning
        // off deletes if anything is selected and otherwise just closes edit mode.
        mEdit = !mEdit
        when {
            mEdit -> mAdapter?.setEditMode()
            mAdapter?.haveSelect() == true -> mAdapter?.doDelAction()
            else -> mAdapter?.closeEditMode()
        }
        // Rebuilds the menu so onCreateOptionsMenu shows the delete or edit title that matches
        // mEdit.
        invalidateOptionsMenu()
        return true
    }

    override fun onDestroy() {
        HHUploader.getUploader().removeListener(this)
        super.onDestroy()
    }

    override fun onSuccess(response: HHUploadResponse) {
        mAdapter?.success(response.filePath)
    }

    override fun onFail(error: String?, path: String?) {
        // Callbacks without a path are ignored, since items are matched by path.
        mAdapter?.setFail(path ?: return)
    }

    override fun onProgress(percent: Int, path: String?) {
        mAdapter?.progress(path ?: return, percent)
    }
}
