/*
 * Wraps one AppointTime for the list UI. The availability flag is worked out once at construction
 * and callers can override it later, and the begin and end times are formatted for display through
 * TimeUtils.
 */
package com.galmenix.android.sdk.module.appoint.data;

import com.galmenix.android.sdk.common.TimeUtils;

public class TimeSlot {
    private AppointTime appointTime;
    private boolean isAvailable;

    public TimeSlot(AppointTime appointTime) {
        this.appointTime = appointTime;
        // Example: doctorCanAcceptNum 0 gives false and 2 gives true. Later changes to that field
        // do not update this flag, and a null appointTime throws here.
        this.isAvailable = appointTime.doctorCanAcceptNum > 0;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public AppointTime getAppointTime() {
        return appointTime;
    }

    public String getDisplayText() {
        return TimeUtils.appointDataFormatMD(appointTime.beginTime, appointTime.endTime);
    }
}
