/*
 * Renders one Hijri month into a LinearLayout as a title plus a seven-column table, where each
 * cell pairs a Hijri day number with its Gregorian date. init clears the container and shifts
 * today's date by the requested number of Hijri months. It then calls hijriDay to fill the shared
 * fields (day of month, starting column, month length, month index, day labels), which updateTable
 * reads to lay out the rows. A private SharedPreferences file sets the month-name language and a
 * day offset for the highlighted cell, and the constructor seeds that offset on first run.
 */
package com.syviza.hijricalendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class GenCalendar {

    /**
     * Same preferences file name used by Settings and Test, so all three read and write the same
     * keys.
     */
    static String MyPREFERENCES = "com.syviza.hijriCalendar";
    /**
     * Weekday header labels: days starts on Sunday to match the column numbering from hijriDay,
     * and daysTwo starts on Monday.
     */
    public static String[] days;
    public static String[] daysTwo;
    /**
     * Month names indexed by monthCounter, 0 being the first Hijri month; monthsHE holds the
     * English names in the same order.
     */
    public static String[] monthsHA = {"محرم","صفر", "ربيع أول", "ربيع ثاني", "جماد أول", "جماد ثاني", "رجب", "شعبان", "رمضان",
            "شوال", "ذو القعدة", "ذو الحجة"};
    public static String[] monthsHE = {"Muharram","Safar", "Rabi I", "Rabi II", "Jumada I", "Jumada II", "Rajab", "Shaban", "Ramadan",
            "Shawwal", "Dhu al-Qada", "Dhu al-Hijja"};

    static
    {
        days = new String[]{"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
        daysTwo = new String[]{"Mo", "Tu", "We", "Th", "Fr", "Sa","Su"};
    }
    private static final int SU = 0;
    Calendar cal;
    /**
     * Hijri day of month of the shifted date; together with offestDay it picks the highlighted
     * cell.
     */
    int today;
    /**
     * Column in which Hijri day 1 falls, from 1 for Sunday to 7 for Saturday.
     */
    int todayStart;
    int monthCounter;
    /**
     * Length of the Hijri month, 29 or 30 under the Islamic chronology.
     */
    int lastDay;
    /**
     * Parallel lists filled by hijriDay: entry i labels Hijri day i+1 and its matching Gregorian
     * day.
     */
    ArrayList<String> hijriDays;
    ArrayList<String> isoDays;
    private int numberOfMonths;
    private LinearLayout container;
    private Context context;
    /**
     * The stored offsetDays preference is an index into this array, not the offset itself,
     * matching the picker in Test.
     */
    String[] numbers = {"-2","-1","0","1","2"};
    private int offestDay = 0;
    private TableRow.LayoutParams layoutParams;
    /**
     * Only SU is assigned in the shown code, so the Sunday-first header is used.
     */
    private int weekStartFrom = SU;
    /**
     * Allows at most one highlighted cell per table; hijriDay sets it from numberOfMonths and
     * updateTable clears it once a cell is highlighted.
     */
    private boolean isTheFirstMonth = true;

    public GenCalendar(Context context, int numberOfMonths, LinearLayout layout) {
        hijriDays = new ArrayList<>();
        isoDays = new ArrayList<>();
        this.context = context;
        this.numberOfMonths = numberOfMonths;
        container = layout;
        // Only on the first run, offsetDays is set to index 2, which maps to "0" (no shift); later
        // runs keep whatever Test stored.
        sharedpreferences = this.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        if (sharedpreferences.getBoolean("FirstTime",true)){
            editor.putInt("offsetDays",2);
            editor.putBoolean("FirstTime",false);
            editor.commit();
        }
    }
    SharedPreferences sharedpreferences;
    public void init() {
        container.removeAllViews();
        // Reads the offset index, defaulting to 3, which maps to "1"; an index outside 0..4 would
        // throw ArrayIndexOutOfBoundsException.
        offestDay =  Integer.parseInt(numbers[sharedpreferences.getInt("offsetDays", 3)]);
        cal = Calendar.getInstance();
        // numberOfMonths counts Hijri months ahead of today. The Hijri month containing that
        // shifted date is the one rendered.
        cal.setTimeInMillis(new DateTime(cal.getTimeInMillis(), IslamicChronology.getInstance()).plusMonths(numberOfMonths).getMillis());
        // Must run before the title is built, since it sets monthCounter and every field
        // updateTable reads.
        hijriDay();
        TextView title = new TextView(context);
        title.setBackgroundColor(context.getResources().getColor(R.color.titleBlue));
        title.setTextAppearance(context, android.R.style.TextAppearance_Large);
        title.setGravity(Gravity.CENTER);
        // A monthName of 0 selects the English names; any other value selects Arabic.
        if(sharedpreferences.getInt("monthName", 0)==0){
            title.setText(monthsHE[monthCounter]);
        }else {
            title.setText(monthsHA[monthCounter]);
        }
        title.setTextColor(context.getResources().getColor(R.color.white));
        container.addView(title);
        container.addView(updateTable());
        monthCounter++;
        if (monthCounter >= 12) {
            monthCounter = 0;
        }
    }

    private TableLayout updateTable() {
        TableLayout calender = new TableLayout(context);
        calender.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // One LayoutParams instance is shared by every header and day cell, each with weight 0.5
        // in rows whose weight sum is 7.
        layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 0.5F);

        int counter = 1;
        boolean isFirstIteration = true;
        TableRow titles = new TableRow(context);
        titles.setGravity(Gravity.CENTER);
        titles.setWeightSum(7F);
        titles.setBackgroundColor(context.getResources().getColor(R.color.titleBlue));
        int j;
        for (j = 0; j < 7; j++) {
            TextView dayOfWeek = new TextView(context);
            dayOfWeek.setTextSize(10.0F);
            dayOfWeek.setTextColor(context.getResources().getColor(R.color.white));
            if(weekStartFrom==SU)
            {
            dayOfWeek.setText(days[j]);
            }else
            {
                dayOfWeek.setText(daysTwo[j]);
            }
            dayOfWeek.setGravity(Gravity.CENTER);
            dayOfWeek.setLayoutParams(layoutParams);
            titles.addView(dayOfWeek);
        }
        calender.addView(titles);

        // Each pass builds one week row; counter starts at 1 and advances only on filled or
        // trailing cells, so the loop ends after the row holding lastDay.
        while (counter <= lastDay) {
            TableRow row = new TableRow(context);
            row.setGravity(Gravity.CENTER);
            row.setWeightSum(7F);
            for (j = 0; j < 7; j++) {
                LinearLayout cell = new LinearLayout(context);
                TextView hijriText = new TextView(context);
                TextView miladityText = new TextView(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setLayoutParams(layoutParams);
                hijriText.setTextColor(context.getResources().getColor(R.color.numbersBlue));
                miladityText.setTextColor(context.getResources().getColor(R.color.grey));
                hijriText.setGravity(Gravity.CENTER);
                miladityText.setGravity(Gravity.CENTER);
                hijriText.setTextSize(10.0F);
                miladityText.setTextSize(8.0F);
                miladityText.setText("");

                // leave cells empty until the weekday on which the month starts
                if (isFirstIteration) {
                    // j is zero-based while todayStart is one-based, so day 1 lands at j =
                    // todayStart - 1; for example, a month starting Wednesday has todayStart 4 and
                    // three blank cells before it.
                    if (j + 1 == todayStart) {
                        isFirstIteration = false;
                    } else {
                        hijriText.setText("");
                        cell.addView(hijriText);
                        row.addView(cell);
                        continue;
                    }
                }

                // Pads the last row with blank cells after the final day; counter still increments
                // so the while loop ends.
                if (counter > lastDay){
                    hijriText.setText("");
                } else{
                    hijriText.setText(hijriDays.get(counter - 1));
                    miladityText.setText(isoDays.get(counter - 1));
                    
                }
                // Highlights today's Hijri day shifted by the user offset; for example, today 10
                // with offset 1 highlights day 11, and a sum below 1 or above lastDay highlights
                // nothing.
                if (counter == today+offestDay && isTheFirstMonth) {
                    cell.setBackgroundColor(context.getResources().getColor(R.color.backgroundBlue));
                    isTheFirstMonth = false;
                }

                cell.addView(hijriText);
                cell.addView(miladityText);
                row.addView(cell);
                counter++;
            }

            calender.addView(row);
        }

        return calender;
    }

    private void hijriDay() {
        // Rebuilds the shifted date at midnight in Joda's default chronology, converting
        // Calendar's zero-based month to Joda's one-based month.
        DateTime dtISO = new DateTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
        DateTime today_hijri = dtISO.withChronology(IslamicChronology.getInstance());
        today = today_hijri.getDayOfMonth();
        // Joda numbers weekdays from Monday 1 to Sunday 7; adding 1 and mapping 8 back to 1 gives
        // Sunday 1 through Saturday 7, so a month starting Friday gives 5 + 1 = 6, the "Fr"
        // column.
        todayStart = today_hijri.dayOfMonth().withMinimumValue().getDayOfWeek() + 1;
        if (todayStart >= 8) {
            todayStart = 1;
        }
        lastDay = today_hijri.dayOfMonth().withMaximumValue().getDayOfMonth();
        monthCounter = today_hijri.getMonthOfYear() - 1;
        int lastMonth = -1;
        // Highlighting is enabled only in the current Hijri month.
        if (numberOfMonths == 0)
        {
            isTheFirstMonth = true;
        }else
        {
            isTheFirstMonth = false;
        }
        // Moves cal back to the day before Hijri day 1, so each iteration first advances one day
        // and then reads the Gregorian date of Hijri day i+1.
        cal.add(Calendar.DATE, -today);
        for (int i = 0; i < lastDay; i++) {
            hijriDays.add("" + (i + 1));
            cal.add(Calendar.DATE, 1);
            // The first label, and any label where the Gregorian month changes, shows day/month
            // with a one-based month such as "1/3"; other days show only the day number.
            if (lastMonth != cal.get(Calendar.MONTH)) {
                isoDays.add(cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1));
            } else {
                isoDays.add("" + cal.get(Calendar.DAY_OF_MONTH));
            }
            lastMonth = cal.get(Calendar.MONTH);
        }
    }
}
