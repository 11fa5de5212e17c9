/*
 * Settings screen with two rows: one toggles the month-name language stored under monthName, and
 * the other opens the offset picker in Test. Both use the preferences file that GenCalendar reads.
 */
package com.syviza.hijricalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

public class Settings extends Activity {

	static String MyPREFERENCES = "com.syviza.hijriCalendar";
	SharedPreferences sharedpreferences;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

        
        TableRow monthNameRow = findViewById(R.id.monthNameRow);
        final TextView monthNameLabel = findViewById(R.id.monthsLanguageLabel);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
		// The label reflects the stored value: 0 or a missing value means English, anything else
		// means Arabic.
		if(sharedpreferences.getInt("monthName", 0)==0){
			monthNameLabel.setText("English");
		}else {
			monthNameLabel.setText("Arabic");
		}
		

		 final SharedPreferences.Editor editor = sharedpreferences.edit();
		
		monthNameRow.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Re-reads the stored value on each tap, so repeated taps alternate between 0 and
				// 1; commit writes it synchronously, so the calendar sees it when it renders again
				// on resume.
				if (sharedpreferences.getInt("monthName", 0)==0) {
					monthNameLabel.setText("Arabic");
					editor.putInt("monthName", 1);
				}else {
					monthNameLabel.setText("English");
					editor.putInt("monthName", 0);
				}
				editor.commit();
			}
		});
        
        TableRow offsetDaysRow = findViewById(R.id.offsetDaysRow);
        final Intent intent = new Intent(Settings.this, Test.class) ;
        offsetDaysRow.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(intent);
                
            }
        });
        
    }
}
