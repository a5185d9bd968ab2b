/*
 * Shows an incoming-call prompt as a full-width sheet pinned to the bottom of the screen, with a
 * doctor's name and avatar, a wait animation, and refuse and accept buttons. The nested builder
 * creates the dialog and inflates the layout through the overridden setContentView, which binds
 * the views, starts the animation and wires the buttons. Only after that does the builder fill in
 * the name, avatar and listener. Either button reports to the listener and then dismisses, and
 * dismissing stops the animation.
 */
package com.galmenix.android.sdk.uikit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.R;
import com.xj.health.common.uikit.widget.WaitView;

public class HHBottomCommingCallDialog extends Dialog {
  private TextView doctorName;
  private ImageView doctorAvatar;
  private Button rejectBtn;
  private Button agreeBtn;
  private WaitView waitView;
  private ComingDialogListener listener;

  public HHBottomCommingCallDialog(@NonNull Context context) {
    super(context, R.style.HHUI_BottomDialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (this.getWindow() != null) {
      Window window = getWindow();
      View decorView = window.getDecorView();
      decorView.setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      getWindow().setAttributes(layoutParams);
      // With cancelable off, neither the back key nor a touch outside closes the prompt, so it
      // ends only through a button or a direct dismiss call.
      setCancelable(false);
    }
  }

  @Override
  public void setContentView(int resId) {
    // Inflating with a null parent means the layout root's own size attributes are not applied, so
    // the window attributes set in onCreate decide the sheet's size.
    View customView = LayoutInflater.from(getContext()).inflate(resId, null);
    doctorName = customView.findViewById(R.id.doctor_name);
    doctorAvatar = customView.findViewById(R.id.doctor_icon);
    rejectBtn = customView.findViewById(R.id.btn_refuse);
    agreeBtn = customView.findViewById(R.id.btn_accept);
    // The wait view is optional in the layout; when present it starts animating as soon as the
    // content is set, before the dialog is shown.
    waitView = customView.findViewById(R.id.waiting);
    if (waitView != null) {
      waitView.start();
    }
    // The two buttons are used here without null checks, so the layout must contain both of them.
    initListener();
    super.setContentView(customView);
  }

  /**
   * Button clicks close through here too, so the animation is stopped before the window goes away.
   */
  public void dismiss() {
    if (waitView != null) {
      waitView.stop();
    }
    super.dismiss();
  }

  private void initListener() {
    rejectBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // The listener runs before the dismiss, while the dialog is still showing; with no
          // listener the click just closes the dialog.
          listener.onRefuse();
        }
        dismiss();
      }
    });
    agreeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onAccept();
        }
        dismiss();
      }
    });
  }

  /**
   * This is a no-op until setContentView has bound the views, which is why the builder calls it
   * after inflating.
   */
  void setDoctorName(String doctorName) {
    if (this.doctorName != null) {
      this.doctorName.setText(doctorName);
    }
  }

  void setDoctorAvatar(String avatar) {
    if (this.doctorAvatar != null) {
      // Glide loads the image asynchronously and shows the default chat icon in its place while
      // loading.
      Glide.with(getContext())
              .load(avatar)
              .apply(new RequestOptions()
                  .placeholder(R.drawable.hh_chat_default_icon))
              .into(this.doctorAvatar);
    }
  }

  /**
   * The buttons read the listener at click time, so setting it after they are wired still takes
   * effect.
   */
  void setListener(ComingDialogListener listener) {
    this.listener = listener;
  }

  public static class HHComingDialogBuilder {
    private Context mContext;
    private String doctorName;
    private String doctorAvatarUrl;
    private ComingDialogListener listener;

    public HHComingDialogBuilder(Context context) {
      this.mContext = context;
    }

    public HHComingDialogBuilder setDoctorName(String doctorName) {
      this.doctorName = doctorName;
      return this;
    }

    public HHComingDialogBuilder setDoctorAvatar(String doctorAvatarUrl) {
      this.doctorAvatarUrl = doctorAvatarUrl;
      return this;
    }

    public HHComingDialogBuilder setListener(ComingDialogListener listener) {
      this.listener = listener;
      return this;
    }

    public HHBottomCommingCallDialog build() {
      HHBottomCommingCallDialog dialog = new HHBottomCommingCallDialog(mContext);
      dialog.setContentView(R.layout.dialog_comming);
      dialog.setDoctorName(doctorName);
      dialog.setDoctorAvatar(doctorAvatarUrl);
      dialog.setListener(listener);
      return dialog;
    }
  }

  public interface ComingDialogListener {
    void onRefuse();

    void onAccept();
  }
}
