/*
 * Sends the two parts of a call's rating as separate requests. Each is built as a VideoConfig with
 * an empty reply model and handed to the base controller, whose listener gets the outcome. create
 * sends the answer to one question, and satisfy sends the stars with the chosen checks.
 */
package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.utils.Maps;

/** The rating of a call: the answer to its question, then the stars and the text. */
public class CommentDC extends HHDataController<HHEmptyModel> {
    public CommentDC(Context context) {
        super(context);
    }

    public void create(String orderId, String questionId, String answer, HHDataControllerListener listener) {
        // Keys and values alternate in the Maps.of arguments, so these three pairs become the
        // request parameters.
        emptyModelRequest(new VideoConfig("/comment/create", Maps.of("orderId", orderId, "questionId", questionId, "answer", answer), HHEmptyModel.class), listener);
    }

    public void satisfy(String orderId, String doctorId, String checks, int rating, HHDataControllerListener listener) {
        // rating travels as an int beside the strings; checks is passed through as a single string
        // in whatever form the caller built it.
        emptyModelRequest(new VideoConfig("/comment/satisfy", Maps.of("orderId", orderId, "doctorId", doctorId, "checks", checks, "rating", rating), HHEmptyModel.class), listener);
    }
}
