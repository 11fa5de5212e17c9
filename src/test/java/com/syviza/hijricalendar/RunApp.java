/*
 * Starts the package's launcher activity under Robolectric through a full setup and prints its
 * calendar view as text. screen walks the view tree recursively, turning the root and table into
 * one line per child. It joins TextViews in a row or cell with "|" and pads each day cell to eight
 * characters, bracketing the cell with a ColorDrawable background.
 */
package com.syviza.hijricalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity
 * through its whole lifecycle and prints the calendar it shows. Run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @org.junit.Test
    public void start() throws Exception {
        // The activity class is taken from the launch intent rather than named directly, so it
        // follows whatever the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syviza.hijricalendar");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(screen(activity.findViewById(R.id.gg)));
    }

    /** One line for each row: the title, the weekdays, then each cell as "hijri|gregorian", today's in brackets. */
    static String screen(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        ViewGroup group = (ViewGroup) view;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            String text = screen(child);
            // The root and the table put each child on its own line. Other groups are rows or
            // cells and stay on one line.
            if (view.getId() == R.id.gg || view instanceof android.widget.TableLayout) {
                out.append(text).append('\n');
            } else if (child instanceof TextView) {
                // Inside a cell the two day texts become "hijri|gregorian". The weekday row is
                // joined the same way.
                out.append(i == 0 ? "" : "|").append(text);
            } else {
                // Only a ColorDrawable background counts as today's highlight here, and the
                // matching cell is wrapped in brackets.
                boolean today = child.getBackground() instanceof ColorDrawable;
                out.append(String.format(today ? "[%8s]" : " %8s ", text));
            }
        }
        return out.toString();
    }
}
