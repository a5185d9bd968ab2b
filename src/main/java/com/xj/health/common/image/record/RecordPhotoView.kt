/*
 * Hosts a data-bound layout that shows a photo section and a PDF section for a PhotoVM. bind()
 * stores the view model in the binding, subscribes to its observable flags, count string and paths
 * list, then refreshes everything once. After that, changes to havePhotos or havePdf switch
 * section visibility, and changes to the count or the list reload the thumbnail. Every refresh
 * method returns early while no view model is bound, so nothing is shown until bind() is called.
 */
package com.xj.health.common.image.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableList
import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader
import com.xj.health.databinding.WgRecordPhotoLayoutBinding

/**
 * Only the two-argument constructor exists, so the view is created from an XML layout with an
 * attribute set.
 */
class RecordPhotoView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    init {
        initView()
    }

    private var mBinding: WgRecordPhotoLayoutBinding? = null

    private fun initView() {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.wg_record_photo_layout, this, true)
    }



    /**
     * Each call adds new callbacks without removing earlier ones, so binding the same view model
     * twice makes every change refresh twice.
     */
    fun bind(vm: PhotoVM) {
        mBinding?.vm = vm
        vm.havePhotos.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                checkPhotoLayout()
            }
        })
        vm.havePdf.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                checkPdfLayout()
            }
        })
        // A change to the count text reloads the thumbnail, just as a list change does.
        vm.mCountStr.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                Logger.d("count str changed")
                updateView()
            }
        })
        // Inserts, removals, moves and range changes reload the thumbnail; a whole-list onChanged
        // only logs and does not refresh.
        vm.paths.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<PhotoData>>() {
            override fun onChanged(sender: ObservableList<PhotoData>) {
                Logger.d("onChanged")
            }

            override fun onItemRangeChanged(
                sender: ObservableList<PhotoData>,
                positionStart: Int,
                itemCount: Int
            ) {
                updateView()
            }

            override fun onItemRangeInserted(
                sender: ObservableList<PhotoData>,
                positionStart: Int,
                itemCount: Int
            ) {
                updateView()
            }

            override fun onItemRangeMoved(
                sender: ObservableList<PhotoData>,
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int
            ) {
                updateView()
            }

            override fun onItemRangeRemoved(
                sender: ObservableList<PhotoData>,
                positionStart: Int,
                itemCount: Int
            ) {
                updateView()
            }
        })
        // The callbacks fire only on later changes, so the current state is applied here once.
        updateView()
        checkPhotoLayout()
        checkPdfLayout()
    }

    fun checkPdfLayout() {
        val vm = mBinding?.vm ?: return
        // GONE also takes the section out of the layout, so it uses no space.
        mBinding?.pdfLayout?.visibility = if (vm.havePdf.get()) View.VISIBLE else View.GONE
    }

    fun checkPhotoLayout() {
        val vm = mBinding?.vm ?: return
        mBinding?.photoLayout?.visibility = if (vm.havePhotos.get()) View.VISIBLE else View.GONE
    }

    fun updateView() {
        val vm = mBinding?.vm ?: return
        Logger.d("do photo updateView ")

        /**
         * 只显示第一张照片
         */
        vm.paths.firstOrNull()?.let {
            // This runs only when paths has at least one entry; with an empty list, nothing clears
            // the image view, so it keeps the last image it showed.
            ImageLoader.loadSmall(mBinding?.photoImage, it.path)
        }

    }
}
