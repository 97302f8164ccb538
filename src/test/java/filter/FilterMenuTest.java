/*
 * Checks with Robolectric that FilterMenu lists an adapter's options in a popup and, when a row is
 * chosen, writes the row's name into the title view, hands the option to the listener with the
 * menu's key and closes the popup. The listener turns each callback into a string so the order of
 * events can be compared in one assertion.
 */
package filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterMenuTest {

    /**
     * Rows the adapter shows: name is what the title must take, code what the listener reports.
     */
    public static class Option {
        public String name;
        public String code;

        Option(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    @Test
    public void choosingARowNamesItInTheTitleAndHandsItOnWithTheMenuKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TextView title = new TextView(activity);
        root.addView(title);
        activity.setContentView(root);
        final List<String> events = new ArrayList<>();
        FilterMenu menu = FilterMenu.create(activity, new FilterMenu.FilterMenuListener() {
            public void onItemSelected(Object item, String key) {
                events.add(key + "=" + ((Option) item).code);
            }

            public void onItemClick(FilterMenuItem item, View view) {
            }

            public void onShowChanged(String key, boolean isShow) {
                events.add(key + (isShow ? " shown" : " hidden"));
            }

            public void onDismiss() {
            }
        });
        List<Option> options = Arrays.asList(new Option("Newest", "1"), new Option("Hottest", "3"));
        // Showing the menu under the key "orderBy" must report "orderBy shown" before any choice.
        menu.show(480, 800, new FilterMenuAdapter(activity, options), null, null, title, title, "orderBy", true);

        // Robolectric's shadow of the application gives the latest popup window, whose content
        // view is the options list.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks position 1, the Hottest row, so its name and code 3 are expected.
        list.performItemClick(null, 1, 1);

        assertEquals("Hottest", title.getText().toString());
        // Open, then the selection, then "hidden" as the choice closes the popup.
        assertEquals(Arrays.asList("orderBy shown", "orderBy=3", "orderBy hidden"), events);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
