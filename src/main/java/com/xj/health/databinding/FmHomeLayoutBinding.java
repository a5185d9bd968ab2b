/*
 * Binds the home fragment to a HomeVM. The constructor finds the banner, the local service panel,
 * two video entries, and the service section with its container. setVm links the section's
 * visibility to an observable flag and gives each video entry its click listener. The contents of
 * the banner, the local service panel and the container are left to the caller.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.home.vm.HomeVM;
import com.xj.health.module.home.widget.LocalServiceView;
import com.xj.health.module.home.widget.VideoType;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;

/**
 * fm_home_layout 的绑定
 */
public class FmHomeLayoutBinding extends ViewDataBinding {
    public final Banner<String, BannerImageAdapter<String>> banner;
    public final LocalServiceView localService;
    public final VideoType doctorVideo;
    public final VideoType expertVideo;
    public final View serviceSection;
    public final LinearLayout serviceContainer;
    private HomeVM vm;

    public FmHomeLayoutBinding(View root) {
        super(root);
        banner = root.findViewById(R.id.banner);
        localService = root.findViewById(R.id.local_service);
        doctorVideo = root.findViewById(R.id.doctor_video);
        expertVideo = root.findViewById(R.id.expert_video);
        serviceSection = root.findViewById(R.id.service_section);
        serviceContainer = root.findViewById(R.id.service_container);
    }

    public HomeVM getVm() {
        return vm;
    }

    public void setVm(HomeVM vm) {
        this.vm = vm;
        // The callback reads getShowService anew each time it runs, so the section follows the
        // latest value. False hides it with GONE.
        observe(vm.getShowService(), () -> serviceSection.setVisibility(vm.getShowService().get() ? View.VISIBLE : View.GONE));
        doctorVideo.setOnClickListener(vm.getOnDoctorVideoClick());
        expertVideo.setOnClickListener(vm.getOnExpertVideoClick());
    }
}
