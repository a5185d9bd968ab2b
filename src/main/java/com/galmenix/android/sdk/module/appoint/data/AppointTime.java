/*
 * Carries one schedule slot from the server reply: begin and end text, a description and two
 * doctor counts.
 */
package com.galmenix.android.sdk.module.appoint.data;

import java.io.Serializable;

public class AppointTime implements Serializable {
    
    public String beginTime;
    public String endTime;
    public String timeScheduleDesc;
    public int doctorFreeNum;
    public int doctorCanAcceptNum;
}
