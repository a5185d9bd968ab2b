/*
 * Runs a two-page bottom-sheet booking flow: a time picker with three day tabs, and a confirm page
 * that submits the chosen time against an order. The builder must set subscriptType and
 * callBackTime before setContentView, because the inflation step ends by choosing the first page
 * from them; type 1 with a callback time opens straight on the confirm page. Each tab fetches that
 * day's slots into its own bucket and renders them through the slot adapter. Tapping a slot stores
 * its schedule text in callBackTime and flips to the confirm page. Confirming reports success or
 * cancellation to the listener and closes the dialog, and closing by hand goes through a
 * two-button confirmation dialog.
 */
package com.galmenix.android.sdk.uikit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.common.TimeUtils;
import com.galmenix.android.sdk.module.appoint.data.AppointGetTimeListDc;
import com.galmenix.android.sdk.module.appoint.data.AppointTime;
import com.galmenix.android.sdk.module.appoint.data.AppointVideoDc;
import com.galmenix.android.sdk.module.appoint.data.TimeSlot;
import com.galmenix.android.sdk.module.appoint.data.TimeSlotAdapter;
import com.galmenix.android.sdk.module.call.widget.DialogCommon;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class HHGuideAppointDialog extends Dialog {
  private static final int PAGE_SELECT_TIME = 0;
  private static final int PAGE_CONFIRM_APPOINTMENT = 1;

  private TextView tabToday, tabTomorrow, tabAfterTomorrow;
  private ImageView closeView;
  private RecyclerView timeSlotRecyclerView;
  private TextView selectedTimeDisplay;
  private Button confirmAppointmentBtn;
  private Dialog closeSureDialog;
  private OnAppointmentListener appointmentListener;
  private String orderId;
  private AppointVideoDc appointVideoDc;
  private TextView titleView;
  private LinearLayout timeSelectLayout;
  private LinearLayout confirmLayout;
  /**
   * Read by the back-key handler to decide whether back returns to the picker or asks to close.
   */
  private int currentPage = PAGE_SELECT_TIME;
  private int selectedTabIndex = 0; // 当前选中的Tab索引：0=今天, 1=明天, 2=后天
  private List<List<AppointTime>> appointTimesByDay; // 存储每天的预约时间数据
  private TimeSlot selectedTimeSlot; // 当前选择的时间段

  // RecyclerView 相关
  private TimeSlotAdapter timeSlotAdapter;
  private List<TimeSlot> timeSlots; // 当前显示的时间段列表
  private ImageView backButton;
  private int subscriptType;
  /**
   * Holds the time that will be submitted: preset by the builder, then overwritten by every slot
   * click.
   */
  private String callBackTime;
  private HHTips tips;


  /**
   * Initialized along with the field, so it already exists when initViews hands it to the adapter.
   */
  private final TimeSlotAdapter.AppointClickListener
      appointListener = new TimeSlotAdapter.AppointClickListener() {
    @Override
    public void onAppointClick(TimeSlot timeSlot) {
      // Only the slot's schedule text is kept for submission; the confirm page formats it for
      // display.
      callBackTime = timeSlot.getAppointTime().timeScheduleDesc;
      selectedTimeSlot = timeSlot;
      showPage(PAGE_CONFIRM_APPOINTMENT);
    }
  };


  public static class HHGuideAppointDialogBuilder {

    private int subscriptType;
    private Context mContext;
    private OnAppointmentListener appointmentListener;
    private String callbackTime;
    private String orderId;

    public HHGuideAppointDialogBuilder(Context mContext) {
      this.mContext = mContext;
    }

    public HHGuideAppointDialogBuilder setAppointmentListener(OnAppointmentListener onAppointmentListener) {
      this.appointmentListener = onAppointmentListener;
      return this;
    }

    public HHGuideAppointDialogBuilder setSubscriptType(int subscriptType) {
      this.subscriptType = subscriptType;
      return this;
    }

    public HHGuideAppointDialogBuilder setCallbackTime(String callbackTime) {
      this.callbackTime = callbackTime;
      return this;
    }

    public HHGuideAppointDialogBuilder setOrderId(String orderId) {
      this.orderId = orderId;
      return this;
    }

    /**
     * Type and callback time are set before setContentView because initState reads them during
     * inflation; the order id and listener are only read on clicks and results, so setting them
     * afterwards is enough.
     */
    public HHGuideAppointDialog build() {
      HHGuideAppointDialog dialog = new HHGuideAppointDialog(mContext);
      dialog.setSubscriptType(subscriptType);
      dialog.setCallBackTime(callbackTime);
      dialog.setContentView(R.layout.dialog_guide_appoint);
      if (appointmentListener != null) {
        dialog.setAppointmentListener(appointmentListener);
      }
      if (orderId != null) {
        dialog.setOrderId(orderId);
      }
      return dialog;
    }
  }

  public interface OnAppointmentListener {
    void onAppointmentConfirmed(String appointmentTime);

    void onAppointmentCancelled();
  }

  public HHGuideAppointDialog(@NonNull Context context) {
    super(context, R.style.HHUI_BottomDialog);
  }

  public boolean isCloseDialogShowing() {
    return closeSureDialog != null && closeSureDialog.isShowing();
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
      // Only outside touches are blocked here; the back key is taken over by onKeyDown instead.
      this.setCanceledOnTouchOutside(false);
      getWindow().setAttributes(layoutParams);
    }
  }

  @Override
  public void setContentView(int resId) {
    // The order matters: initViews creates the adapter, initData builds the day buckets and starts
    // loading today's slots into that adapter, initListener wires the clicks, and initState picks
    // the first page, which needs the views already bound.
    View customView = LayoutInflater.from(getContext()).inflate(resId, null);
    initViews(customView);
    initData();
    initListener();
    initState();
    super.setContentView(customView);
  }

  private void initState() {
    Log.i("state", "subscriptType " + subscriptType + "callBackTime " + callBackTime);
    // Example: type 1 with a callback time opens on the confirm page; type 1 without one, or any
    // other type, opens on the picker.
    if (subscriptType == 1 &&
        callBackTime != null) {
      showPage(PAGE_CONFIRM_APPOINTMENT);
    } else {
      showPage(PAGE_SELECT_TIME);
    }
  }

  public void setSubscriptType(int subscriptType) {
    this.subscriptType = subscriptType;
  }

  public void setCallBackTime(String callBackTime) {
    this.callBackTime = callBackTime;
  }

  private void initViews(View customView) {
    titleView = customView.findViewById(R.id.dialog_bottom_web_title);
    closeView = customView.findViewById(R.id.dialog_bottom_web_close);
    // 获取布局容器
    timeSelectLayout = customView.findViewById(R.id.time_select_layout);
    confirmLayout = customView.findViewById(R.id.confirm_layout);
    // Tab相关视图
    tabToday = customView.findViewById(R.id.tab_today);
    tabTomorrow = customView.findViewById(R.id.tab_tomorrow);
    tabAfterTomorrow = customView.findViewById(R.id.tab_after_tomorrow);
    // RecyclerView相关视图
    timeSlotRecyclerView = customView.findViewById(R.id.time_slot_recycler_view);
    // 第二页视图
    selectedTimeDisplay = customView.findViewById(R.id.selected_time_display);
    confirmAppointmentBtn = customView.findViewById(R.id.confirm_appointment_btn);
    backButton = customView.findViewById(R.id.back_button);

    // 初始化RecyclerView
    timeSlotRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    timeSlotAdapter = new TimeSlotAdapter();
    timeSlotAdapter.setAppointClickListener(appointListener);
    timeSlotRecyclerView.setAdapter(timeSlotAdapter);
  }

  private void initData() {
    // 初始化数据
    timeSlots = new ArrayList<>();

    // 初始化预约时间数据存储
    appointTimesByDay = new ArrayList<>();
    // Exactly three buckets, indexed 0 to 2 like the tabs, so a load's set(dayIndex) for any tab
    // has an entry to replace.
    for (int i = 0; i < 3; i++) {
      appointTimesByDay.add(new ArrayList<>());
    }

    // 初始化预约时间数据控制器
    appointVideoDc = new AppointVideoDc(getContext());

    // 默认选择今天并加载数据
    updateTabSelection(0);
  }

  private void initListener() {
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeDialog();
      }
    });

    // Tab点击事件
    tabToday.setOnClickListener(v -> updateTabSelection(0));
    tabTomorrow.setOnClickListener(v -> updateTabSelection(1));
    tabAfterTomorrow.setOnClickListener(v -> updateTabSelection(2));

    // 确定预约按钮点击事件
    confirmAppointmentBtn.setOnClickListener(v -> {
      // Fast repeated taps are dropped, and nothing is sent until a time exists, either from the
      // builder or from a slot click.
      if (!HHUIUtils.isFastClick() && callBackTime != null) {
        performAppointment(selectedTimeSlot);
      }
    });

    // 返回按钮点击事件
    backButton.setOnClickListener(v -> backToSelect());
  }

  private void backToSelect() {
    showPage(PAGE_SELECT_TIME);
  }
  @Override
  public void dismiss() {
    if (closeSureDialog != null && closeSureDialog.isShowing()) {
      closeSureDialog.dismiss();
    }
    super.dismiss();
  }

  /**
   * Each call builds a fresh confirmation dialog and keeps it in closeSureDialog, so dismiss and
   * isCloseDialogShowing can reach it. Its first button leaves the booking open; its second
   * reports a cancellation and closes this dialog.
   */
  private void closeDialog() {
    // 显示退出确认对话框
    closeSureDialog = DialogCommon.alertWith2Button(
        getContext(),
        R.string.hh_appoint_exit_hint,
        R.string.hh_appoint_exit_appoint,  // 继续预约
        R.string.hh_appoint_exit_exit,      // 退出
        new DialogCommon.AlertListener() {
          @Override
          public void submit() {
            // 继续预约 - 不执行任何操作，让用户继续预约
          }

          @Override
          public void cancel() {
            if (appointmentListener != null) {
              appointmentListener.onAppointmentCancelled();
            }
            // Going through this class's dismiss also closes the confirmation dialog if it is
            // still showing.
            HHGuideAppointDialog.this.dismiss();
          }
        }
    );
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // On the confirm page, back returns to the picker, except for type 1, where the confirm page
      // may be where the flow began, so back asks to close instead. Returning true consumes the
      // key, so the dialog's default back handling does not run.
      if (currentPage == PAGE_CONFIRM_APPOINTMENT && subscriptType != 1) {
        backToSelect();
      } else {
        closeDialog();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  public void setAppointmentListener(OnAppointmentListener appointmentListener) {
    this.appointmentListener = appointmentListener;

  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  /**
   * 加载指定天数的预约时间
   *
   * @param dayIndex 日期索引：0=今天, 1=明天, 2=后天
   */
  private void loadAppointmentTimes(int dayIndex) {
    // A new request goes out on every tab switch, on its own controller, so that its answer fills
    // its own day; the list shows it only while that tab is selected. On failure or null data the
    // list is rebuilt from the bucket's existing contents, which start empty.
    String dateStr = TimeUtils.getNextDayStr(dayIndex);

    AppointGetTimeListDc appointGetTimeListDc = new AppointGetTimeListDc(getContext());
    appointGetTimeListDc.getAppointTimeList(dateStr, new HHDataControllerListener() {
      @Override
      public void onResult(boolean success, String errorMessage) {
        if (success && appointGetTimeListDc.mData != null) {
          appointTimesByDay.set(dayIndex, appointGetTimeListDc.mData);
        } else {
          Logger.e("获取预约时间失败：" + errorMessage);
        }
        // Example: the user taps tomorrow, then the day after, before tomorrow's answer arrives;
        // tomorrow's data still lands in bucket 1, but the list is not redrawn because the
        // selected index is now 2.
        if (dayIndex == selectedTabIndex) {
          updateTimeSlotsByTab(dayIndex);
        }
      }
    });
  }

  /**
   * 切换页面
   *
   * @param page 页面索引
   */
  private void showPage(int page) {
    this.currentPage = page;
    if (page == PAGE_SELECT_TIME) {
      // 更新标题
      updateTitle(getContext().getString(R.string.hh_appoint_dialog_title_select));
      // 第一页：显示时间选择，隐藏确认页面
      timeSelectLayout.setVisibility(View.VISIBLE);
      confirmLayout.setVisibility(View.GONE);
      backButton.setVisibility(View.INVISIBLE);
      closeView.setVisibility(View.VISIBLE);
    } else {
      // 更新标题
      updateTitle(getContext().getString(R.string.hh_appoint_dialog_title_confirm));
      // 第二页：隐藏时间选择，显示确认页面
      timeSelectLayout.setVisibility(View.GONE);
      confirmLayout.setVisibility(View.VISIBLE);
      // The picker hides back and shows close; the confirm page swaps them only for type 2, so for
      // other types they keep whatever visibility they had before.
      if (subscriptType == 2) {
        backButton.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.INVISIBLE);
      }

      // 更新选中的时间显示
      if (callBackTime != null) {
        // Without a callback time, the display keeps its previous text.
        selectedTimeDisplay.setText(TimeUtils.appointTimeHint(callBackTime));
      }
    }
  }

  /**
   * 更新标题
   */
  private void updateTitle(String title) {
    titleView.setText(title);
  }

  /**
   * 更新Tab选择状态
   *
   * @param tabIndex Tab索引：0=今天, 1=明天, 2=后天
   */
  private void updateTabSelection(int tabIndex) {
    // Set before loading so that the load's callback can tell whether this tab is still the
    // selected one.
    selectedTabIndex = tabIndex;

    // 重置所有Tab样式
    resetTabStyle(tabToday);
    resetTabStyle(tabTomorrow);
    resetTabStyle(tabAfterTomorrow);

    // 设置选中Tab样式
    TextView selectedTab = null;
    // Callers pass only 0, 1 or 2; any other index would leave every tab in the unselected style.
    switch (tabIndex) {
      case 0:
        selectedTab = tabToday;
        break;
      case 1:
        selectedTab = tabTomorrow;
        break;
      case 2:
        selectedTab = tabAfterTomorrow;
        break;
    }

    if (selectedTab != null) {
      setSelectedTabStyle(selectedTab);
    }

    // 加载对应天数的预约时间
    loadAppointmentTimes(tabIndex);
  }

  /**
   * 重置Tab样式
   */
  private void resetTabStyle(TextView tab) {
    // Unselected tabs get the plain colour and a transparent background, which replaces the
    // selected shape drawable that setSelectedTabStyle applies.
    tab.setTextColor(getContext().getResources().getColor(R.color.hh_sdk_comment_not_select_color));
    // 清除背景色
    tab.setBackgroundColor(Color.TRANSPARENT);
  }

  /**
   * 设置选中Tab样式
   */
  private void setSelectedTabStyle(TextView tab) {
    tab.setTextColor(getContext().getResources().getColor(R.color.hp_sdk_blue));
    // 选中状态使用shape背景
    tab.setBackgroundResource(R.drawable.hh_tab_selected_bg);
  }

  /**
   * 根据API返回的预约时间生成时间段状态列表
   *
   * @param dayIndex 日期索引
   */
  private void generateTimeSlotsFromApi(int dayIndex) {
    // One TimeSlot is built per AppointTime, in bucket order, and an empty bucket empties the
    // list. The same timeSlots list object is cleared and refilled rather than replaced, and that
    // object is what the adapter receives.
    List<AppointTime> appointTimes = appointTimesByDay.get(dayIndex);
    List<TimeSlot> newTimeSlots = new ArrayList<>();
    for (AppointTime appointTime : appointTimes) {
      TimeSlot timeSlot = new TimeSlot(appointTime);
      newTimeSlots.add(timeSlot);
    }

    // 更新时间段列表
    timeSlots.clear();
    timeSlots.addAll(newTimeSlots);
  }

  /**
   * 根据Tab索引更新时间段状态
   *
   * @param tabIndex Tab索引
   */
  private void updateTimeSlotsByTab(int tabIndex) {
    // 生成新的时间段数据
    generateTimeSlotsFromApi(tabIndex);

    // 更新适配器数据
    timeSlotAdapter.updateTimeSlots(timeSlots);
  }

  /**
   * Created on first use and reused for later error tips.
   */
  private HHTips getHHTips() {
    if (tips == null) {
      tips = new HHTips();
    }
    return tips;
  }

  /**
   * 执行预约确认
   *
   * @param selectedTimeSlot 选中的时间段
   */
  private void performAppointment(TimeSlot selectedTimeSlot) {
    // Two checks stop the request before it is sent: a missing or empty order id, and a missing
    // callback time. Each shows an error tip and leaves the dialog open.
    if (orderId == null || orderId.isEmpty()) {
      Logger.e("订单ID为空，无法预约");
      getHHTips().errorTips(getContext(), "订单ID为空，无法预约");
      return;
    }

    // 使用已选择的预约时间
    String appointTime = callBackTime;
    if (appointTime == null) {
      Logger.e("预约时间格式错误");
      getHHTips().errorTips(getContext(), "请选择预约时间");
      return;
    }

    // The time sent is callBackTime, together with subscriptType.
    appointVideoDc.appointTime(orderId, appointTime, subscriptType, new HHDataControllerListener() {
      @Override
      public void onResult(boolean success, String message) {
        // Success passes the formatted time to onAppointmentConfirmed and failure reports
        // onAppointmentCancelled; either way the dialog closes, so a failed request is not retried
        // here.
        if (success) {
          Logger.i("预约成功：" + callBackTime);
          if (appointmentListener != null) {
            appointmentListener.onAppointmentConfirmed(TimeUtils.appointTimeHint(callBackTime));
          }
        } else {
          Logger.e("预约失败：" + message);
          if (appointmentListener != null) {
            appointmentListener.onAppointmentCancelled();
          }
        }
        HHGuideAppointDialog.this.dismiss();
      }
    });
  }
}
