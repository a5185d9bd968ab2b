/*
 * Binds the record-photo layout to a PhotoVM. The constructor finds an add button plus an image
 * block and a PDF block, each with a count, a progress bar and an error mark. setVm attaches the
 * model's three click listeners and feeds both blocks through the one bindProgress helper, so the
 * image and PDF rows are driven the same way. There is no sameness check here, so calling setVm
 * again re-runs every binding step.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.common.image.record.PhotoVM;

/**
 * wg_record_photo_layout 的绑定
 */
public class WgRecordPhotoLayoutBinding extends ViewDataBinding {
    public final View addPhoto;
    public final View photoLayout;
    public final ImageView photoImage;
    public final TextView photoCount;
    public final ProgressBar photoProgress;
    public final View photoError;
    public final View pdfLayout;
    public final TextView pdfCount;
    public final ProgressBar pdfProgress;
    public final View pdfError;
    private PhotoVM vm;

    public WgRecordPhotoLayoutBinding(View root) {
        super(root);
        addPhoto = root.findViewById(R.id.add_photo);
        photoLayout = root.findViewById(R.id.photo_layout);
        photoImage = root.findViewById(R.id.photo_image);
        photoCount = root.findViewById(R.id.photo_count);
        photoProgress = root.findViewById(R.id.photo_progress);
        photoError = root.findViewById(R.id.photo_error);
        pdfLayout = root.findViewById(R.id.pdf_layout);
        pdfCount = root.findViewById(R.id.pdf_count);
        pdfProgress = root.findViewById(R.id.pdf_progress);
        pdfError = root.findViewById(R.id.pdf_error);
    }

    public PhotoVM getVm() {
        return vm;
    }

    public void setVm(PhotoVM vm) {
        this.vm = vm;
        // Three separate click targets: the add button, the whole image block and the whole PDF
        // block each take their own listener from the model.
        addPhoto.setOnClickListener(vm.getOnPhotoClick());
        photoLayout.setOnClickListener(vm.getOnUploadClick());
        pdfLayout.setOnClickListener(vm.getOnPdfUploadClick());
        bindText(photoCount, vm.getMCountStr());
        bindText(pdfCount, vm.getMPdfCountStr());
        // Image progress and error drive photoProgress and photoError; the next line wires the PDF
        // counterparts to the pdf views.
        bindProgress(photoProgress, vm.getMProgress(), photoError, vm.getMError());
        bindProgress(pdfProgress, vm.getMPdfProgress(), pdfError, vm.getMPdfError());
    }

    /**
     * Pairs a progress bar with its error mark. The bar takes the current progress value, and the
     * error flag shows the mark (VISIBLE) or drops it from layout (GONE). Both lambdas read get()
     * when they run, so each run uses the field's current value.
     */
    private static void bindProgress(ProgressBar bar, ObservableInt progress, View errorMark, ObservableBoolean error) {
        observe(progress, () -> bar.setProgress(progress.get()));
        observe(error, () -> errorMark.setVisibility(error.get() ? View.VISIBLE : View.GONE));
    }
}
