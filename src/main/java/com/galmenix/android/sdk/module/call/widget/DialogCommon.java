/*
 * Static helpers that show the SDK's alert dialogs and wire up the protocol text. Each builder
 * chain is wrapped in try/catch, so an error while building or showing is only logged. The two
 * edit-member alerts are the exception: on error they route straight to the editor, so the flow
 * still reaches editing. Button handlers run the listener before dismissing and skip a null
 * listener. The overloads that return Dialog give back the shown dialog, or null when showing
 * threw.
 */
package com.galmenix.android.sdk.module.call.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.orhanobut.logger.Logger;

public final class DialogCommon {
    /**
     * A null view is ignored; otherwise the view gets the protocol string and, on tap, opens a
     * fixed web page through SDKRoute.browser using the view's own Context.
     */
    static void protocol(TextView view){
        if(view == null)return;
        view.setText(R.string.hh_call_protocol_str);
        view.setOnClickListener(v -> {
            SDKRoute.browser(v.getContext(),"https://service.example/patient_web/agreement/index.html");
        });
    }

    /**
     * Not cancelable, so the user must press a button. Confirm opens the editor via
     * SDKRoute.editMember, while cancel only closes.
     */
    public static void alertEditMember(Context context,HHUserPro data) {
        try {
            new AlertDialog.Builder(context, R.style.hh_sdk_dialog)
                    .setMessage(R.string.hh_alert_edit_member)
                    .setNegativeButton(R.string.hh_cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.hh_alert_edit_confirm, (dialog, which) -> {
                        dialog.dismiss();
                        SDKRoute.editMember(context,data);
                    }).setCancelable(false).show();
        }catch (Exception e){
            Logger.e("alert EditMember Error:"+e.getMessage());
            // If the dialog cannot be shown, the editor opens directly rather than the flow
            // stopping.
            SDKRoute.editMember(context,data);
        }
    }

    /**
     * Same shape as alertEditMember, but with its own message and routing to editMemberAndNotCall.
     */
    public static void alertEditMemberForService(Context context,HHUserPro data) {
        try {
            new AlertDialog.Builder(context, R.style.hh_sdk_dialog)
                    .setMessage(R.string.hh_alert_edit_member_for_service)
                    .setNegativeButton(R.string.hh_cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.hh_alert_edit_confirm, (dialog, which) -> {
                        dialog.dismiss();
                        SDKRoute.editMemberAndNotCall(context,data);
                    }).setCancelable(false).show();
        }catch (Exception e){
            Logger.e("alert EditMember Error:"+e.getMessage());
            SDKRoute.editMemberAndNotCall(context,data);
        }
    }

    /**
     * Uses the AndroidX builder with the default theme and, unlike the other alerts here, can be
     * cancelled; its only button just dismisses.
     */
    public static void alertOnlyForMainUser(Context context){
        try {
            new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setMessage(R.string.hh_third_service_cannot_for_member)
                    .setPositiveButton(R.string.hh_alert_i_known, (dialog, which) -> dialog.dismiss()).setCancelable(true).show();
        }catch (Exception e){
            Logger.e("alertOnlyForMainUser error:"+e.getMessage());
        }
    }

    /**
     * Takes the message as a string resource id. submit runs before dismiss, and back or outside
     * touch cannot close the dialog.
     */
    public static void alertWith1Button(Context context, int message, AlertOneButtonListener listener){
        try {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.hh_alert_i_known, (dialog, which) -> {
                        if(listener != null)listener.submit();
                        dialog.dismiss();
                    }).setCancelable(false).show();
        }catch (Exception e){
            Logger.e("alertOnlyForMainUser error:"+e.getMessage());
        }
    }

    /**
     * Variant with a String message that returns the shown Dialog, or null when showing threw.
     */
    public static Dialog alertWith1Button(Context context,String message, AlertOneButtonListener listener){
        try {
            return new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.hh_alert_i_known, (dialog, which) -> {
                        if(listener != null)listener.submit();
                        dialog.dismiss();
                    }).setCancelable(false).show();
        }catch (Exception e){
            Logger.e("alertOnlyForMainUser error:"+e.getMessage());
            return null;
        }
    }

    /**
     * A null label falls back to the common submit or cancel string. For example, (null, "Later")
     * shows the default submit label next to "Later".
     */
    public static void alertWith2Button(Context context, String message, String positive, String negative, AlertListener listener){
        try {
            new androidx.appcompat.app.AlertDialog.Builder(context, R.style.hh_sdk_dialog)
                    .setMessage(message)
                    .setPositiveButton((positive==null?context.getResources().getString(R.string.hh_alert_common_submit):positive), (dialog, which) -> {
                        if(listener != null)listener.submit();
                        dialog.dismiss();
                    }).setNegativeButton((negative==null?context.getResources().getString(R.string.hh_alert_common_cancel):negative), (dialog, which) -> {
                        if(listener != null)listener.cancel();
                        dialog.dismiss();
                    }).setCancelable(false).show();
        }catch (Exception e){
            Logger.e("alertOnlyForMainUser error:"+e.getMessage());
        }
    }

    /**
     * Variant with resource ids that are passed straight to the builder with no fallback. It
     * returns the shown dialog, or null on error.
     */
    public static Dialog alertWith2Button(Context context, int message, int positive, int negative, AlertListener listener){
        try {
            return new androidx.appcompat.app.AlertDialog.Builder(context, R.style.hh_sdk_dialog)
                    .setMessage(message)
                    .setPositiveButton(positive, (dialog, which) -> {
                        if(listener != null)listener.submit();
                        dialog.dismiss();
                    }).setNegativeButton(negative, (dialog, which) -> {
                        if(listener != null)listener.cancel();
                        dialog.dismiss();
                    }).setCancelable(false).show();
        }catch (Exception e){
            Logger.e("alertOnlyForMainUser error:"+e.getMessage());
            return null;
        }
    }

    /**
     * Single callback for the one-button alerts, invoked before the dialog is dismissed.
     */
    public interface AlertOneButtonListener{
        void submit();
    }
    /**
     * submit and cancel correspond to the positive and negative buttons of alertWith2Button.
     */
    public interface AlertListener{
        void submit();
        void cancel();
    }
}
