package com.zalvodex.guorentong.myapplication.mine.points;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScan;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerData;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    /** The merchant home of the shop's manager scans a learner's points code and confirms it. */
    private static Screen redeem(String scanned) {
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("wangqiang"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ArrayList<MerchantManagerData> merchants = new ArrayList<>();
        merchants.add(new MerchantManagerData("301"));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainMerchantActivity.class).putParcelableArrayListExtra("MerchantManagerData", merchants));
        screen.tap("扫码核销");
        // The scanner answers with the code it read.
        Intent scanner = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        shadowOf(screen.activity).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("scanResult", new HmsScan(scanned)));
        assertTrue(screen.follow());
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
