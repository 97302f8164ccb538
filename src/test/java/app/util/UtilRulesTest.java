/*
 * Robolectric tests of the app's small utility rules: tap throttling in ClickUtils, reading server
 * replies with JsonParser and ResponseParser, reading page-action links with UrlRouter, the input
 * filters on an EditText, and date, countdown and score formatting. Each test feeds fixed inputs
 * and checks the exact result, including empty, error and non-JSON cases. The formatting test pins
 * the default time zone so the expected strings hold on any machine.
 */
package app.util;

import android.os.SystemClock;
import android.text.InputFilter;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import filter.ChineseInputFilter;
import filter.DictInputFilter;
import filter.LengthInputFilter;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void aSecondTapWithin800msIsDropped() {
        // The first wait puts any earlier tap more than 800 ms back, so this tap is accepted; the
        // next one 500 ms later falls inside the window and is dropped.
        SystemClock.sleep(1000);
        assertFalse(ClickUtils.isFastClick());
        SystemClock.sleep(500);
        assertTrue(ClickUtils.isFastClick());
        // the dropped tap does not restart the wait
        SystemClock.sleep(400);
        // 500 + 400 = 900 ms after the last accepted tap, which is past 800 ms, so this tap is
        // accepted.
        assertFalse(ClickUtils.isFastClick());
    }

    @Test
    public void serverRepliesAreRead() {
        String reply = "{\"success\":true,\"resultCode\":0,\"message\":\"ok\",\"data\":{\"totalCount\":12,"
                + "\"list\":[{\"id\":7,\"name\":\"安全生产\"},{\"id\":8,\"name\":\"建筑施工\"}]}}";
        BaseBean bean = JsonParser.fromJson(reply, BaseBean.class);
        assertTrue(bean.isSuccess());
        assertEquals("ok", bean.getMessage());
        // getCode reads resultCode from the raw text, and parseTotalCount reads data.totalCount,
        // 12 here.
        assertEquals(0, ResponseParser.getCode(reply));
        assertEquals(12, ResponseParser.parseTotalCount(reply));
        List<Project> projects = ResponseParser.parseProjects(reply);
        assertEquals(2, projects.size());
        assertEquals(8L, projects.get(1).getId());
        assertEquals("建筑施工", projects.get(1).getName());

        String error = "{\"success\":false,\"resultCode\":1103,\"message\":\"登录已过期\",\"data\":null}";
        assertEquals(1103, ResponseParser.getCode(error));
        assertEquals("登录已过期", ResponseParser.parseMessage(error));
        // With data null, parseProjects gives an empty list rather than null.
        assertEquals(0, ResponseParser.parseProjects(error).size());

        // A body that is not JSON yields a null bean and the code -1.
        assertNull(JsonParser.fromJson("<html>502</html>", BaseBean.class));
        assertEquals(-1, ResponseParser.getCode("<html>502</html>"));
    }

    @Test
    public void pageActionLinksAreRead() {
        // The action is the host part, and the query is percent-encoded JSON whose projectId field
        // getParam reads.
        String link = "haleyaction://clickOpenProDetail?%7B%22projectId%22%3A%2242%22%7D";
        assertEquals("clickOpenProDetail", UrlRouter.getInstance().getAction(link));
        assertEquals("42", UrlRouter.getInstance().getParam(UrlRouter.getInstance().getParams(link), "projectId"));
        assertEquals("7", UrlRouter.getInstance().parseParams("classId=7&memberId=9").get("classId"));
        // An empty query gives an empty map, not null.
        assertTrue(UrlRouter.getInstance().parseParams("").isEmpty());
    }

    @Test
    public void inputFiltersCutAndRefuse() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new DictInputFilter(null), new LengthInputFilter(field.getContext(), 5)});
        // A text holding a space is refused whole by DictInputFilter, leaving the field empty
        // rather than dropping only the space.
        field.setText("ab cd");
        assertEquals("", field.getText().toString());
        // Seven characters pass DictInputFilter and LengthInputFilter keeps the first five.
        field.setText("abcdefg");
        assertEquals("abcde", field.getText().toString());
        field.setFilters(new InputFilter[]{new ChineseInputFilter(null)});
        // ChineseInputFilter refuses the whole text once it ends in a surrogate pair, so even the
        // Chinese characters are not kept.
        field.setText("安全\ud83d\ude00");
        assertEquals("", field.getText().toString());
    }

    @Test
    public void datesScoresAndCountdownsAreFormatted() {
        TimeZone saved = TimeZone.getDefault();
        // Expected strings are fixed times in this zone; the finally block restores the old
        // default so later tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            checkFormats();
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private void checkFormats() {
        long millis = 1700000000000L; // 2023-11-15 06:13:20 in Beijing
        assertEquals("2023-11-15 06:13", DateFormatUtils.formatDate(millis, "yyyy-MM-dd HH:mm"));
        assertEquals("2023-11-15", CommonUtils.formatDate(millis));
        // Formatting a time and parsing the date back gives the same millis as parsing that date
        // directly.
        assertEquals(CommonUtils.parseDateToMillis("2023-11-15"), CommonUtils.parseDateToMillis(CommonUtils.formatDate(millis)));
        assertTrue(CommonUtils.parseDateToMillis("2023-11-15") < CommonUtils.parseDateToMillis("2023-11-16"));
        // 3,723,500 ms is 3,723 s, that is 1 h 2 min 3 s; the remaining half second is dropped.
        assertEquals("01:02:03", DateFormatUtils.formatCountDown(3723500));
        // A negative countdown is shown as zero.
        assertEquals("00:00:00", DateFormatUtils.formatCountDown(-5));
        // Trailing zeros are dropped, whether the score comes as a number or as text.
        assertEquals("5", CommonUtils.formatScore(5.0));
        assertEquals("2.5", CommonUtils.formatScore("2.50"));
    }
}
