/*
 * Opens study-hour records from the mine tab and checks that the year filter changes which records
 * are listed, and that a record opens its declaration. The filter's dialog holds a NumberPicker.
 * wheel finds that picker by a depth-first walk of the dialog's views. The test then sets the
 * picker's value from the position of the year it wants among the picker's displayed labels.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.zalvodex.guorentong.myapplication.Screen;
import com.zalvodex.guorentong.myapplication.mine.train.DeclareTrainExperienceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static com.zalvodex.guorentong.myapplication.mine.PersonCenterTest.open;
import static com.zalvodex.guorentong.myapplication.mine.PersonCenterTest.openMineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Study-hour records from the mine tab: a declaration type's records of the year picked in the filter. */
@RunWith(RobolectricTestRunner.class)
public class StudyTimeRecordTest {

    /**
     * Returns the first NumberPicker in depth-first order at or below view, or null when there is
     * none.
     */
    private static NumberPicker wheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theYearsRecordsAreListedAndOpenTheirDeclaration() {
        Screen screen = openMineTab("zhangwei");
        open(screen, "学时记录");
        assertEquals(StudyTimeRecordActivity.class, screen.activity.getClass());
        screen.idle(1000);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("继续教育学时申报") && shown.contains("施工企业培训"));
        // The default year does not list the 2024 record, so its appearance later comes from the
        // filter.
        assertFalse(shown, shown.contains("2024年安全生产继续教育"));

        screen.tap("筛选");
        // The last dialog is the one the 筛选 tap just opened.
        Dialog picker = screen.dialogs().get(screen.dialogs().size() - 1);
        NumberPicker years = wheel(picker.getWindow().getDecorView());
        String[] labels = years.getDisplayedValues();
        // A NumberPicker with displayed values maps label i to value minValue + i: with minValue 0
        // and 2024 at index 3, the value set is 3. If no label is 2024 the value stays as it was,
        // and the checks below fail.
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals("2024")) {
                years.setValue(years.getMinValue() + i);
            }
        }
        screen.tap("确定").idle(2000);
        shown = screen.describe();
        assertTrue(shown, shown.contains("2024年安全生产继续教育") && shown.contains("24学时"));
        assertFalse(shown, shown.contains("装配式建筑技术研修"));

        // Tapping the record starts the declaration screen, which follow then moves onto.
        screen.tap("2024年安全生产继续教育");
        assertTrue(screen.follow());
        assertEquals(DeclareTrainExperienceActivity.class, screen.activity.getClass());
        screen.idle(1500);
        shown = screen.describe();
        assertTrue(shown, shown.contains("城建职业培训中心") && shown.contains("省级") && shown.contains("脱产培训"));
    }
}
