/*
 * Inflates a small tool panel with job, flash and close entries and forwards each click, as a
 * ToolsId, to the single listener set through addListener. Clicks made before a listener is set
 * are dropped. The host shows or hides the job and flash entries and swaps the flash icon to match
 * the flash state it tracks elsewhere.
 */
package com.galmenix.android.sdk.module.video.avchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmenix.android.sdk.DrawableIds;
import com.galmenix.android.sdk.LayoutIds;
import com.galmenix.android.sdk.ResId;

public class ChatToolsView extends FrameLayout {

	enum ToolsId {
		job,
		flash,
		close,
	}

	interface OnToolsClick {
		void onClick(ToolsId id);
	}

	private View mJobLayout;
	public ChatToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private View mFlashLayout;
	private ImageView mFlashIcon;

	private void initView() {
		inflate(getContext(), LayoutIds.hp_vchat_tools,this);
		mJobLayout = findViewById(ResId.job_icon_layout);
		mFlashIcon = findViewById(ResId.open_result);
		mFlashLayout = findViewById(ResId.flash_layout);
		mFlashLayout.setOnClickListener(view -> doClick(ToolsId.flash));
		findViewById(ResId.close).setOnClickListener(view -> doClick(ToolsId.close));
		mJobLayout.setOnClickListener(view -> doClick(ToolsId.job));
	}

	private OnToolsClick mClickListener;
	private void doClick(ToolsId id) {
		if (mClickListener != null) {
			mClickListener.onClick(id);
		}
	}

	/**
	 * Replaces any earlier listener, because only one is kept.
	 */
	void addListener(OnToolsClick onToolsClick) {
		mClickListener = onToolsClick;
	}

	void showJob() {
		mJobLayout.setVisibility(View.VISIBLE);
	}
	void hideJob() {
		mJobLayout.setVisibility(View.GONE);
	}

	/**
	 * Only swaps the icon; the caller decides the state and switches the flash itself.
	 */
	public void onFlash(boolean open) {
		mFlashIcon.setImageResource(open ? DrawableIds.hp_flash_open : DrawableIds.hp_flash_close);
	}

	/**
	 * hidden is a boxed Boolean that is unboxed in the if, so passing null throws
	 * NullPointerException.
	 */
	void hiddenFlash(Boolean hidden) {
		if (hidden) {
			mFlashLayout.setVisibility(GONE);
		} else {
			mFlashLayout.setVisibility(VISIBLE);
		}
	}
}
