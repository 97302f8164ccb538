// Stand-in for the Huawei meeting SDK's ConfUI (com.huawei.hwmconf): the handlers of the meeting
// screen. The address book and the profile pages live on the meeting service, which can't be had
// here: lookups fail, adding attendees and opening a profile report that.
package com.huawei.hwmconf.presentation;

import android.app.Activity;

import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class ConfUI {
    private static final ConfUI INSTANCE = new ConfUI();
    private static boolean disableIncomingNotification;

    public static class InMeetingDifferenceHandle {
        public Observable<CorporateContactInfoModel> queryUserDetailByNumber(String number) {
            return Observable.error(new IllegalStateException("the meeting service is not available"));
        }
    }

    public static class AddAttendees {
        public void doAddAttendees(Activity activity, List<AttendeeModel> attendees, String confId,
                                   boolean isVideo, HwmCallback<List<AttendeeModel>> callback) {
            if (callback != null) {
                callback.onFailed(SDKERR.SDK_UNAVAILABLE.getValue(), SDKERR.SDK_UNAVAILABLE.getDescription());
            }
        }
    }

    public static class UserProfileHandle {
        public void goRouteUserProfile(AttendeeInfo attendee) {
        }
    }

    private final InMeetingDifferenceHandle inMeetingDifferenceHandle = new InMeetingDifferenceHandle();
    private final AddAttendees addAttendees = new AddAttendees();
    private static final UserProfileHandle USER_PROFILE_HANDLE = new UserProfileHandle();

    public static ConfUI getInstance() {
        return INSTANCE;
    }

    public static boolean isDisableIncomingNotification() {
        return disableIncomingNotification;
    }

    public static UserProfileHandle getUserProfileHandle() {
        return USER_PROFILE_HANDLE;
    }

    public InMeetingDifferenceHandle getInMeetingDifferenceHandle() {
        return inMeetingDifferenceHandle;
    }

    public AddAttendees getAddAttendees() {
        return addAttendees;
    }
}
