/*
 * Binds an order's detail block to an OrderBaseInfo. setVm joins the patient, time, order number,
 * phone and optional company into one multi-line text, and fills the description, report title and
 * signer texts. It then shows or hides each section by whether its source value is null. Images
 * are not loaded here; only their visibility is set.
 */
package com.xj.health.databinding;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.widget.OrderBaseInfo;
import com.xj.health.module.order.widget.ResubmitDataView;

/**
 * wg_order_detail_info 的绑定：患者和下单信息、病情描述，图片、PDF、签名有内容时才显示
 */
public class WgOrderDetailInfoBinding extends ViewDataBinding {
    public final TextView infoText;
    public final TextView descriptionText;
    public final TextView reportTitle;
    public final TextView signRelation;
    public final ImageView coverImage;
    public final ImageView sealImage;
    public final ImageView signatureImage;
    public final ImageView pdfImage;
    public final ResubmitDataView resubmitView;
    public final ViewGroup stampLayout;
    private OrderBaseInfo vm;

    public WgOrderDetailInfoBinding(View root) {
        super(root);
        infoText = root.findViewById(R.id.info_text);
        descriptionText = root.findViewById(R.id.description_text);
        reportTitle = root.findViewById(R.id.report_title);
        signRelation = root.findViewById(R.id.sign_relation);
        coverImage = root.findViewById(R.id.cover_image);
        sealImage = root.findViewById(R.id.seal_image);
        signatureImage = root.findViewById(R.id.signature_image);
        pdfImage = root.findViewById(R.id.pdf_image);
        resubmitView = root.findViewById(R.id.resubmit_view);
        stampLayout = root.findViewById(R.id.stamp_layout);
    }

    public OrderBaseInfo getVm() {
        return vm;
    }

    public void setVm(OrderBaseInfo vm) {
        this.vm = vm;
        // A null vm is stored but leaves every view unchanged.
        if (vm == null) return;
        StringBuilder info = new StringBuilder();
        // The order number and phone get a label prefix only when present. The company entry is
        // null unless isShowUserCompany is true. Null or empty entries are skipped and the rest
        // are joined by newlines, so patient text plus order id 42, with no time, gives two lines.
        for (String line : new String[]{vm.getPatientText(), vm.getOrderTime(), vm.getOrderId() == null ? null : "订单号：" + vm.getOrderId(),
                vm.getPhoneNum() == null ? null : "联系电话：" + vm.getPhoneNum(), vm.isShowUserCompany() ? vm.getCompanyName() : null}) {
            // The newline is added before each entry after the first, so the text never starts or
            // ends with a line break.
            if (!TextUtils.isEmpty(line)) info.append(info.length() > 0 ? "\n" : "").append(line);
        }
        infoText.setText(info);
        descriptionText.setText(vm.getDescription());
        show(descriptionText, vm.getDescription() != null);
        reportTitle.setText(vm.getReportTitle());
        // The report title's visibility follows the seal URL, not the title text, so it appears
        // together with the seal image.
        show(reportTitle, vm.getSealUrl() != null);
        show(coverImage, vm.getCoverUrl() != null);
        show(sealImage, vm.getSealUrl() != null);
        show(pdfImage, vm.getPatientImages() != null);
        show(resubmitView, vm.getResubmitData() != null);
        show(signatureImage, vm.getSignatureUrl() != null);
        signRelation.setText(vm.getSignRelation() == null ? null : "签名人：" + vm.getSignRelation());
        // The signer line needs both a signature URL and a relation. A relation without a
        // signature stays hidden even though its text is set.
        show(signRelation, vm.getSignatureUrl() != null && vm.getSignRelation() != null);
    }

    /**
     * Hidden views use GONE, so they take no space in the layout.
     */
    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
