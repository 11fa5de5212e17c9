/*
 * Hosts the calendar screen, where each render builds a fresh GenCalendar for the current month
 * counter and redraws the container. Swipes change that counter or open Settings.
 */
package com.syviza.hijricalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MainActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener {

	/**
	 * Hijri months ahead of the current one. The swipe handler keeps it at 0 or above.
	 */
	int counter = 0;
	LinearLayout container;
	private SimpleGestureFilter detector;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Target the calendar draws into; GenCalendar.init clears it before each render.
		container = findViewById(R.id.gg);
		detector = new SimpleGestureFilter(this, this);
		updateCalender();

	}

	private void updateCalender() 
	{
		GenCalendar calendar = new GenCalendar(this, counter, container);
		calendar.init();


	}
	
	/**
	 * Passes every touch to the gesture filter before normal dispatch, so swipes register even
	 * over the calendar cells.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent me){ 
	    // Call onTouchEvent of SimpleGestureFilter class 
	     this.detector.onTouchEvent(me);
	    return super.dispatchTouchEvent(me); 
	}
	@Override
	public void onSwipe(int direction) {
	    switch (direction) {
            // next month
            case SimpleGestureFilter.SWIPE_LEFT : 
            	counter++;
            	updateCalender(); 
                break;
            // previous month, not before the current one
            case SimpleGestureFilter.SWIPE_RIGHT :  
            	if (counter >=1) {
                	counter--;
                	updateCalender(); 
    			}   
            	
                break;
            // open settings
            case SimpleGestureFilter.SWIPE_UP : 
            	startActivity(new Intent(MainActivity.this, Settings.class));
                break;
            default:
                break;
        }
	}
	@Override
	public void onDoubleTap() {
	}
	
    /**
     * Rendering again on start and resume picks up preference changes made in Settings or Test,
     * because GenCalendar reads them in init; together with onCreate, a launch renders three
     * times.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateCalender();
    }
    @Override
    public void onStart() {
        super.onStart();
        updateCalender();
    }
}
