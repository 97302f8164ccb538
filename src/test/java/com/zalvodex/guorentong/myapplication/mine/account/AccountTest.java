/*
 * Runs each account flow from a fresh launch. The @Before starts the backend and reaches the
 * log-in chooser through LoginTest's helper, keeping both in fields. Private helpers fill the
 * recurring forms. typeIssuedCode reads the SMS code the backend stored for a mobile rather than
 * guessing one. logInReachesMain completes a log-in on the account screen. The flows cover
 * sign-up, password reset, organisation log-in with its first-log-in and activation branches, the
 * refusals of one-key and ivWechat log-in, and certification up to its face check.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import android.Manifest;
import android.app.Activity;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.CertificationBottomSheetDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the start: the launcher, the privacy consent, then the chooser. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Reassigned before every test by openChooser, and read by typeIssuedCode and by the store
     * checks.
     */
    private BackendServer backend;
    private Screen screen;

    @Before
    public void openChooser() {
        backend = TestBackend.start();
        screen = LoginTest.chooserFromTheStart();
    }

    /** Ticks the privacy agreement of the screen showing. */
    private void agree() {
        // Clicked by id because the tick box has no text to tap.
        screen.activity.findViewById(R.id.clIv).performClick();
    }

    /** Asks for an SMS code for the mobile in the form and types the one the backend issued. */
    private void typeIssuedCode(String mobile) {
        // The idle gives the code request time to be handled. Only then does smsCodes hold a
        // record for this mobile, and reading it earlier would find none.
        screen.type("请输入手机号", mobile).tap("获取验证码").idle(1500);
        screen.type("请输入验证码", backend.store.find("smsCodes", "mobile", mobile).get("code").getAsString());
    }

    private void typeNewPassword(String password) {
        // Both fields get the same value so that the form's match check passes.
        screen.type("请设置新密码", password).type("请再次输入新密码", password);
    }

    /** On the account log-in screen: logs in and lands on the main screen. */
    private void logInReachesMain(String account, String password) {
        // Checks the screen class first, so a flow that ended elsewhere fails here with the class
        // named instead of at a missing field.
        assertEquals(LoginAccountActivity.class, screen.activity.getClass());
        screen.type("请输入账号或手机号", account).type("请输入密码", password);
        agree();
        screen.tap("登录");
        // Allows up to 5000 ms for the log-in request and the start of MainActivity.
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        assertEquals(MainActivity.class, screen.activity.getClass());
    }

    /** The organisation log-in (the chooser shows it in the teach flavour; this build hides it). */
    private void organisationLogIn(String code, String account, String password) {
        // performClick runs the view's click listener whether or not the view is shown, so the
        // flow can be driven by id here.
        screen.activity.findViewById(R.id.tvOrganizationalLogin).performClick();
        assertTrue(screen.follow());
        screen.type("请输入机构代码", code).type("请输入工号", account).type("请输入密码", password);
        agree();
        screen.tap("登录");
        // Where this lands depends on the account: the main screen, the first-log-in password
        // screen or activation, as the tests below assert.
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
    }

    @Test
    public void signUpWithAnSmsCodeThenLogIn() {
        screen.tap("注册");
        assertTrue(screen.follow());
        typeIssuedCode("13900000011");
        typeNewPassword("Newcomer2024");
        agree();
        screen.tap("提交");
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        // A finished registration shows this toast and, as logInReachesMain checks, lands on the
        // account log-in screen.
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        logInReachesMain("13900000011", "Newcomer2024");
        screen.tap("我的").idle(1500); // a new member has joined no unit: the mine tab lists none
        // Only the absence of the network-error toast is checked, so an empty unit list must not
        // be reported as a failure.
        assertNotEquals("网络异常", ShadowToast.getTextOfLatestToast());
        screen.tap("学时记录").idle(1500); // nor is it a member of one
        assertEquals("该单位中不存在该学员，请联系管理员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        screen.tap("密码登录");
        assertTrue(screen.follow());
        // The log-in screen is kept so the test can check that the reset returns to this same
        // instance rather than a new one.
        Activity logIn = screen.activity;
        screen.tap("忘记密码");
        assertTrue(screen.follow());
        typeIssuedCode("13800000014");
        typeNewPassword("Remember2025");
        screen.tap("提交").idle(1500);
        assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());
        // After the toast, the reset screen closes and follow lands back on logIn.
        assertTrue(screen.follow());
        assertEquals(logIn, screen.activity);
        // The reset was done by mobile but the log-in uses the account name, so in the backend
        // data both must point to the same user.
        logInReachesMain("huangli", "Remember2025");
    }

    @Test
    public void organisationUserReachesTheMainScreen() {
        // 203 is the organisation code. This account needs no extra step and goes straight to the
        // main screen.
        organisationLogIn("203", "zhaomin", "Org20240");
        assertEquals(MainActivity.class, screen.activity.getClass());
    }

    @Test
    public void firstOrganisationLogInSetsANewPassword() {
        // This account's first log-in is diverted to setting a new password.
        organisationLogIn("203", "sunli", "First2024");
        assertEquals(FirstLoginSetPasswordActivity.class, screen.activity.getClass());
        // The first field's hint comes from a string resource, so it is looked up instead of
        // written out as text.
        screen.type(screen.activity.getString(R.string.register_password_tips3), "Sunli2025")
                .type("请再次输入新密码", "Sunli2025");
        screen.tap("提交");
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        // Setting the password signs the user out: the chooser returns with no token, and the new
        // password then works on the account log-in screen.
        assertEquals(LoginSelectActivity.class, screen.activity.getClass());
        assertTrue(User.getInstance().getUserToken(screen.activity).isEmpty());
        screen.tap("密码登录");
        assertTrue(screen.follow());
        logInReachesMain("sunli", "Sunli2025");
    }

    @Test
    public void inactiveOrganisationAccountIsActivatedWithAMobile() {
        // An inactive account is sent to activation, where a mobile and a password are set. The
        // log-in afterwards uses that mobile as the account name.
        organisationLogIn("203", "zhouyan", "Init2024");
        assertEquals(ActiveUserAccountActivity.class, screen.activity.getClass());
        assertTrue(screen.describe(), screen.find("激活账号") != null);
        typeIssuedCode("13800000006");
        typeNewPassword("Active2025");
        agree();
        screen.tap("提交");
        assertTrue(screen.describe(), screen.waitAndFollow(5000));
        logInReachesMain("13800000006", "Active2025");
    }

    @Test
    public void oneKeyLogInIsUnavailableSoTheChooserStays() {
        // The privacy box is ticked first, so the toast checked is the one-key refusal itself.
        agree();
        screen.activity.findViewById(R.id.ivOneKeyLogin).performClick();
        screen.idle(500);
        assertEquals("当前网络环境不支持一键登录认证!", ShadowToast.getTextOfLatestToast());
        // follow returning false shows that no activity was started, and the chooser's 密码登录 entry
        // is still shown.
        assertTrue(screen.describe(), screen.find("密码登录") != null && !screen.follow());
    }

    @Test
    public void weChatLogInWithoutWeChatStaysOnTheChooser() {
        agree();
        screen.activity.findViewById(R.id.ivWechat).performClick();
        screen.idle(500);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // Besides the toast, no screen starts and no token is stored.
        assertTrue(!screen.follow() && User.getInstance().getUserToken(screen.activity).isEmpty());
    }

    /** Nothing in this build shows the go-certify sheet (see the README); the test shows it on the main screen. */
    @Test
    public void certificationRunsUntilTheFaceCheckThatCannotPassHere() {
        screen.tap("密码登录");
        assertTrue(screen.follow());
        logInReachesMain("liuna", "Train2024");
        // Granting the camera permission in advance lets 开始认证 reach the face check without a
        // permission prompt.
        shadowOf(screen.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CertificationBottomSheetDialogFragment.newInstance()
                .show(((MainActivity) screen.activity).getSupportFragmentManager(), "certification");
        // The idle lets the sheet be shown before its 去认证 button is tapped. That button starts the
        // real-name screen.
        screen.idle(300).tap("去认证");
        assertTrue(screen.follow());
        screen.type("请输入真实姓名", "刘娜").type("请输入身份证号", "110101199505050029");
        screen.tap("开始认证").idle(2000);
        assertEquals("实名认证未通过", ShadowToast.getTextOfLatestToast());
        // Exactly one face-check record is kept for the entered id number, yet attestState stays 0
        // and the screen stays open.
        assertEquals(1, backend.store.where("faceChecks", "idCard", "110101199505050029").size());
        assertEquals(0, backend.store.find("users", "account", "liuna").get("attestState").getAsInt());
        assertFalse(screen.activity.isFinishing());
    }
}
