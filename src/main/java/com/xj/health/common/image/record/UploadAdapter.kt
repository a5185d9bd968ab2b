/*
 * Lists UploadViewModel items in a grid and keeps the selection apart from the items in mSelect.
 * Edit mode is a flag on each item. Deleting removes the selected items, posts their URLs as a
 * RecordEvent on EventBus and clears the selection. Progress, failure and success updates find the
 * item by matching its imageUrl. Item views are inflated through data binding, and the binding is
 * kept in the view's tag, where UploadViewHolder reads it back.
 */
package com.xj.health.common.image.record

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vichms.health.suffer.R
import org.greenrobot.eventbus.EventBus

class UploadAdapter(data: List<UploadViewModel>) : BaseQuickAdapter<UploadViewModel, UploadViewHolder>(R.layout.upload_list_item_layout, data) {

    /**
     * Membership is tested with indexOf, so it depends on the models' equals.
     */
    private val mSelect: MutableList<UploadViewModel> = mutableListOf()

    private fun checked(model: UploadViewModel?) : Boolean {
        return mSelect.indexOf(model) >= 0
    }

    private fun getItemByPath(path: String): UploadViewModel? {
        // If several items share a URL, only the first is updated; TextUtils.equals treats two
        // nulls as equal.
        return data.firstOrNull { TextUtils.equals(it.imageUrl, path) }
    }
    /**
     * 切换指定位置的选择状态，
     * @param position
     * @return boolean: 当前是否有选择
     */
    fun checkIndex(position: Int): Boolean {
        // A position outside data throws.
        val model = data[position]
        if (checked(model)) {
            mSelect.remove(model)
        } else {
            mSelect.add(model)
        }
        return mSelect.isNotEmpty()
    }

    /**
     * 切换到编辑状态
     */
    fun setEditMode() {
        setEditMode(true)
    }

    /**
     * 切换到展示状态
     */
    fun closeEditMode() {
        // Unlike setEditMode(), this also refreshes the whole list; that one only sets each
        // item's edit field.
        setEditMode(false)
        notifyDataSetChanged()
    }

    /**
     * This only sets the observable fields and does not notify the adapter.
     */
    private fun setEditMode(isEdit: Boolean) {
        data.forEach {
            it.edit.set(isEdit)
        }
    }

    /**
     * 删除
     */
    fun doDelAction() {
        setEditMode(false)
        // mSelect still holds the removed models here, so the event below lists exactly what was
        // deleted.
        data.removeAll(mSelect)
        val event = RecordEvent(EventType.DEL).apply {
            // A null URL is sent as an empty string; map builds a new list, so clearing mSelect
            // afterwards leaves the event intact.
            mDelList = mSelect.map { it.imageUrl ?: "" }.toList()
        }

        EventBus.getDefault().post(event)
        mSelect.clear()
        notifyDataSetChanged()
    }

    fun haveSelect() : Boolean {
        return mSelect.isNotEmpty()
    }

    override fun convert(helper: UploadViewHolder, item: UploadViewModel?) {
        helper.getBinding()?.setVariable(1, item)
        // Applies the binding at once, so a reused view shows this item's values before it is
        // drawn.
        helper.getBinding()?.executePendingBindings()
        helper.getView<ImageView>(R.id.item)?.let {
            if (item?.isPdf() == true) {
                it.setImageResource(R.drawable.xj_pdf_icon_center)
            } else {
                // thumbnail(0.2f) first shows a copy at one fifth of the size while the full image
                // loads.
                Glide.with(it.context).load(item?.smallImage)
                    .thumbnail(0.2f)
                    .apply(RequestOptions().centerCrop().placeholder(R.drawable.xj_image_place_holder))
                .into(it)
            }
        }
        helper.addOnClickListener(R.id.error_tips)
        helper.setChecked(R.id.select, checked(item))
        helper.getView<ImageView>(R.id.select).isSelected = checked(item)
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
        // Falls back to plain inflation when the layout has no binding; the tag key is the one
        // getBinding reads.
        DataBindingUtil.inflate<ViewDataBinding>(mLayoutInflater, layoutResId, parent, false)?.let {
            val view: View = it.root
            view.setTag(R.id.BaseQuickAdapter_databinding_support, it)
            return view
        } ?: run {
            return super.getItemView(layoutResId, parent)
        }
    }

    fun progress(path: String, step: Int) {
        getItemByPath(path)?.apply {
            // A new progress value also clears the error flag, so a retried upload stops showing
            // as failed.
            this.progress.set(step)
            this.error.set(false)
        }
    }

    fun setFail(path: String) {
        getItemByPath(path)?.apply {
            error.set(true)
        }
    }

    fun success(path: String) {
        getItemByPath(path)?.apply {
            error.set(false)
            progress.set(100)
        }
    }
}
