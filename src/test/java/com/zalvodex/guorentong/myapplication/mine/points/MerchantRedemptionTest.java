/*
 * Covers the merchant side of points: a shop manager scans a learner's points code and confirms
 * the redemption, and the manager changes the merchant password. redeem signs in as the manager
 * and opens the merchant home for merchant 301. It then answers the camera scan with the given
 * text, types a remark, confirms, and returns whichever result screen follows. The scanned link
 * carries the merchant order id and the number of points, so each redemption test picks success or
 * failure by its link alone.
 */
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;
import backend.TestBackend;
import security.PasswordEncryptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MerchantRedemptionTest {

    /**
     * Started once before the tests here; each test then signs in against it.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The merchant home of the shop's manager scans a learner's points code and confirms it. */
    private static Screen redeem(String scanned) {
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("wangqiang"));
        // Granted before the scan button is tapped, since the scan uses the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ArrayList<MerchantManagerData> merchants = new ArrayList<>();
        // The list passed to the merchant home holds only merchant 301, the same shop whose stored
        // password the last test checks.
        merchants.add(new MerchantManagerData("301"));
        Screen screen = new Screen();
        screen.start(new Intent(app, MainMerchantActivity.class).putParcelableArrayListExtra("MerchantManagerData", merchants));
        screen.tap("扫码核销");
        // The scanner answers with the code it read.
        Intent scanner = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        shadowOf(screen.activity).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("scanResult", new HmsScan(scanned)));
        // follow moves the screen onto the activity the scan result starts, which holds the remark
        // field and the confirm button.
        assertTrue(screen.follow());
        screen.type("备注", "教材一套").tap("确认兑换");
        // The confirmation goes to the backend, so up to 5000 ms are allowed for the result screen
        // to start.
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        return screen;
    }

    @Test
    public void redeemingCoveredPointsShowsSuccessWithTheCredit() {
        // Order 501 asks 200 points, which the learner's balance covers, so the success screen
        // shows the 200.
        Screen screen = redeem("https://m.example/m/change-detail?merchantOrderId=501&num=200");
        assertEquals(CreditDeductionSuccessActivity.class, screen.activity.getClass());
        assertTrue(screen.describe(), screen.describe().contains("200"));
    }

    @Test
    public void redeemingMorePointsThanTheLearnerHasShowsFailure() {
        // Order 502 asks 300 points, more than the learner holds, so the failure screen opens
        // instead.
        Screen screen = redeem("https://m.example/m/change-detail?merchantOrderId=502&num=300");
        assertEquals(CreditDeductionFailedActivity.class, screen.activity.getClass());
    }

    /** The shop's manager changes the merchant password: a wrong old one is refused, the right one changes it. */
    @Test
    public void theMerchantPasswordChangesWithTheOldOne() {
        // Called again here to get a handle on the server's store for the check at the end.
        BackendServer backend = TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("wangqiang"));
        Screen screen = new Screen();
        screen.start(new Intent(app, UpdatePasswordMerchantActivity.class));
        // The old-password field is found by its hint text.
        String old = "密码为8-20位，需包含字母和数字";
        screen.type(old, "Wrong301a").type("请输入密码", "Shop2025b").type("请再次输入密码", "Shop2025b");
        screen.tap("确定").idle(1500);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.activity.isFinishing());
        // Only the old-password field is retyped; both new-password fields still hold Shop2025b
        // from the first try.
        screen.type(old, "Shop301a").tap("确定").idle(1500);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.activity.isFinishing());
        // The store keeps an encrypted form, so the expected value is Shop2025b run through
        // PasswordEncryptor.encrypt.
        assertEquals(PasswordEncryptor.encrypt("Shop2025b"), backend.store.find("merchants", "id", "301").get("passwordMd5").getAsString());
    }
}
