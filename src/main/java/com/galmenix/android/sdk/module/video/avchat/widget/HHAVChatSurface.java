/*
 * Manages a large and a small TXCloudVideoView for a call, plus a cover layout and watermark taken
 * from the content view. The cover is shown by showCover and showFinish and hidden by
 * videoFrameRendered. The touch listener lets the small view be dragged within screen margins by
 * rewriting its layout margins. A short tap instead swaps the stored large and small account ids
 * once both are set. Rendering surfaces are moved between the two containers by first detaching
 * them from their current parent.
 */
package com.galmenix.android.sdk.module.video.avchat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmenix.android.sdk.ResId;
import com.galmenix.android.sdk.module.user.UserInfo2;
import com.galmenix.android.sdk.utils.HHUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class HHAVChatSurface {
	private Context mContext;
	private TXCloudVideoView mLargeSize;
	private TXCloudVideoView mSmallSize;
	private View mLargeSizePreviewCoverLayout;
	private View mWaterMark;// 水印
	private String largeAccount;
	private String smallAccount;
	private static final int TOUCH_SLOP = 10;
	private int lastX, lastY;
	private Rect paddingRect;
	private int inX;
	private int inY;

	public HHAVChatSurface(Context context, View contentView) {
		// With a null contentView the constructor returns after HHUtils.init, leaving the context,
		// cover and watermark null.
		HHUtils.init(context);
		if (contentView == null)
			return;
		this.mContext = context;
		mLargeSizePreviewCoverLayout = contentView.findViewById(ResId.notificationLayout);
		mWaterMark = contentView.findViewById(ResId.watermark);
		// The watermark stays hidden until a surface is added to the large container.
		mWaterMark.setVisibility(View.GONE);
	}

	public void bindSmallView(TXCloudVideoView v) {
		mSmallSize = v;
	}

	public void initSmallSurfaceView(String smallAccount) {
	}

	private View.OnTouchListener smallPreviewTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int rawX = (int) event.getRawX();
			int rawY = (int) event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Records the start point and the finger's offset inside the view, so the view
					// keeps the same grab point while dragging. For example, a view at screen x
					// 300 touched at 320 gives inX 20, and moving the finger to 500 gives a left
					// edge of 480.
					lastX = rawX;
					lastY = rawY;
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					inX = rawX - location[0];
					inY = rawY - location[1];
					break;
				case MotionEvent.ACTION_MOVE:
					// Distance is the larger of the x and y offsets from the down point, since
					// lastX and lastY are not updated during moves.
					int distance = Math.max(Math.abs(lastX - rawX), Math.abs(lastY - rawY));
					if (distance >= TOUCH_SLOP) {
						if (paddingRect == null) {
							// Margins are 10dp left and right, 20dp top and 70dp bottom, and they
							// are built once on the first drag.
							paddingRect = new Rect(HHUtils.dip2px(10), HHUtils.dip2px(20), HHUtils.dip2px(10),
									HHUtils.dip2px(70));
						}
						int leftMargin = rawX - inX;
						int topMargin = rawY - inY;
						// Clamps the left edge into the margins. For example, with a screen width
						// of 1080, a view width of 300 and a right pad of 30, a left value of 800
						// gives 1100, which is at least 1050, so it becomes 750.
						if (leftMargin <= paddingRect.left) {
							leftMargin = paddingRect.left;
						} else if (leftMargin + view.getWidth() >= HHUtils.screenWidth - paddingRect.right) {
							leftMargin = HHUtils.screenWidth - view.getWidth() - paddingRect.right;
						}
						if (topMargin <= paddingRect.top) {
							topMargin = paddingRect.top;
						} else if (topMargin + view.getHeight() >= HHUtils.screenHeight - paddingRect.bottom) {
							topMargin = HHUtils.screenHeight - view.getHeight() - paddingRect.bottom;
						}

						// The view is positioned by its right margin, so the left edge is
						// converted: 1080 - 300 - 750 = 30. The cast requires the view to sit in a
						// RelativeLayout.
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
						layoutParams.rightMargin = HHUtils.screenWidth - view.getWidth() - leftMargin;
						layoutParams.topMargin = topMargin;
						view.setLayoutParams(layoutParams);
					}
					break;
				case MotionEvent.ACTION_UP:
					// A release more than 5 px from the down point counts as a drag end and does
					// nothing. Because a move needs 10 px, a release 6 to 9 px away is neither a
					// drag nor a tap.
					if (Math.max(Math.abs(lastX - rawX), Math.abs(lastY - rawY)) > 5) {
					} else {
						// Taps are ignored until both account ids are known.
						if (largeAccount == null || smallAccount == null) {
							return true;
						}
						switchRender(smallAccount, largeAccount);
						String temp = largeAccount;
						largeAccount = smallAccount;
						smallAccount = temp;
					}
					break;
			}
			return true;
		}
	};

	private boolean isSelf(String userid) {
		// True when the id matches the logged-in user id stored for this context.
		return TextUtils.equals(userid, UserInfo2.getUserId(mContext));
	}

	public void hide() {
		// Both views must be bound; if either is null nothing changes.
		if (mLargeSize != null && mSmallSize != null) {
			mLargeSize.setVisibility(View.GONE);
			mSmallSize.setVisibility(View.GONE);
		}
	}

	public void show() {
		if (mLargeSize != null && mSmallSize != null) {
			mLargeSize.setVisibility(View.VISIBLE);
			mSmallSize.setVisibility(View.VISIBLE);
		}
	}

	public void showCover() {
		if (mLargeSizePreviewCoverLayout != null)
			mLargeSizePreviewCoverLayout.setVisibility(View.VISIBLE);
	}

	public void showFinish() {
		if (mLargeSizePreviewCoverLayout != null)
			mLargeSizePreviewCoverLayout.setVisibility(View.VISIBLE);
	}

	public void videoFrameRendered() {
		if (mLargeSizePreviewCoverLayout != null)
			mLargeSizePreviewCoverLayout.setVisibility(View.GONE);
	}

	private void switchRender(String userA, String userB) {}

	private void addIntoLargeSizePreviewLayout(SurfaceView targetView) {
		// A view can have only one parent, so it is detached before addView, which would otherwise
		// throw.
		if (targetView.getParent() != null) {
			((ViewGroup) targetView.getParent()).removeView(targetView);
		}
		mLargeSize.addView(targetView);
		// The large surface draws below media overlays, so the small surface can appear on top of
		// it.
		targetView.setZOrderMediaOverlay(false);
		mWaterMark.setVisibility(View.VISIBLE);
	}

	private void addIntoSmallSizePreviewLayout(SurfaceView targetView) {
		if (targetView.getParent() != null) {
			((ViewGroup) targetView.getParent()).removeView(targetView);
		}
		mSmallSize.addView(targetView);
		// The small surface is marked as a media overlay so it draws above the large one, and its
		// container is made visible.
		targetView.setZOrderMediaOverlay(true);
		mSmallSize.setVisibility(View.VISIBLE);
	}

}
