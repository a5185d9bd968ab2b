/*
 * Reads a transfer push message: JSON text is parsed with Gson into the order id, department id
 * and transfer id. The message counts as a transfer only when its command is "agent_transfer" or
 * "transfer". An empty message, or JSON that parses to null, leaves isTransfer false and the other
 * fields unset.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

class Transfer {
    private static final String TRANSFER = "agent_transfer";
    private String orderId;
    long transUuid;
    private boolean isTransfer;
    private String mDeptId;

    Transfer(String msg) {
        if(TextUtils.isEmpty(msg))return;
        Gson gson = new Gson();
        TransferModel model = gson.fromJson(msg, TransferModel.class);
        if (model == null) return;
        isTransfer = TextUtils.equals(model.command, TRANSFER) ||
                TextUtils.equals(model.command, "transfer");
        orderId = model.orderId;
        mDeptId = model.deptId;
        transUuid = model.transUuid;
    }

    String getDeptId() {
        return mDeptId;
    }

    boolean isTransfer() {
        return isTransfer;
    }

    String getOrderId() {
        // A null or empty order id is stored and returned as an empty string.
        if (TextUtils.isEmpty(orderId)) orderId = "";
        return orderId;
    }

    /**
     * Gson fills these fields by name from the JSON keys orderId, deptId, command and transUuid.
     */
    private class TransferModel implements Serializable {
        String orderId;
        String deptId;
        String command;
        long transUuid;
    }

}
