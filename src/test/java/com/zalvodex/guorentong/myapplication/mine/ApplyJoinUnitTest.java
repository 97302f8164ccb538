/*
 * Tests the join-a-unit flow as chenjing. openRequests runs before each test: it opens the request
 * list from the mine tab and taps the apply button, leaving screen on the new-request form. verify
 * types a unit code and presses the verify button. Once a unit is found, a second press of that
 * button submits the request. Results are checked through the backend's unitApplications data, the
 * toast, and the tips text shown for an unknown code.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Joining a unit: a unit code finds the unit, the request is sent, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ApplyJoinUnitTest {
    private BackendServer backend;
    private Context app;
    private Screen screen;

    @Before
    public void openRequests() {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The mine tab caches the member's details (a bound mobile); its row opens the requests.
        screen = PersonCenterTest.open(PersonCenterTest.openMineTab("chenjing"), "申请加入单位");
        assertEquals(ApplyJoinUnitListActivity.class, screen.activity.getClass());
        screen.activity.findViewById(R.id.loadingButtonApply).performClick();
        // follow() moves screen to the request form that the apply button started.
        assertTrue(screen.follow());
    }

    private void verify(String code) {
        screen.type("请输入单位编码", code);
        screen.activity.findViewById(R.id.loadingButtonVerify).performClick();
        screen.idle(1500);
    }

    @Test
    public void requestForTheCodesUnitIsListedAndDeleted() {
        verify("JZ201");
        assertNotNull(screen.describe(), screen.find("第一建筑工程有限公司"));
        // With the unit found, the same button pressed a second time submits the request.
        screen.activity.findViewById(R.id.loadingButtonVerify).performClick();
        screen.idle(1500);
        assertEquals("提交成功，请等待单位审核。", ShadowToast.getTextOfLatestToast());
        // The stored request names unit 201, the unit the code JZ201 was resolved to.
        JsonObject stored = backend.store.find("unitApplications", "userId", "10004");
        assertEquals("201", stored.get("unitId").getAsString());

        // The list is started again on the same Screen so that it loads the new request. Tapping
        // its row and confirming with 确定 must leave no stored request for that user.
        screen.start(new Intent(app, ApplyJoinUnitListActivity.class));
        screen.idle(1000).tap("第一建筑工程有限公司").tap("确定").idle(1500);
        assertNull(backend.store.find("unitApplications", "userId", "10004"));
    }

    @Test
    public void backFromTheReviewStepKeepsTheScreenOpen() {
        verify("JZ201");
        screen.activity.findViewById(R.id.loadingButtonVerify).performClick();
        // Polls in 50 ms steps, at most 40 times (2 s), until the success toast shows, so back is
        // pressed right after submission rather than after a fixed delay.
        for (int i = 0; i < 40 && !"提交成功，请等待单位审核。".equals(ShadowToast.getTextOfLatestToast()); i++) {
            screen.idle(50);
        }
        screen.back().idle(1500);
        // After back, the screen must stay open with clFirst visible.
        assertFalse(screen.activity.isFinishing());
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.clFirst).getVisibility());
    }

    @Test
    public void unknownCodeShowsTheServersMessage() {
        verify("XX999");
        TextView tips = screen.activity.findViewById(R.id.tvAbnormalTips);
        // The tip shows the server's message for the unknown code, and no unit name appears.
        assertEquals("单位编码不存在", tips.getText().toString());
        assertNull(screen.find("第一建筑工程有限公司"));
    }
}
