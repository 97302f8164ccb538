/*
 * Exercises choose-study enrollment against TestBackend. It covers the project list and its name
 * filter, a project's sub-items, cancelling a sign-up, choosing a unit, and the enrollment form
 * for sub-item 67011 of project 6701. Most form tests start from enrollmentForm, which accepts the
 * first pick in gender, degree and diploma. They then read the submitted record back from
 * chooseSignups through a lookup helper. Several tests swap a route for one that edits or replaces
 * the stock answer. Each takes the stock Route from the private routes map and restores it in a
 * finally block, so later requests on the same backend get the usual answer again.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentChildren;
import com.zalvodex.guorentong.myapplication.R;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertFalse;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choose-study enrollment: the open projects, a project's sub-items, signing up for one. */
@RunWith(RobolectricTestRunner.class)
public class ChooseStudyEnrollTest {

    @Test
    public void aProjectsSubItemLeadsToTheEnrollmentForm() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        // The list is started directly with a stored token, so the mine tab is not involved.
        screen.start(new Intent(app, ChooseStudyEnrollListActivity.class));
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("2024年建造师选修课程") && shown.contains("2023年安全管理选学"));
        screen.tap("2024年建造师选修课程");
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ChooseProjectDescActivity.class, screen.activity.getClass());
        screen.idle(1000);
        // 项目报名 switches the project page to its sub-items, which are listed after the idle.
        screen.tap("项目报名").idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("装配式建筑专题") && shown.contains("绿色施工专题"));
        screen.idle(1000);
        // 报名 on a sub-item starts the enrollment form.
        screen.tap("报名").idle(500);
        assertTrue(screen.describe(), screen.follow());
        assertEquals(ChooseStudyEnrollInfoActivity.class, screen.activity.getClass());
    }
    @Test
    public void theFilterNarrowsTheListByName() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, ChooseStudyEnrollListActivity.class));
        // Kept so the test can show that the filter returns to this same list instance.
        Activity list = screen.activity;
        screen.idle(1000);
        screen.tap("筛选");
        assertTrue(screen.follow());
        // The name filter keeps the 2023 safety-management project and drops the 2024 one.
        screen.type("项目名称", "安全管理");
        screen.tap("确定");
        assertTrue(screen.follow());
        assertEquals(list, screen.activity);
        screen.idle(1500);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("2023年安全管理选学"));
        assertFalse(shown, shown.contains("2024年建造师选修课程"));
    }

    @Test
    public void aSignedUpSubItemIsCancelledFromTheProjectPage() {
        BackendServer backend = TestBackend.start();
        // A sign-up by user 10001 for 67011 is added only when the data has none, so the cancel
        // button is present in either case.
        if (zhangweisSignup(backend, "67011") == null) {
            JsonObject signup = new JsonObject();
            signup.addProperty("userId", 10001L);
            signup.addProperty("subid", "67011");
            signup.addProperty("checkState", 1);
            backend.store.add("chooseSignups", signup);
        }
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        // Opens project 6701 for unit 201 directly, with no list in between.
        screen.start(new Intent(app, ChooseProjectDescActivity.class).putExtra("projectID", "6701").putExtra("rootSelId", "201"));
        screen.idle(1000);
        screen.tap("项目报名").idle(1500);
        // Cancelling asks for confirmation, and 确定 sends it. The idle lets the reply remove the
        // record and refresh the list.
        screen.tap("取消报名").idle(300).tap("确定").idle(1500);
        assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());
        assertEquals(null, zhangweisSignup(backend, "67011"));
        // After cancelling, the store has no record for that user and the page no longer offers
        // 取消报名.
        assertFalse(screen.describe(), screen.describe().contains("取消报名"));
    }

    /**
     * Returns the first chooseSignups record for subid whose userId reads "10001", or null if
     * there is none. getAsString turns a numeric 10001 into that text, so both forms match.
     */
    private static JsonObject zhangweisSignup(BackendServer backend, String subid) {
        for (JsonObject s : backend.store.where("chooseSignups", "subid", subid)) {
            if (s.get("userId").getAsString().equals("10001")) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void aProjectThatAsksForTheUnitTakesOneFoundByName() {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        // Project 6703 asks for the unit. The form is opened directly on its sub-item 67031.
        screen.start(new Intent(app, ChooseStudyEnrollInfoActivity.class).putExtra("projectId", "6703")
                .putExtra("subid", "67031").putExtra("rootSelId", "201"));
        Activity form = screen.idle(1500).activity;
        form.findViewById(R.id.tvUnitValue).performClick();
        assertTrue(screen.describe(), screen.follow());
        assertEquals(SelectUnitActivity.class, screen.activity.getClass());
        // The search box is typed into and enter submits it. 市政 keeps only the matching unit.
        String shown = screen.idle(1000).type("su_search", "市政").enter().idle(1500).describe();
        assertTrue(shown, shown.contains("市政路桥建设集团"));
        assertFalse(shown, shown.contains("第一建筑工程有限公司"));
        screen.tap("市政路桥建设集团").idle(500);
        // Choosing a unit closes SelectUnitActivity and returns to the same form, which then shows
        // the chosen name.
        assertTrue(screen.follow());
        assertEquals(form, screen.activity);
        assertTrue(screen.describe(), screen.idle(500).describe().contains("市政路桥建设集团"));
    }

    /** The enrollment form of a sub-item: its fields, the unit from the user's record, pickers. */
    private Screen enrollmentForm(String subid) {
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        Screen screen = new Screen();
        screen.start(new Intent(app, ChooseStudyEnrollInfoActivity.class).putExtra("projectId", "6701")
                .putExtra("subid", subid).putExtra("rootSelId", "201"));
        // The idle lets the form's config and fields load before its rows are clicked.
        screen.idle(1500);
        // Each of the three pickers is opened by id and confirmed at the choice it opens on, so
        // gender, degree and diploma are all set before a test changes any of them.
        screen.activity.findViewById(R.id.llGenderValue).performClick();
        screen.idle(300).tap("确定");
        screen.activity.findViewById(R.id.llDegreeValue).performClick();
        screen.idle(300).tap("确定");
        screen.activity.findViewById(R.id.llDiplomaValue).performClick();
        screen.idle(300).tap("确定");
        return screen;
    }

    @Test
    public void theFilledFormSignsUpWithTheChosenDegreeAndDiploma() {
        BackendServer backend = TestBackend.start();
        Screen screen = enrollmentForm("67011");
        String shown = screen.describe();
        // The unit comes from the user's record, and the first degree and diploma picks show as 博士
        // and 博士研究生.
        assertTrue(shown, shown.contains("第一建筑工程有限公司") && shown.contains("博士") && shown.contains("博士研究生"));
        screen.activity.findViewById(R.id.lbConfirm).performClick();
        screen.idle(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject signup = null;
        // Unlike the helper, this loop keeps the last matching record.
        for (JsonObject s : backend.store.where("chooseSignups", "subid", "67011")) {
            if (s.get("userId").getAsString().equals("10001")) {
                signup = s;
            }
        }
        // Both first picks are sent as id 1, and realname is the name on the user's record.
        assertEquals("1", signup.get("degree").getAsString());
        assertEquals("1", signup.get("diploma").getAsString());
        assertEquals("张伟", signup.get("realname").getAsString());
    }

    /** A gender picked again replaces the first pick in what is signed up. */
    @Test
    public void aGenderPickedAgainIsTheOneSignedUp() {
        BackendServer backend = TestBackend.start();
        Screen screen = enrollmentForm("67011");
        screen.activity.findViewById(R.id.llGenderValue).performClick();
        // The second gender pick selects 女 before confirming. The record then holds gender 0, not
        // the first pick.
        screen.idle(300).pick("女").tap("确定");
        screen.activity.findViewById(R.id.lbConfirm).performClick();
        screen.idle(1500);
        assertEquals("0", zhangweisSignup(backend, "67011").get("gender").getAsString());
    }

    /** A training role picked as the last field enables the confirm button, and a second pick replaces the first. */
    @Test
    public void aTrainingRolePickedAgainIsTheOneSignedUp() {
        BackendServer backend = TestBackend.start();
        // routes is private, so it is read by reflection to get the stock handler for wrapping and
        // later restoring.
        Map<String, BackendServer.Route> routes = ReflectionHelpers.getField(backend, "routes");
        BackendServer.Route props = routes.get("/xxApi/choose_train_prop_url/*");
        // Wraps the stock answer. For type 1 the data is replaced by two roles, each with a model
        // key, and other types pass through unchanged.
        backend.route("xxApi", "/choose_train_prop_url/*", call -> {
            JsonObject body = props.answer(call).getAsJsonObject();
            if ("1".equals(call.param("type"))) {
                // JsonParser.parseString parses leniently, so these unquoted names and values are
                // accepted.
                body.add("data", JsonParser.parseString("[{id:r1,name:施工员,model:t-r1},{id:r2,name:安全员,model:t-r2}]"));
            }
            return body;
        });
        try {
            Screen screen = enrollmentForm("67011");
            screen.activity.findViewById(R.id.llTrainRoleValue).performClick();
            screen.idle(1000).tap("施工员");
            screen.activity.findViewById(R.id.llTrainRoleValue).performClick();
            screen.idle(1000).tap("安全员");
            screen.activity.findViewById(R.id.lbConfirm).performClick();
            screen.idle(1500);
            // businessDict is a JSON string keyed by the chosen role's model with an empty value.
            // After the second pick, only t-r2 (安全员) remains.
            assertEquals("{\"t-r2\":\"\"}", zhangweisSignup(backend, "67011").get("businessDict").getAsString());
        } finally {
            backend.route("xxApi", "/choose_train_prop_url/*", props);
        }
    }

    /** A cascade's first level chosen again drops the second level chosen under the old one. */
    @Test
    public void aCascadeFirstLevelChosenAgainDropsTheOldSecondLevel() {
        BackendServer backend = TestBackend.start();
        Map<String, BackendServer.Route> routes = ReflectionHelpers.getField(backend, "routes");
        BackendServer.Route config = routes.get("/xxApi/project_signup_config_url/*");
        BackendServer.Route fields = routes.get("/xxApi/dict_sel_business_list_url");
        backend.route("xxApi", "/project_signup_config_url/*", call -> {
            JsonObject body = config.answer(call).getAsJsonObject();
            // Makes f2012 a required business field in the project's signup config.
            body.getAsJsonObject("data").getAsJsonObject("info").addProperty("requiredBusinessFields", "f2012");
            return body;
        });
        // The field list is one cascade, f2012, with its two options o20121 and o20122.
        backend.route("xxApi", "/dict_sel_business_list_url", call -> BackendServer.ok(JsonParser.parseString(
                "[{dictId:f2012,name:专业方向,dictType:0,isShow:1,isRequired:1,childrenList:"
                + "[{dictId:o20121,pid:f2012,name:建筑工程},{dictId:o20122,pid:f2012,name:安全管理}]}]")));
        try {
            Screen screen = enrollmentForm("67011");
            // Both levels are first accepted at the choice they open on. The first level is then
            // changed to o20122, and the second-level choice made under the old option must be
            // dropped, leaving {"o20122":""}.
            screen.tap("cetSelect").idle(300).tap("确定").idle(1000);
            screen.tap("cetSecondSelect").idle(300).tap("确定").idle(300);
            screen.tap("cetSelect").idle(300)
                    .pick(new SignupconfigSstudentChildren("o20122", "f2012", "安全管理", null, null, null).toString())
                    .tap("确定").idle(1000);
            screen.activity.findViewById(R.id.lbConfirm).performClick();
            screen.idle(1500);
            assertEquals("{\"o20122\":\"\"}", zhangweisSignup(backend, "67011").get("businessDict").getAsString());
        } finally {
            backend.route("xxApi", "/project_signup_config_url/*", config);
            backend.route("xxApi", "/dict_sel_business_list_url", fields);
        }
    }

    /** A start or end refused for a date range is not kept: the next pick is checked against the side shown. */
    @Test
    public void aRefusedRangeDateIsNotKeptForTheNextPick() {
        BackendServer backend = TestBackend.start();
        Map<String, BackendServer.Route> routes = ReflectionHelpers.getField(backend, "routes");
        BackendServer.Route config = routes.get("/xxApi/project_signup_config_url/*");
        BackendServer.Route fields = routes.get("/xxApi/dict_sel_business_list_url");
        backend.route("xxApi", "/project_signup_config_url/*", call -> {
            JsonObject body = config.answer(call).getAsJsonObject();
            // f2015 is made required, and the field list below gives it dictType 7, a start and
            // end date pair.
            body.getAsJsonObject("data").getAsJsonObject("info").addProperty("requiredBusinessFields", "f2015");
            return body;
        });
        backend.route("xxApi", "/dict_sel_business_list_url", call -> BackendServer.ok(JsonParser.parseString(
                "[{dictId:f2015,name:任职期间,dictType:7,isShow:1,isRequired:1}]")));
        try {
            Screen screen = enrollmentForm("67011");
            // Picks in order: start 2019, end 2022, start 2030 (after the 2022 end), end 2025, end
            // 2018 (before the start) and start 2020. The refused picks are not kept. 2025 is
            // checked against the shown start of 2019, and 2020 against the shown end of 2025, so
            // the range sent runs from 2020 to 2025.
            screen.tap("cetCascadeFirstSelect").idle(300).pick("2019").tap("确定").idle(1000);
            screen.tap("cetCascadeSecondSelect").idle(300).pick("2022").tap("确定").idle(1000);
            screen.tap("cetCascadeFirstSelect").idle(300).pick("2030").tap("确定").idle(1000);
            screen.tap("cetCascadeSecondSelect").idle(300).pick("2025").tap("确定").idle(1000);
            screen.tap("cetCascadeSecondSelect").idle(300).pick("2018").tap("确定").idle(1000);
            screen.tap("cetCascadeFirstSelect").idle(300).pick("2020").tap("确定").idle(1000);
            screen.activity.findViewById(R.id.lbConfirm).performClick();
            screen.idle(1500);
            String range = JsonParser.parseString(zhangweisSignup(backend, "67011").get("businessDict").getAsString())
                    .getAsJsonObject().get("f2015").getAsString();
            // Only the years are fixed, while month and day are whatever the picker showed.
            assertTrue(range, range.matches("2020-\\d\\d-\\d\\d/2025-\\d\\d-\\d\\d"));
        } finally {
            backend.route("xxApi", "/project_signup_config_url/*", config);
            backend.route("xxApi", "/dict_sel_business_list_url", fields);
        }
    }

    /** A retry after a failed request lists each business field once, so the filled form signs up. */
    @Test
    public void aRetriedFormListsItsBusinessFieldsOnce() {
        BackendServer backend = TestBackend.start();
        Map<String, BackendServer.Route> routes = ReflectionHelpers.getField(backend, "routes");
        BackendServer.Route config = routes.get("/xxApi/project_signup_config_url/*");
        BackendServer.Route fields = routes.get("/xxApi/dict_sel_business_list_url");
        BackendServer.Route props = routes.get("/xxApi/choose_train_prop_url/*");
        backend.route("xxApi", "/project_signup_config_url/*", call -> {
            JsonObject body = config.answer(call).getAsJsonObject();
            // f2011 is made required, and the field list gives it dictType 1 with dictLength 20, a
            // text field.
            body.getAsJsonObject("data").getAsJsonObject("info").addProperty("requiredBusinessFields", "f2011");
            return body;
        });
        backend.route("xxApi", "/dict_sel_business_list_url", call -> BackendServer.ok(JsonParser.parseString(
                "[{dictId:f2011,name:工作岗位,dictType:1,isShow:1,isRequired:1,dictLength:20}]")));
        // Type 1 requests answer with status 500, so the form's first load fails and its net_fresh
        // retry is offered.
        backend.route("xxApi", "/choose_train_prop_url/*", call -> "1".equals(call.param("type"))
                ? BackendServer.failWithStatus(500, 500, "服务不可用") : props.answer(call));
        try {
            Screen screen = enrollmentForm("67011");
            // The stock route is restored before the retry, so the second load succeeds. The form
            // lists f2011 once and, filled in, it submits {"f2011":"施工员"}.
            backend.route("xxApi", "/choose_train_prop_url/*", props);
            screen.tap("net_fresh").idle(1500);
            screen.type("cetEdit", "施工员");
            screen.activity.findViewById(R.id.lbConfirm).performClick();
            screen.idle(1500);
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
            assertEquals("{\"f2011\":\"施工员\"}", zhangweisSignup(backend, "67011").get("businessDict").getAsString());
        } finally {
            backend.route("xxApi", "/project_signup_config_url/*", config);
            backend.route("xxApi", "/dict_sel_business_list_url", fields);
            backend.route("xxApi", "/choose_train_prop_url/*", props);
        }
    }

    @Test
    public void aFullSubItemRefusesTheSignUp() {
        BackendServer backend = TestBackend.start();
        // Sub-item 67012 is full in the backend data. Submitting toasts 报名人数已满, and the sub-item
        // still has exactly one sign-up.
        Screen screen = enrollmentForm("67012");
        screen.activity.findViewById(R.id.lbConfirm).performClick();
        screen.idle(1500);
        assertEquals("报名人数已满", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store.where("chooseSignups", "subid", "67012").size());
    }
}
