/*
 * Turns a tap on a member row into an action on OnCallDialogListener. The first overload fetches
 * the latest profile of the cached user, then calls the second overload. It passes null when there
 * is no cached user or the fetch fails, and the second overload then falls back to data.user. The
 * second overload maps position 0 to the account holder and position n to memberList entry n-1,
 * and treats positions past the list as the add-member row. It then chooses multi-call, edit or
 * call. When the Context is an Activity, the call goes through CallPermission first.
 */
package com.galmenix.android.sdk.module.call.widget;

import android.app.Activity;
import android.content.Context;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.user.UserExtension;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.account.HHUserDC;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.video.avchat.sound.AvChatObserver;
import com.galmenix.android.sdk.module.call.data.CallExpertCheck;
import com.galmenix.android.sdk.module.home.CallPermission;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.orhanobut.logger.Logger;

public class DialogCallback {
    public static void callback(final Context context, final int position, final Members data, final boolean isMultiCall, final OnCallDialogListener listener) {
        UserExtension user = Caches.getUserInfo(context);
        if (user != null) {
            // The uuid of the cached user is sent to the controller as text.
            String uuid = String.valueOf(Caches.getUserInfo(context).uuid);
            final HHUserDC userDC = new HHUserDC(context);
            userDC.getUserInfo(uuid, new HHDataControllerListener() {
                @Override
                public void onResult(boolean success, String errorInfo) {
                    if (success) {
                        // On success the controller's mData becomes the latest user; on failure
                        // the second overload falls back to data.user.
                        callback(context, position, data, isMultiCall, userDC.mData, listener);
                    } else {
                        callback(context, position, data, isMultiCall, null, listener);
                    }
                }
            });
        } else {
            callback(context, position, data, isMultiCall, null, listener);
        }
    }

    public static void callback(final Context context, final int position, final Members data, final boolean isMultiCall, HHUserPro latestUser, final OnCallDialogListener listener) {
        try {
            HHUserPro userPro = null;
            // latestUser stands for the account holder. It serves self calls and the expert phone
            // check even when a member was tapped.
            if (latestUser == null && data != null) {
                latestUser = data.user;
            }
            if (position == 0) {  //点击人是本人
                // Multi-call cannot include oneself, so a tip is shown and nothing else runs.
                if (isMultiCall) {
                    new HHTips().errorTips(context, context.getString(R.string.hh_sdk_multi_call_self_tips));
                    return;
                }
                userPro = data != null ? latestUser : null;
            } else {
                if (data != null && data.haveList()) {
                    // Example: with 2 members, positions 1 and 2 pick members and position 3 is
                    // the add row. That row calls onAddMember while data.canAddMember() holds,
                    // otherwise it shows a limit tip.
                    if ((position - 1) >= data.memberList.size()) {
                        if (data.canAddMember()) {
                            listener.onAddMember();
                        } else {
                            new HHTips().errorTips(context, context.getString(R.string.hh_add_member_max_tips));
                        }
                    } else {
                        //点击的成员
                        userPro = data.memberList.get(position - 1);
                    }
                } else {
                    // Without a member list, any non-zero position is treated as the add row.
                    if (data.canAddMember()) {
                        listener.onAddMember();
                    } else {
                        new HHTips().errorTips(context, context.getString(R.string.hh_add_member_max_tips));
                    }
                }
            }
            // userPro stays null after an add-row tap, so none of the call logic below runs.
            if (userPro != null) {
                if (isMultiCall) {
                    // Only a member whose isAccount flag is set can join a multi-call; others get
                    // an error tip. Both paths end the flow here.
                    if (userPro.isAccount) {
                        if (listener != null) {
                            // From an Activity the listener fires inside CallPermission's
                            // startCall callback; from any other Context it fires at once.
                            if( context instanceof  Activity){
                                // userPro is reassigned above, so a final copy is needed for
                                // capture by the anonymous class.
                                final  HHUserPro finalUserPro2 = userPro;
                                CallPermission.getInstance().start(context, new CallPermission.CallPermissionResult() {
                                    @Override
                                    public void startCall() {
                                        listener.onMultiCall(finalUserPro2);
                                    }
                                });
                            }else {
                                listener.onMultiCall(userPro);
                            }
                        }
                    } else {
                        new HHTips().errorTips(context, context.getString(R.string.hp_multi_error_tips));
                    }
                    return;
                }
                // This check runs on the account holder, not on the tapped member. When it reports
                // true, onEdit receives latestUser and no call starts.
                if (CallExpertCheck.isExpertPhoneNull(latestUser)) {
                    if (listener != null) {
                        listener.onEdit(latestUser);
                    }
                    return;
                }
                // A profile needing more info goes to onForceCall by uuid when isSkipEditMember is
                // set, otherwise to onEdit.
                if (userPro.needAddInfo()) {
                    if (HHConfig.isSkipEditMember) {
                        if (listener != null) {
                            if( context instanceof Activity){
                                final  HHUserPro finalUserPro1 = userPro;
                                CallPermission.getInstance().start(context, new CallPermission.CallPermissionResult() {
                                    @Override
                                    public void startCall() {
                                        listener.onForceCall(finalUserPro1.uuid);
                                    }
                                });
                            }else {
                                listener.onForceCall(userPro.uuid);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onEdit(userPro);
                        }
                    }
                } else {
                    // A complete profile gets a plain onCall with its uuid.
                    if (listener != null) {
                        if( context instanceof Activity){
                            final  HHUserPro finalUserPro = userPro;
                            CallPermission.getInstance().start(context, new CallPermission.CallPermissionResult() {
                                @Override
                                public void startCall() {
                                    listener.onCall(finalUserPro.uuid);
                                }
                            });
                        }else {
                            listener.onCall(userPro.uuid);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the flow after logging and releasing the call lock.
            Logger.e("DialogCallback error:" + e.getMessage());
            AvChatObserver.getInstance().unlockCall();
        }
    }
}
