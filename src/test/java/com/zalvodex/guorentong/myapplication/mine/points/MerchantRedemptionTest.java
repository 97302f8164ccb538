package com.zalvodex.guorentong.myapplication.mine.points;

import android.app.Activity;
import android.content.Context;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerData;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MerchantRedemptionTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The shop's manager opens a scanned points code, as the merchant home does, and confirms it. */
    private static Screen redeem(String scanned) {
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("wangqiang"));
        ArrayList<MerchantManagerData> merchants = new ArrayList<>();
        merchants.add(new MerchantManagerData("301"));
        Activity merchantHome = Robolectric.buildActivity(Activity.class).setup().get();
        RedemptionDetailsActivity.Companion.start(merchantHome, merchants, scanned);
        Screen screen = new Screen();
        screen.start(shadowOf(merchantHome).getNextStartedActivity());
        screen.type("备注", "教材一套").tap("确认兑换");
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        return screen;
    }

    @Test
    public void redeemingCoveredPointsShowsSuccessWithTheCredit() {
        Screen screen = redeem("https://m.example/m/change-detail?merchantOrderId=501&num=200");
        assertEquals(CreditDeductionSuccessActivity.class, screen.activity.getClass());
        assertTrue(screen.describe(), screen.describe().contains("200"));
    }

    @Test
    public void redeemingMorePointsThanTheLearnerHasShowsFailure() {
        Screen screen = redeem("https://m.example/m/change-detail?merchantOrderId=502&num=300");
        assertEquals(CreditDeductionFailedActivity.class, screen.activity.getClass());
    }
}
