/*
 * Shows an about screen whose version label gets the installed package's version name appended,
 * and a button that closes the screen.
 */
package com.lansavo.babynote.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivity extends BaseActivity {
	
	private Button button;
	private TextView version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.other_about);
		
		button=(Button)findViewById(R.id.comeback);
		button.setOnClickListener(getClickListener());
		
		version=(TextView)findViewById(R.id.version);
		// The text from the layout is kept as a prefix, and the version name is concatenated after
		// it.
		String theversion=version.getText().toString();
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo = null;
		// If the package lookup fails, the label keeps only its layout text and the error is just
		// printed.
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			theversion+=packInfo.versionName;
			version.setText(theversion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	
	}

	private View.OnClickListener getClickListener()
	{
		return new View.OnClickListener(){
			public void onClick(View v) 
			{
				switch(v.getId()){
				case R.id.comeback:
					AboutActivity.this.finish();
					break;		
				}	
			}
		};
	}

}
