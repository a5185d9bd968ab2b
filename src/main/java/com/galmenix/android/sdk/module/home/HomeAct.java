/*
 * Home screen that shows a list of cards fed by a HomeViewModel, created lazily through
 * createViewModel. The model's listener turns model events into UI changes: showing the member
 * call dialog, setting the card adapter, scrolling to new cards and toggling the real-name tip and
 * the more-function icon. Refresh and card-message listeners are registered in doOnCreate and
 * forward into the same model, and release() clears them in onDestroy. The call dialog is also
 * created lazily and reused, and a separate background view fades in under it and is hidden when
 * it is dismissed.
 */
package com.galmenix.android.sdk.module.home;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.utils.HHStringUtils;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.CallNotify;
import com.galmenix.android.sdk.module.call.CallType;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.call.widget.DialogCommon;
import com.galmenix.android.sdk.module.call.widget.HomeCallDialog;
import com.galmenix.android.sdk.module.call.widget.OnCallDialogListener;
import com.galmenix.android.sdk.module.card.CardAdapter;
import com.galmenix.android.sdk.module.home.right.FuncAdapter;
import com.galmenix.android.sdk.module.home.right.MoreFuncDialog;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.tim.Body;
import com.galmenix.android.sdk.module.message.CustomMessage;
import com.galmenix.android.sdk.module.message.OnMessageListener;
import com.galmenix.android.sdk.uikit.HHActivity;
import com.galmenix.android.sdk.uikit.widget.HHLoadingView;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.orhanobut.logger.Logger;

public class HomeAct extends HHActivity {
    private HHLoadingView mLoading;
    private RecyclerView mRecycler;
    private HomeViewModel mViewModel;
    private FrameLayout mPopWindowBg; //由于使用了dialog，需要添加一个背景
    private HomeCallDialog mCallDialog;
    private ImageView mMoreFunctionView;
    private TextView mRealNameTips;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hh_home_layout;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        initView();
        createViewModel().loadCard();
        //监听首页刷新
        HomeRefresh.addListener(new HomeRefresh.OnRefresh() {
            @Override
            public void onRefresh(String buyId) {
                // Each home refresh passes its buy id straight to the model.
                createViewModel().refreshBuy(buyId);
            }
        });
        //监听消息
        CustomMessage.getInstance().addCardListener(new OnMessageListener() {
            @Override
            public boolean onMessage(Body body, String type) {
                createViewModel().onMessage(body, type);
                // Every card message is handed to the model and reported as handled by returning
                // true.
                return true;
            }
        });
        //是否是在登录状态
        if (!Caches.checkLogin(this)) {
            HHTips tips = new HHTips();
            tips.errorTips(this, "请先登录后使用");
            finish();
        }
    }

    protected void initView() {
        // The configured title replaces the default only when it is non-empty.
        if (!TextUtils.isEmpty(HHConfig.messageTitle)) {
            setTitle(HHConfig.messageTitle);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        initActionBar(toolbar);
        View callLayout = findViewById(R.id.call_layout);
        // The model loads the members and answers through onShowCallDialog, which opens the call
        // dialog via showDialog.
        callLayout.setOnClickListener(v -> createViewModel().doGetMembers());

        mPopWindowBg = findViewById(R.id.pop_bg);
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mLoading = findViewById(R.id.loading);
        mLoading.setColor(ContextCompat.getColor(this, R.color.hp_black_96));
        // The spinner keeps running until doShowContent stops and hides it once an adapter
        // arrives.
        mLoading.start();

        mMoreFunctionView = findViewById(R.id.hh_more_function);
        // The more-function view is looked up with a null check here, so its click listener is
        // attached only when the layout contains it.
        if (mMoreFunctionView != null) {
            mMoreFunctionView.setOnClickListener(v -> doMoreFuncClick());
        }

        mRealNameTips = findViewById(R.id.hh_real_name_tips);
        // The tip string is formatted as HTML before display. Tapping it sends the user to the
        // model's real-name flow.
        mRealNameTips.setText(HHStringUtils.formatHtml(getString(R.string.hh_home_notify_real_name)));
        mRealNameTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createViewModel().forRealName();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With hideUserCenter set, the user menu is not inflated, so the user item handled in
        // onOptionsItemSelected never appears.
        if (HHConfig.mMessageOptions != null && HHConfig.mMessageOptions.hideUserCenter) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.hh_menu_home_user, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        createViewModel().doResume(); //使mViewModel不能为null
    }

    //-----------------------------------------callDialog-------------------------------
    private void showDialog(Members members) {
        // The dialog is bound to the latest members and anchored to the video layout, and then the
        // background is faded in behind it.
        createCallDialog().bindData(members).show(findViewById(R.id.video_layout));
        showPopWindowBg();
    }

    private HomeCallDialog createCallDialog() {
        // Built once and reused, so the listener is attached only the first time.
        if (mCallDialog == null) {
            mCallDialog = new HomeCallDialog(this).addListener(new OnCallDialogListener() {
                @Override
                public void onDismiss() {
                    // Dismissal is the only path shown that hides the background again.
                    hidePopWindowBg();
                }

                @Override
                public void onCall(long userId) {
                    HHCall.create(HomeAct.this).call(userId);
                }

                @Override
                public void onEdit(HHUserPro userPro) {
                    DialogCommon.alertEditMember(HomeAct.this, userPro);
                }

                @Override
                public void onAddMember() {
                    SDKRoute.addMember(HomeAct.this);
                }

                //添加全院体筛
                @Override
                public void onForceCall(long userId) {
                    // Places the call with the code of CallType.all and does not use the userId it
                    // receives.
                    HHCall.create(HomeAct.this).call(CallType.all.getCode());
                }

                @Override
                public void onMultiCall(HHUserPro userPro) {
                    // The listener copies the member's name, uuid and photo into the hearer, which
                    // is passed along with the same all-type call code.
                    HHOverHearer hearer = new HHOverHearer();
                    hearer.name = userPro.name;
                    hearer.uuid = userPro.uuid;
                    hearer.photourl = userPro.photourl;
                    //全院体筛
                    HHCall.create(HomeAct.this).call(CallType.all.getCode(), hearer);
                }
            });
        }
        return mCallDialog;
    }

    private void showPopWindowBg() {
        // The background is made visible at alpha 0, then animated to 1 over 800 ms with
        // deceleration, played once. Any exception is logged and not thrown.
        try {
            mPopWindowBg.setVisibility(View.VISIBLE);
            mPopWindowBg.setAlpha(0f);
            ObjectAnimator popAnimator = ObjectAnimator.ofFloat(mPopWindowBg, "alpha", 0f, 1f);
            popAnimator.setDuration(800);
            popAnimator.setInterpolator(new DecelerateInterpolator());
            popAnimator.setRepeatCount(0);
            popAnimator.start();
        } catch (Exception e) {
            Logger.e("showPopBg error:" + e.getMessage());
        }
    }

    private void hidePopWindowBg() {
        try {
            // Alpha is reset to 0 along with hiding, which matches the starting point of the next
            // fade-in.
            mPopWindowBg.setVisibility(View.GONE);
            mPopWindowBg.setAlpha(0f);
        } catch (Exception e) {
            Logger.e("hidePopBg error:" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    private void release() {
        // All steps share one try block. If one throws, the steps after it are skipped and only
        // the error is logged.
        try {
            if (mCallDialog != null) mCallDialog.clear();
            if (mViewModel != null) mViewModel.release();
            HomeRefresh.clear();
            CustomMessage.getInstance().clearCardListener();
            mLoading.stop();
        } catch (Exception e) {
            Logger.e("Home release error:" + e.getMessage());
        }
    }

    private HomeViewModel createViewModel() {
        // Every use of the model goes through this method, so the model and its single listener
        // exist from the first call onward.
        if (mViewModel == null) {
            mViewModel = new HomeViewModel(this);
            mViewModel.addListener(new HomeViewModel.OnHomeVMListener() {
                        @Override
                        public void onShowCallDialog(Members members) {
                            showDialog(members);
                        }

                        @Override
                        public void onShowCard(CardAdapter adapter) {
                            doShowContent(adapter);
                        }

                        @Override
                        public void onNewCard() {
                            try {
                                if (mRecycler != null && mRecycler.getAdapter() != null) {
                                    // Scrolls to the last card. Example: 5 items give index 4. An
                                    // empty list gives -1, which scroll2Bottom ignores.
                                    scroll2Bottom(mRecycler.getAdapter().getItemCount() - 1);
                                }
                            } catch (Exception e) {
                                Logger.e("onNewCard error:" + e.getLocalizedMessage());
                            }
                        }

                        @Override
                        public void onAuthState(boolean auth) {
                            try {
                                if (mRealNameTips != null) {
                                    // A verified user (auth true) hides the real-name tip, and
                                    // otherwise it is shown. The icon is re-evaluated each time
                                    // because canShowMoreFunction may depend on this state.
                                    mRealNameTips.setVisibility(auth ? View.GONE : View.VISIBLE);
                                }
                                doUpdateMoreFunState();
                            } catch (Exception e) {
                                Logger.e("onAuthState Error:" + e.getMessage());
                            }
                        }
                    });
        }
        return mViewModel;
    }

    private void doShowContent(CardAdapter adapter) {
        try {
            // Sets the adapter, queues a scroll to the last card and ends the loading state. With
            // an empty adapter the index is -1, so scroll2Bottom returns early and does not change
            // the recycler's visibility.
            if (mRecycler != null) {
                mRecycler.setAdapter(adapter);
                scroll2Bottom(adapter.getItemCount() - 1);
                mLoading.stop();
                mLoading.setVisibility(View.GONE);
            }
            doUpdateMoreFunState();
        } catch (Exception e) {
            Logger.e("doShowContent error:" + e.getLocalizedMessage());
        }
    }

    private void doUpdateMoreFunState() {
        // The icon is shown only when the model allows it and the config has not turned the
        // feature off.
        if (mViewModel.canShowMoreFunction() && !HHConfig.isCloseMoreFunc) {
            mMoreFunctionView.setVisibility(View.VISIBLE);
        } else {
            mMoreFunctionView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The user menu item opens the settings screen, and any other item goes to the default
        // handling.
        if (item.getItemId() == R.id.user) {
            // 用户中心
            SDKRoute.setting(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void scroll2Bottom(int index) {
        // Negative indexes, from an empty list, are ignored. Otherwise the scroll and the reveal
        // of the recycler run together in a task posted 20 ms later on the view's queue.
        if (index < 0) return;
        mRecycler.postDelayed(() -> {
            mRecycler.scrollToPosition(index);
            mRecycler.setVisibility(View.VISIBLE);
        }, 20);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pending call notifications are cleared after the default back handling.
        CallNotify.clear();
    }

    private void doMoreFuncClick() {
        try {
            // The dialog lists the functions the model currently supports. A tap looks up the item
            // at that position in the FuncAdapter's data and runs its doClick. Errors from
            // building the dialog or from a click are logged, not thrown.
            new MoreFuncDialog(this)
                    .bindData(
                            mViewModel.getSupportFunc(),
                            (adapter, view, position) -> {
                                try {
                                    if (adapter instanceof FuncAdapter) {
                                        ((FuncAdapter) adapter).getData().get(position).doClick(HomeAct.this);
                                    }
                                } catch (Exception e) {
                                    Logger.e("onFunc click error:" + e.getMessage());
                                }
                            })
                    .show();
        } catch (Exception e) {
            Logger.e("doMoreFuncClick error:" + e.getMessage());
        }
    }
}
