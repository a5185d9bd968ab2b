/*
 * A search screen that hands each edit of its text field to one search model, chosen once from the
 * "search_type" intent extra, and shows that model's results in a single RecyclerView. The model
 * is built lazily, and it gets a callback that makes the activity call bind again and recolour the
 * list background whenever results arrive. Item taps are passed to the model by position. For
 * order searches the field gets its own hint, and the keyboard opens shortly after layout.
 */
package com.xj.health.module.hospital

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.KeyboardUtil
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivitySearchLayoutBinding

class SearchAct : XJActivity() {

    /**
     * Built on first use rather than at construction, so createViewModel reads the intent of the
     * running activity; the first access comes from a text change, an item tap or a result
     * callback.
     */
    private val mVMDelegate = lazy { createViewModel() }
    private val mVM: SearchVMInterface by mVMDelegate
    private var mBinding: ActivitySearchLayoutBinding? = null

    companion object Companion {
        /**
         * The type string and the caller's bundle go into the extras; SearchDoctor and
         * SearchHospital read the bundle back from the intent.
         */
        fun start(context: Context, type: SearchType, bundle: Bundle) {
            val intent = Intent(context, SearchAct::class.java)
            intent.putExtra("search_type", type.value)
            intent.putExtra("search_bundle", bundle)
            context.startActivity(intent)
        }

        /**
         * A null context starts nothing; no bundle is attached because the order model is built
         * without the intent.
         */
        fun startOrderSearch(context: Context?) {
            context?.let {
                val intent = Intent(context, SearchAct::class.java)
                intent.putExtra("search_type",
                    SearchType.ORDER.value
                )
                context.startActivity(intent)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        val binding = DataBindingUtil.setContentView<ActivitySearchLayoutBinding>(this,
            R.layout.activity_search_layout
        )
        binding.backButton.setOnClickListener {
            finish()
        }

        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every change, including clearing the field, reaches the model; an empty string
                // also resets the background, since clearing may not produce a result callback.
                s?.toString()?.let {
                    if(it.isEmpty()){
                        mBinding?.recyclerView?.setBackgroundResource(android.R.color.white)
                    }

                    mVM.doSearch(it)
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        RecyclerHelper.setup(
            this,
            binding.recyclerView
        )

        // The tapped position goes to the model, which looks the item up in its own data.
        binding.recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                mVM.onItemClick(position)
            }
        })

        mBinding = binding
        // Only order searches change the hint; the other types keep the layout's default.
        if(TextUtils.equals(intent.getStringExtra("search_type"), SearchType.ORDER.value)){
            mBinding?.searchEdit?.setHint(R.string.xj_home_manager_search_hint)
        }

        // Give the layout a moment before bringing up the keyboard
        mBinding?.searchEdit?.postDelayed(Runnable {
            KeyboardUtil.showKeyboard(mBinding?.searchEdit)
        }, 100)

    }

    /**
     * The model sets the adapter first, and the background is then picked from that adapter, e.g.
     * 3 items give the common background colour and 0 items give white; if no adapter is set, the
     * background stays as it was.
     */
    private fun bindList() {
        mVM.bind(mBinding?.recyclerView)
        mBinding?.recyclerView?.adapter?.let {
            if(it.itemCount > 0){
                mBinding?.recyclerView?.setBackgroundResource(R.color.xj_common_bg)
            }else{
                mBinding?.recyclerView?.setBackgroundResource(android.R.color.white)
            }
        }

    }

    /**
     * Each model gets its own copy of this callback and calls it when new results are ready, so
     * the list is rebuilt from the latest data.
     */
    private fun createCallback(): () -> Unit {
        return {
            bindList()
        }
    }

    // Picks the search model from the "search_type" extra; doctor search is the fallback
    private fun createViewModel(): SearchVMInterface {
        val type = intent.getStringExtra("search_type")
        // A null or empty type, or any value that matches no known type, falls through to doctor
        // search.
        return if(TextUtils.isEmpty(type)){
            SearchDoctor(this,
                intent, createCallback()
            )
        } else if(type == SearchType.HOSPITAL.value){
            SearchHospital(this,
                intent, createCallback()
            )
        }else if(type == SearchType.DOCTOR.value){
            SearchDoctor(this,
                intent, createCallback()
            )
        }else if(type == SearchType.ORDER.value){
            SearchOrder(this, createCallback())
        }
        else{
            SearchDoctor(this,
                intent, createCallback()
            )
        }

    }
}
