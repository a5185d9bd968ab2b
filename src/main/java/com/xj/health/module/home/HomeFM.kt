/*
 * Home page fragment. initView attaches a HomeVM to the binding and sets up the banner adapter,
 * the local-service callback and the two video cards. initData asks the VM to load. On success,
 * showIndex fills the banner and rebuilds the service cards; an error shows as a short toast and
 * leaves the page as it was. lazyLoadData does nothing.
 */
package com.xj.health.module.home

import android.content.Intent
import android.widget.Toast
import com.google.gson.Gson
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader
import com.xj.health.common.uikit.XJFragment
import com.xj.health.databinding.FmHomeLayoutBinding
import com.xj.health.module.home.vm.HomeVM
import com.xj.health.module.home.widget.ServiceDesView
import com.xj.health.module.home.widget.VideoTypeEnum
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 首页：轮播图、本地服务、视频问诊、服务介绍
 */
class HomeFM : XJFragment<FmHomeLayoutBinding>() {
    companion object {
        fun newInstance() = HomeFM()
    }

    /**
     * The VM is created lazily because requireContext throws before the fragment is attached; it
     * is first touched in initView, once a context exists.
     */
    private val mVM by lazy { HomeVM(requireContext()) }

    override fun getLayoutId() = R.layout.fm_home_layout

    override fun initView() {
        val binding = getBinding()
        binding.vm = mVM
        // The banner starts with an empty list, and loadBanner later supplies the image URLs. A
        // banner click passes only the position to the VM.
        binding.banner.setAdapter(object : BannerImageAdapter<String>(emptyList()) {
            override fun onBindView(holder: BannerImageHolder, data: String?, position: Int, size: Int) =
                ImageLoader.load(holder.imageView, data)
        }).setOnBannerListener { _, position -> mVM.bannerDetail(position) }
        binding.localService.bindCallback { mVM.forLocalService(it) }
        binding.doctorVideo.bind(VideoTypeEnum.DOCTOR)
        binding.expertVideo.bind(VideoTypeEnum.EXPERT)
    }

    override fun initData() {
        mVM.loadData { error ->
            if (error != null) Toast.makeText(context, error, Toast.LENGTH_SHORT).show() else showIndex()
        }
    }

    override fun lazyLoadData() {
    }

    private fun showIndex() {
        // Returns quietly when getBinding gives null, so a load that finishes with no binding
        // touches no views.
        val binding = getBinding() ?: return
        mVM.loadBanner(binding.banner)
        // Old cards are removed first so that a repeated load does not stack duplicate cards.
        binding.serviceContainer.removeAllViews()
        mVM.getServiceDes()?.forEachIndexed { index, des ->
            val view = layoutInflater.inflate(R.layout.xj_home_service_item, binding.serviceContainer, false) as ServiceDesView
            view.bind(des)
            view.setOnClickListener {
                // The click serializes the service at the same index to JSON. The index comes from
                // the getServiceDes order, so that list and getServiceAt must line up: card 2
                // opens service 2.
                startActivity(Intent(context, ServiceDetailAct::class.java)
                    .putExtra(ServiceDetailAct.PARAM_CONTENT, Gson().toJson(mVM.getServiceAt(index))))
            }
            binding.serviceContainer.addView(view)
        }
    }
}
