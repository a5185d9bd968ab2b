/*
 * Runs the registration screen through a lazily built RegisterVM. onCreate starts the view model
 * and binds it. A returned pick is handed to the view model, and any local path it gives back is
 * shown in the avatar and reported back to it.
 */
package com.xj.health.module.user

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityRegisterUserLayoutBinding

class RegisterAct : XJActivity() {
    /**
     * The view model is built on first use, which is mVM.start() in onCreate, so intent is read
     * once the activity exists.
     */
    private val mVM by lazy {
        return@lazy RegisterVM(this, intent)
    }

    private var mBinding: ActivityRegisterUserLayoutBinding? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val localPath = mVM.handleActivityResult(requestCode, resultCode, data)
        // A null path means the view model did not accept the result, so the avatar stays
        // unchanged.
        localPath?.let {
            ImageLoader.load(mBinding?.avatar, localPath)
            mVM.onImagePicked(localPath)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_register_user_layout)

        mVM.start()
        mBinding?.setVm(mVM)
    }
}
