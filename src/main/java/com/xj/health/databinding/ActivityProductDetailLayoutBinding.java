/*
 * Binds the product detail screen to a ProductDetailVM. The constructor finds the views and wraps
 * the included toolbar. setViewModel copies the product name, hospital and patient info into their
 * text views, sets the patient line's visibility and gives the submit button its listener.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.xj.health.module.hospital.ProductDetailVM;

/**
 * activity_product_detail_layout 的绑定
 */
public class ActivityProductDetailLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarBinding;
    public final TextView productName;
    public final TextView hospital;
    public final TextView patientInfo;
    public final RecyclerView recyclerView;
    public final Button submitButton;
    private ProductDetailVM viewModel;

    public ActivityProductDetailLayoutBinding(View root) {
        super(root);
        toolbarBinding = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_binding));
        productName = root.findViewById(R.id.product_name);
        hospital = root.findViewById(R.id.hospital);
        patientInfo = root.findViewById(R.id.patient_info);
        recyclerView = root.findViewById(R.id.recycler_view);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public ProductDetailVM getViewModel() {
        return viewModel;
    }

    /**
     * Values are copied once per call, so a later change in the view model shows only after
     * setViewModel runs again. The argument must be non-null, since every getter is called on it.
     */
    public void setViewModel(ProductDetailVM viewModel) {
        this.viewModel = viewModel;
        productName.setText(viewModel.getProductName());
        hospital.setText(viewModel.getHospital());
        patientInfo.setText(viewModel.getPatientInfo());
        // The patient line shows only when isFromOrderDetail is true. Otherwise GONE removes it
        // from the layout entirely.
        patientInfo.setVisibility(viewModel.isFromOrderDetail() ? View.VISIBLE : View.GONE);
        submitButton.setOnClickListener(viewModel.getSubmitClickListener());
    }
}
