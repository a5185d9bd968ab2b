/*
 * Shows a record screen bound to a RecordVM and refreshes the signature area on every resume.
 * onCreate inflates the data-binding layout, sets up the toolbar, gives the binding the view model
 * and takes the title from it. loadSignature then switches between the prompt text and a loaded
 * signature image.
 */
package com.xj.health.module.manager

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.databinding.DataBindingUtil

import com.xj.health.databinding.ActivityManagerRecordLayoutBinding

import com.vichms.health.suffer.R
import com.xj.health.common.utils.HtmlUtils
import com.xj.health.common.image.ImageLoader
import com.xj.health.common.uikit.XJActivity
import com.xj.health.module.manager.vm.RecordVM

class RecordAct : XJActivity() {
    private var binding: ActivityManagerRecordLayoutBinding? = null

    /**
     * Lazy, so the intent is read on first use in onCreate, once the activity exists.
     */
    private val mVM: RecordVM by lazy { RecordVMFactory.create(this, intent) }


    // 加载签名
    private fun loadSignature() {
        binding?.signatureText?.text = HtmlUtils.fromHtml(getString(R.string.xj_order_record_signature_empty))

        binding?.signatureText?.setOnClickListener {
            SignatureAct.start(this)
        }

        binding?.signatureImage?.setOnClickListener {
            SignatureAct.start(this)
        }

        // The image replaces the prompt only if the view model reports a signature and
        // SignatureNavController returns a non-empty string to load.
        if (mVM.hasSignature()) {
            SignatureNavController.from(this).also {
                if (!TextUtils.isEmpty(it)) {
                    binding?.signatureImage?.visibility = View.VISIBLE
                    binding?.signatureText?.visibility = View.GONE

                    ImageLoader.load(binding?.signatureImage, it)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_manager_record_layout)
        initActionBar(binding?.toolbarBinding?.toolbar)

        binding?.vm = mVM
        title = mVM.getTitleText()
    }

    override fun onResume() {
        super.onResume()
        // Running this here re-reads the signature after returning from SignatureAct.
        loadSignature()
    }

}
