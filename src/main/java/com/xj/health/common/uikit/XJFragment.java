/*
 * Base fragment driven by the lifecycle. onCreateView inflates getLayoutId into a data binding,
 * and onViewCreated runs initView then initData. onResume calls lazyLoadData once per view,
 * because the loaded flag is cleared when the view is destroyed.
 */
package com.xj.health.common.uikit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：用 getLayoutId 的布局建立绑定，第一次显示时调用 lazyLoadData
 */
public abstract class XJFragment<B extends ViewDataBinding> extends Fragment {
    private B binding;
    /**
     * False until the first onResume after each view creation.
     */
    private boolean loaded;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void lazyLoadData();

    public B getBinding() {
        return binding;
    }

    public B binding() {
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData on every new view.
        initView();
        initData();
    }

    /** A page of a ViewPager loses its view when it goes far off screen: the new view loads again. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoadData();
        }
    }
}
