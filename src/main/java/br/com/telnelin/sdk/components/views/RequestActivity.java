/*
 * Shows a two-button screen and reports the user's choice to the activity that started it for a
 * result. Both buttons finish with an empty Intent, so the caller can tell them apart only by
 * result code.
 */
package br.com.telnelin.sdk.components.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.telnelin.sdk.helper.MoipSharedPreferences;

import com.moip.sdk.lib.R;

public class RequestActivity extends Activity {

	private Button moipCancel;
	private Button moipAllow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moip_request);
		// Must follow setContentView, because findViewById searches the inflated layout; called
		// earlier, both buttons stay null and the listener calls below throw.
		initViews();
		
		moipCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel wipes the stored preferences before returning 4202; allow leaves them as
				// they are and returns 4201.
				MoipSharedPreferences.setInstance(getApplicationContext()).clear();			
				
				final Intent returnIntent = new Intent();
				setResult(4202, returnIntent);
				
				finish();				
			}
		});
		
		moipAllow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				final Intent returnIntent = new Intent();				
				setResult(4201, returnIntent);
				
				finish();
			}
		});
	}
	
	private void initViews() {
		moipCancel = (Button) findViewById(R.id.moip_button_cancel);
		moipAllow = (Button) findViewById(R.id.moip_button_allow);
	}
}
