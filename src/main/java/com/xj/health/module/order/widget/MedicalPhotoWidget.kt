/*
 * View model for the medical files section: a description and photos or PDFs. Validation requires
 * at least one file and that every upload is done.
 */
package com.xj.health.module.order.widget

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.xj.health.common.image.record.PhotoVM
import com.xj.health.common.vm.ViewModel

/**
 * 病历资料：病情描述和图片/PDF；体检报告、调查问卷（prepare 后）只要图片
 */
class MedicalPhotoWidget(context: Context, val photos: PhotoVM) : ViewModel(context) {
    val descn = ObservableField<String>()
    val title = ObservableField("病历资料")
    val titleVisible = ObservableBoolean(false)
    val descnVisible = ObservableBoolean(true)

    /**
     * Hides the description for the photo-only uses.
     */
    fun prepare() = descnVisible.set(false)

    fun canSubmit() = photos.canSubmit()

    /** 至少一张图片或一个 PDF，并且都已上传 */
    fun isValid(): Boolean {
        if (!photos.havePhotos.get() && !photos.havePdf.get()) {
            // The message uses the current title, for example 请上传病历资料.
            error("请上传${title.get()}")
            return false
        }
        // Having files is not enough: the photos must also be ready to submit.
        return photos.canSubmit()
    }
}
