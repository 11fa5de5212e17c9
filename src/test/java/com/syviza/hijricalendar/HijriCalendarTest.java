/*
 * Drives MainActivity under Robolectric with synthesized swipes and clicks, then checks the
 * calendar grid it builds against Joda-Time's Islamic chronology. The helpers read a fixed layout:
 * the container's child 0 is the month title, and child 1 is a table whose row 0 holds the
 * weekdays. Every later row holds cells whose child 0 is the Hijri day and child 1 the Gregorian
 * day. A cell counts as highlighted when it has any background. Settings tests leave the calendar
 * through a swipe up and return by restarting it, then check what the saved preferences changed.
 */
package com.syviza.hijricalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HijriCalendarTest {

    /**
     * JUnit builds a new instance for each test, so every test starts from a freshly set-up
     * activity.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

    /** The Hijri date of today moved the given Hijri months ahead, as the app shows it. */
    private static LocalDate hijri(int monthsAhead) {
        return new LocalDate(IslamicChronology.getInstance()).plusMonths(monthsAhead);
    }

    private static String text(View view, int child) {
        ViewGroup group = (ViewGroup) view;
        // A cell with fewer children reads as "", so blank cells compare equal to the empty
        // string.
        return child < group.getChildCount() ? ((TextView) group.getChildAt(child)).getText().toString() : "";
    }

    /** Every day cell of the grid in order, leading blanks included, below the weekday row. */
    private static List<View> cells(LinearLayout container) {
        // Child 1 skips the title, and starting r at 1 skips the weekday header row.
        ViewGroup table = (ViewGroup) container.getChildAt(1);
        List<View> cells = new ArrayList<>();
        for (int r = 1; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add(row.getChildAt(c));
            }
        }
        return cells;
    }

    private View highlighted() {
        View found = null;
        for (View cell : cells(main.get().container)) {
            if (cell.getBackground() != null) {
                // A second cell with a background fails the test instead of being silently chosen.
                assertNull("at most one highlight", found);
                found = cell;
            }
        }
        return found;
    }

    private String title() {
        return text(main.get().container, 0);
    }

    private void swipe(float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        MainActivity activity = main.get();
        // The gesture runs from (300,500) through the midpoint to (300+dx, 500+dy) within 40 ms.
        // The short time gives the detector a fast fling, so only the distance decides. For
        // example, swipe(0, -400) ends at (300,100) and is read as an upward swipe.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 500, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300 + dx / 2, 500 + dy / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300 + dx, 500 + dy, 0));
    }

    private SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(GenCalendar.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /** Swipes up from the calendar and starts the activity that the swipe asks for. */
    private ActivityController<Settings> openSettings() {
        swipe(0, -400);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Settings.class.getName(), next.getComponent().getClassName());
        // Pausing and stopping the calendar here lets backToCalendar restart it the way returning
        // from Settings would.
        main.pause().stop();
        return Robolectric.buildActivity(Settings.class, next).setup();
    }

    private void backToCalendar() {
        main.restart().resume();
    }

    @org.junit.Test
    public void monthViewShowsCurrentMonthWithTodayHighlighted() {
        LocalDate today = hijri(0);
        // Month of year runs 1 to 12, so it is shifted by one to index the names array.
        assertEquals(GenCalendar.monthsHE[today.getMonthOfYear() - 1], title());
        ViewGroup weekdays = (ViewGroup) ((ViewGroup) main.get().container.getChildAt(1)).getChildAt(0);
        for (int j = 0; j < 7; j++) {
            assertEquals(GenCalendar.days[j], text(weekdays, j));
        }
        View cell = highlighted();
        assertEquals("" + today.getDayOfMonth(), text(cell, 0));
        // The Gregorian text is either "day" or "day/month", and the split keeps only the day.
        assertEquals("" + LocalDate.now().getDayOfMonth(), text(cell, 1).split("/")[0]);
    }

    @org.junit.Test
    public void swipesMoveBetweenMonthsButNotBeforeTheCurrentOne() {
        String current = title();
        // A right swipe on the current month is expected to change nothing, and a 50 px move is
        // under the 100 px swipe threshold.
        swipe(400, 0);
        assertEquals(current, title());
        swipe(-50, 0);
        assertEquals(current, title());
        swipe(-400, 0);
        assertEquals(GenCalendar.monthsHE[hijri(1).getMonthOfYear() - 1], title());
        assertNull(highlighted());
        swipe(400, 0);
        assertEquals(current, title());
        assertNotNull(highlighted());
        // Three years ahead, month by month: no Hijri month is skipped and none is today's.
        for (int n = 1; n <= 36; n++) {
            swipe(-400, 0);
            assertEquals("swipe " + n, GenCalendar.monthsHE[hijri(n).getMonthOfYear() - 1], title());
            assertNull(highlighted());
        }
    }

    @org.junit.Test
    public void settingsSwitchMonthNamesBetweenEnglishAndArabic() {
        ActivityController<Settings> settings = openSettings();
        TextView label = settings.get().findViewById(R.id.monthsLanguageLabel);
        assertEquals("English", label.getText().toString());
        View row = settings.get().findViewById(R.id.monthNameRow);
        row.performClick();
        assertEquals("Arabic", label.getText().toString());
        // Each default is the opposite of the expected value, so the assertion fails if the key
        // was never written.
        assertEquals(1, preferences().getInt("monthName", 0));
        row.performClick();
        assertEquals("English", label.getText().toString());
        assertEquals(0, preferences().getInt("monthName", 1));
        // An odd number of clicks leaves Arabic chosen, which is why the title is then checked
        // against monthsHA.
        row.performClick();
        settings.pause().stop().destroy();
        backToCalendar();
        assertEquals(GenCalendar.monthsHA[hijri(0).getMonthOfYear() - 1], title());
    }

    @org.junit.Test
    public void pickerOffsetMovesTheHighlight() {
        ActivityController<Settings> settings = openSettings();
        settings.get().findViewById(R.id.offsetDaysRow).performClick();
        Intent next = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Test.class.getName(), next.getComponent().getClassName());
        ActivityController<Test> test = Robolectric.buildActivity(Test.class, next).setup();
        NumberPicker picker = test.get().findViewById(R.id.number_picker);
        assertArrayEquals(new String[]{"-2", "-1", "0", "1", "2"}, picker.getDisplayedValues());
        // Subtracting the minimum turns the picker value into an index into the displayed values,
        // so the starting offset must be "0".
        assertEquals("0", picker.getDisplayedValues()[picker.getValue() - picker.getMinValue()]);

        int today = hijri(0).getDayOfMonth();
        // The offset moves one day back unless today is day 1, where it moves forward. This keeps
        // today plus offset inside the month, so day 1 goes to 2 and day 15 goes to 14.
        int offset = today > 1 ? -1 : 1;
        picker.setValue(picker.getValue() + offset);
        test.pause().stop().destroy();
        settings.pause().stop().destroy();
        backToCalendar();
        assertEquals("" + (today + offset), text(highlighted(), 0));
    }

    @org.junit.Test
    public void everyMonthStartsUnderItsWeekdayWithItsLengthAndGregorianMonthMarks() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        for (int n = 0; n <= 13; n++) {
            // Each month is built into the same container, and the cells are read again after
            // every init.
            new GenCalendar(RuntimeEnvironment.getApplication(), n, container).init();
            LocalDate first = hijri(n).withDayOfMonth(1);
            LocalDate gregorian = new LocalDate(first.toDateTimeAtStartOfDay(), ISOChronology.getInstance());
            List<View> cells = cells(container);
            // Joda numbers Monday as 1 and Sunday as 7, so % 7 gives Sunday zero blanks and
            // Wednesday three, which means the grid begins on Sunday.
            int blanks = first.getDayOfWeek() % 7;
            for (int i = 0; i < blanks; i++) {
                assertEquals("", text(cells.get(i), 0));
            }
            // The maximum day of the Islamic month gives its length, 29 or 30.
            int length = first.dayOfMonth().getMaximumValue();
            for (int day = 1; day <= length; day++, gregorian = gregorian.plusDays(1)) {
                View cell = cells.get(blanks + day - 1);
                assertEquals("" + day, text(cell, 0));
                // The Gregorian month is shown on the first Hijri day and wherever a Gregorian
                // month begins, for example "1/3". Every other cell shows only the day.
                boolean mark = day == 1 || gregorian.getDayOfMonth() == 1;
                assertEquals("month " + n + " day " + day, gregorian.getDayOfMonth() + (mark ? "/" + gregorian.getMonthOfYear() : ""), text(cell, 1));
            }
            // Cells after the last day, up to the end of the last row, must stay empty.
            for (int i = blanks + length; i < cells.size(); i++) {
                assertEquals("", text(cells.get(i), 0));
            }
        }
    }
}
