/*
 * Pager adapter that shows one zoomable image per URL, reusing page views through
 * RecyclePagerAdapter. getCount stays 0 until both setPhotoUrls and setReady(true) have run. Each
 * page's gestures are turned off when it is bound and turned back on once Glide delivers its
 * bitmap or the page is recycled, tracked by the holder's gesturesDisabled flag. A single tap goes
 * to the tap listener. A long press opens a two-item sheet whose first item saves the pager's
 * current photo, which is fetched again through Glide and passed to a lazily created BitmapSaver.
 */
package com.xj.health.common.image.browser;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.android.commons.ui.Views;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.vichms.health.suffer.R;
import com.xj.health.common.image.BitmapSaver;
import com.xj.health.common.image.ImageUtils;

import java.util.List;

/*
 * 图片浏览器适配器
 */

public class PhotoPagerAdapter extends RecyclePagerAdapter<PhotoPagerAdapter.PhotoViewHolder> {

  /**
   * 点击事件监听器
   */
  public interface OnTapListener {
    void onTap();
  }

  private final ViewPager viewPager;
  private OnTapListener tapListener;
  /**
   * Read only in onCreateViewHolder, so enableBlackBackground must come before the pager creates
   * pages; holders made earlier keep a transparent background.
   */
  private boolean blackBackground;
  /**
   * Gates getCount together with photoUrls.
   */
  private boolean ready;
  private List<String> photoUrls;
  private BitmapSaver imageSaver;

  public PhotoPagerAdapter(ViewPager viewPager) {
    this.viewPager = viewPager;
  }

  public void setOnTapListener(OnTapListener tapListener) {
    this.tapListener = tapListener;
  }

  public void enableBlackBackground() {
    blackBackground = true;
  }

  @Override
  public PhotoViewHolder onCreateViewHolder(ViewGroup container) {
    PhotoViewHolder holder = new PhotoViewHolder(container);
    // Zoom is capped at 10x, and a double tap zooms to 2x.
    holder.photoImage.getController().getSettings()
            .setMaxZoom(10)
            .setDoubleTapZoom(2);
    holder.photoImage.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
      @Override
      public void onDown(MotionEvent e) {
      }

      @Override
      public void onUpOrCancel(MotionEvent e) {
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        if (tapListener != null) {
          tapListener.onTap();
        }
        return true;
      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        return false;
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        return false;
      }

      @Override
      public void onLongPress(MotionEvent e) {
        try {
          showSaveDialog();
        } catch (Exception ex) {
          Logger.d(ex.getMessage(), new Object[0]);
        }
      }
    });

    if (blackBackground) {
      holder.container.setBackgroundColor(ContextCompat.getColor(holder.container.getContext(), android.R.color.black));
    } else {
      holder.container.setBackgroundColor(ContextCompat.getColor(holder.container.getContext(), android.R.color.transparent));
    }

    holder.photoImage.getController().enableScrollInViewPager(viewPager);
    // The progress view is visible only while the position animator is at exactly 1; any other
    // position hides it.
    holder.photoImage.getPositionAnimator().addPositionUpdateListener((position, isLeaving) -> holder.progressView.setVisibility(position == 1f ? View.VISIBLE : View.INVISIBLE));

    return holder;
  }

  public void setPhotoUrls(List<String> photoUrls) {
    this.photoUrls = photoUrls;
    // Notifying makes the pager ask getCount again, so the new list size takes effect.
    notifyDataSetChanged();
  }

  public void setReady(boolean ready) {
    // Notifies only on a real change, so repeating setReady(true) does nothing.
    if (this.ready != ready) {
      this.ready = ready;
      notifyDataSetChanged();
    }
  }

  /**
   * Created on first use with the pager's context, then reused for every later save.
   */
  private BitmapSaver getImageSaver() {
    if (imageSaver == null) {
      imageSaver = new BitmapSaver(viewPager.getContext());
    }
    return imageSaver;
  }


  /**
   * 保存当前照片
   */
  public void saveCurrentPhoto() {
    try {
      // Saves the pager's current item, not a chosen one. For example, after swiping to the third
      // page, index 2 picks photoUrls.get(2). A null or too-short list throws here and is only
      // logged by the outer catch.
      int currentItem = viewPager.getCurrentItem();
      final String url = photoUrls.get(currentItem);
      // prepare runs before the load starts, but the actual save happens later in the Glide
      // callback.
      getImageSaver().prepare();
      Glide.with(viewPager.getContext())
              .asBitmap()
              .load(url)
              .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                  try {
                    // Needs its own catch because the outer try has already returned by the time
                    // Glide delivers the bitmap.
                    getImageSaver().save(resource);
                  } catch (Exception ex) {
                    Logger.d(ex.getMessage(), new Object[0]);
                  }
                }

              });
    } catch (Exception ex) {
      Logger.d(ex.getMessage(), new Object[0]);
    }

  }

  private void showSaveDialog() {
    // Only the item at position 0 saves; choosing the second item just dismisses the sheet.
    String[] items = viewPager.getResources().getStringArray(R.array.xj_save_photo);
    new QMUIBottomSheet.BottomListSheetBuilder(viewPager.getContext()).addItem(items[0])
            .addItem(items[1])
            .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
              dialog.dismiss();
              if (position == 0) {
                saveCurrentPhoto();
              }

            })
            .build()
            .show();
  }

  @Override
  public void onBindViewHolder(final PhotoViewHolder holder, int position) {
    // Gestures stay off until the bitmap arrives, so zooming starts only on a loaded image; the
    // flag avoids toggling settings twice.
    if (!holder.gesturesDisabled) {
      holder.photoImage.getController().getSettings().disableGestures();
      holder.gesturesDisabled = true;
    }
    final String url = photoUrls.get(position);

    ImageUtils.preload(url);

    // The spinner fades in after a 300 ms delay, and onResourceReady cancels that animation. A
    // load that finishes sooner therefore never shows the spinner.
    holder.progressView.animate().setStartDelay(300).alpha(1f);
    Glide.with(viewPager.getContext())
            .asBitmap()
            .thumbnail(0.1f)
            .load(url)
            .listener(new RequestListener<Bitmap>() {
              @Override
              public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                holder.progressView.animate().alpha(0f);
                // Returning false lets Glide go on with its normal handling of the target.
                return false;
              }

              @Override
              public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                holder.progressView.animate().cancel();
                holder.progressView.animate().alpha(0f);
                if (holder.gesturesDisabled) {
                  holder.photoImage.getController().getSettings().enableGestures();
                  holder.gesturesDisabled = false;
                }
                return false;
              }
            })
            .into(holder.photoImage);
  }

  @Override
  public void onRecycleViewHolder(PhotoViewHolder holder) {
    // Resetting the page here lets onBind start from a known state. Gestures are re-enabled to
    // match the cleared flag. The Glide request is cleared so a late result cannot land in the
    // reused view. The spinner is hidden at once.
    super.onRecycleViewHolder(holder);
    if (holder.gesturesDisabled) {
      holder.photoImage.getController().getSettings().enableGestures();
      holder.gesturesDisabled = false;
    }
    Glide.with(viewPager.getContext()).clear(holder.photoImage);

    holder.progressView.animate().cancel();
    holder.progressView.setAlpha(0);

    holder.photoImage.setImageDrawable(null);
  }

  @Override
  public int getCount() {
    // Returns 0 while not ready or without a list, so onBindViewHolder is never asked to index a
    // null list.
    return ready && photoUrls != null ? photoUrls.size() : 0;
  }

  static class PhotoViewHolder extends RecyclePagerAdapter.ViewHolder {
    final GestureImageView photoImage;
    final View progressView;
    final View container;
    /**
     * True from bind until the first bitmap is delivered, or until the page is recycled.
     */
    boolean gesturesDisabled;

    PhotoViewHolder(ViewGroup parent) {
      super(Views.inflate(parent, R.layout.xj_photos_item_layout));

      photoImage = Views.find(itemView, R.id.photo_full_image);
      progressView = Views.find(itemView, R.id.photo_full_progress);
      container = Views.find(itemView, R.id.main);

      photoImage.setLongClickable(true);
    }
  }

}
