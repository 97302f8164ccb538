package com.zalvodex.guorentong.myapplication.mine.points;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonCenterTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.util.ApiConstants;
import app.util.UrlConfig;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My points: the learner's balance and records, then paying points at a merchant by QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsTest {
    private Screen screen;

    @Before
    public void openMyPoints() {
        // A learner of the default unit: the mine tab keeps the unit's rootSelId, and its points row
        // (not shown in this flavour) starts this screen as below.
        screen = PersonCenterTest.openMineTab("qianfeng");
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeID(app, "10015");
        assertEquals(ApiConstants.getDefaultId(), User.getInstance().getRootSelId(app));
        screen.start(new Intent(app, MyPointsActivity.class));
        screen.idle(1500);
    }

    @Test
    public void showsTheBalanceAndTheRecordsItIsMadeOf() {
        String shown = screen.describe();
        assertTrue(shown, shown.contains("历史总获取：280"));
        // The newest record comes first: a spending (the seeded one, or one another test made).
        assertTrue(shown, shown.contains("学分消费"));
    }

    @Test
    public void pointsUsedAtAMerchantShowAsPaidOnceItAcceptsTheCode() throws Exception {
        screen.tap("使用积分");
        assertTrue(screen.follow());
        screen.type("请输入使用的积分", "100").tap("生成核销码").idle(1500);
        // The merchant's manager scans the code shown and accepts it.
        String shown = screen.describe();
        String link = shown.substring(shown.indexOf(UrlConfig.h5Host)).split("\n")[0];
        String orderId = link.replaceAll(".*merchantOrderId=(\\d+).*", "$1");
        accept(orderId);
        screen.idle(6000);
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.llComplete).getVisibility());
        assertTrue(screen.describe(), screen.describe().contains("积分使用成功"));
    }

    private static void accept(String orderId) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(UrlConfig.xxApi + "/merchantorder_accept").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.setRequestProperty("u-token", TestBackend.tokenFor("wangqiang"));
        try (OutputStream out = http.getOutputStream()) {
            out.write(("merchantOrderId=" + orderId + "&merchantId=301&remark=").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }
}
