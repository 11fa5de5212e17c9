/*
 * Number picker screen for the highlight offset: it shows the five offsets -2 to 2, loads the
 * stored index on create and saves the choice when the screen pauses.
 */
package com.syviza.hijricalendar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.NumberPicker;

public class Test extends Activity {
    
    static String MyPREFERENCES = "com.syviza.hijriCalendar";
    SharedPreferences sharedpreferences;
    NumberPicker numberPicker;
    SharedPreferences.Editor editor;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_picker);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        String[] numbers = {"-2","-1","0","1","2"};
        

        
        numberPicker = findViewById(R.id.number_picker);
        numberPicker.setDisplayedValues(numbers);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(5);
        // Picker values run from 1 to 5 while the stored index runs from 0 to 4, hence the +1 here
        // and the -1 on save; the default index 3 shows "1".
        numberPicker.setValue(sharedpreferences.getInt("offsetDays", 3)+1);
        numberPicker.setWrapSelectorWheel(false);
        Log.d("GG",numberPicker.getValue()+"");
    }
    
    @Override
    public void onPause(){
        super.onPause();
        // Saving on pause stores the choice however the screen is left; for example, picking "-1"
        // (value 2) stores index 1, which GenCalendar maps back to an offset of -1.
        editor.putInt("offsetDays", numberPicker.getValue()-1);
        editor.commit();
        Log.d("GG",numberPicker.getValue()+"");
    }
}
