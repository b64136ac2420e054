/*
 * Shows the other_more layout, whose comeback button just closes the activity.
 */
package com.lansavo.babynote.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MoreappActivity extends BaseActivity {
	private Button btback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_more);
		btback=(Button)findViewById(R.id.comeback);
		btback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
		
				finish();
			}
			
		});
	}
	
}
