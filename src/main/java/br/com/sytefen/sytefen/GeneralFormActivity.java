/*
 * Collects the owner's name, CPF, address, phone and plate, prefilled from and saved back to the
 * app's SharedPreferences. onCreate binds the fields, restores stored values and watches the
 * person radio group so the driver option is turned back. submitGeneralForm runs validateInput,
 * which checks fields in order and stops at the first failure. Only if the owner option is checked
 * does it commit every field in one editor and open TypeActivity. CPF and CEP are stored as digits
 * only.
 */
package br.com.sytefen.sytefen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class GeneralFormActivity extends ActionBarActivity {

	private RadioGroup personRadio;
	private EditText nameInput, cpfInput, streetInput, neighbourhoodInput, cityInput, ufInput,
			cepInput, phoneAreaCodeInput, phoneInput, numberPlateInput, streetNumberInput, complementoInput;
	private SharedPreferences preferences;
	private MixpanelAPI mixpanel;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_form);

		preferences = getSharedPreferences("br.com.sytefen.sytefen", MODE_PRIVATE);

		mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_api_token));
		mixpanel.track("general form activity show", null);
		String api_token = preferences.getString("api_token", "");
		mixpanel.getPeople().identify(api_token);
		mixpanel.getPeople().increment("general form activity", 1);

		// Locks the form to portrait orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		personRadio = (RadioGroup) findViewById(R.id.person_radio);
		nameInput = (EditText) findViewById(R.id.name_input);
		cpfInput = (EditText) findViewById(R.id.cpf_input);
		streetInput = (EditText) findViewById(R.id.street_input);
		streetNumberInput = (EditText) findViewById(R.id.street_number_input);
		complementoInput = (EditText) findViewById(R.id.complemento_input);
		neighbourhoodInput = (EditText) findViewById(R.id.neighbourhood_input);
		cityInput = (EditText) findViewById(R.id.city_input);
		ufInput = (EditText) findViewById(R.id.UF_input);
		cepInput = (EditText) findViewById(R.id.CEP_input);
		phoneAreaCodeInput = (EditText) findViewById(R.id.phone_area_code_input);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		numberPlateInput = (EditText) findViewById(R.id.number_plate_input);

		// Coloca o que foi salvo nos campos ao abrir a tela
		personRadio.check(preferences.getInt("person_radio_id", R.id.radio_owner));
		// Fields with no saved value start empty, except the area code, which defaults to "11".
		// Complemento is restored here but never validated, so it may stay blank.
		nameInput.setText(preferences.getString("name", ""));
		cpfInput.setText(preferences.getString("cpf", ""));
		streetInput.setText(preferences.getString("street", ""));
		streetNumberInput.setText(preferences.getString("street_number", ""));
		complementoInput.setText(preferences.getString("complemento", ""));
		neighbourhoodInput.setText(preferences.getString("neighbourhood", ""));
		cityInput.setText(preferences.getString("city", ""));
		ufInput.setText(preferences.getString("uf", ""));
		cepInput.setText(preferences.getString("cep", ""));
		phoneAreaCodeInput.setText(preferences.getString("phone_area_code", "11"));
		phoneInput.setText(preferences.getString("phone", ""));
		numberPlateInput.setText(preferences.getString("number_plate", ""));

		// Choosing the driver option shows an explanation dialog and checks the owner option
		// again. That re-check fires this listener once more, but the owner label does not match,
		// so it stops there.
		personRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) findViewById(checkedId);
				if (radioButton.getText().toString().equals(getString(R.string.radio_driver))) {
					Log.d("condutor", "checked");
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GeneralFormActivity.this);
					alertDialogBuilder.setTitle(getString(R.string.only_owner_error_title));
					alertDialogBuilder
							.setMessage(R.string.only_owner_error_message)
							.setCancelable(true)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					group.check(R.id.radio_owner);
				}
			}
		});
	}

	/**
	 * The && chain stops at the first failing check, so only that field shows an error. The CPF
	 * and CEP format checks run only after those fields pass the non-blank check.
	 */
	public boolean validateInput() {
		return validateNotBlank(nameInput)
				&& validateNotBlank(cpfInput)
				&& validateCpf()
				&& validateNotBlank(streetInput)
				&& validateNotBlank(streetNumberInput)
				&& validateNotBlank(neighbourhoodInput)
				&& validateNotBlank(cityInput)
				&& validateNotBlank(ufInput)
				&& validateNotBlank(cepInput)
				&& validateCep()
				&& validateNotBlank(phoneAreaCodeInput)
				&& validateNotBlank(phoneInput)
				&& validateNotBlank(numberPlateInput);
	}


	/**
	 * Only an empty string fails, so text made of spaces counts as filled; on failure the error
	 * message is attached to the field itself.
	 */
	public boolean validateNotBlank(EditText field) {
		if (field.getText().toString().length() <= 0) {
			field.setError(getString(R.string.empty_message));
			return false;
		} else {
			return true;
		}
	}

	public boolean validateCpf() {
		// Everything but digits is stripped before counting, so "123.456.789-09" becomes
		// "12345678909" and passes with 11 digits; only the digit count is checked.
		String cpfForCheck = getText(cpfInput).replaceAll("[^0-9]*", "");
		if (cpfForCheck.length() != 11) {
			cpfInput.setError(getString(R.string.invalid_cpf_message));
			return false;
		} else {
			return true;
		}
	}

	public boolean validateCep() {
		// Same digit stripping: "01310-100" becomes "01310100", which has the required 8 digits.
		String cepForCheck = getText(cepInput).replaceAll("[^0-9]*", "");
		if (cepForCheck.length() != 8) {
			cepInput.setError(getString(R.string.invalid_cep_message));
			return false;
		} else {
			return true;
		}
	}

	public String getText(EditText editText) {
		return editText.getText().toString();
	}

	public void submitGeneralForm(View view) {
		// The checked button is looked up so its label can be compared with the owner string. Its
		// ID is saved so onCreate can check the same button next time.
		int radioButtonID = personRadio.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton) findViewById(radioButtonID);

		// Invalid input simply returns here; the failing field already shows its error.
		if (validateInput()) {
			if (radioButton.getText().toString().equals(getString(R.string.radio_owner))) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("person_radio_id", radioButtonID);
				editor.putString("person", radioButton.getText().toString());
				editor.putString("name", getText(nameInput));
				// Only CPF and CEP are saved as digits; every other field is stored exactly as
				// typed.
				editor.putString("cpf", getText(cpfInput).replaceAll("[^0-9]*", ""));
				editor.putString("street", getText(streetInput));
				editor.putString("street_number", getText(streetNumberInput));
				editor.putString("complemento", getText(complementoInput));
				editor.putString("neighbourhood", getText(neighbourhoodInput));
				editor.putString("city", getText(cityInput));
				editor.putString("uf", getText(ufInput));
				editor.putString("cep", getText(cepInput).replaceAll("[^0-9]*", ""));
				editor.putString("phone_area_code", getText(phoneAreaCodeInput));
				editor.putString("phone", getText(phoneInput));
				editor.putString("number_plate", getText(numberPlateInput));
				// commit writes synchronously, so the values are stored before TypeActivity
				// starts.
				editor.commit();
				Intent intent = new Intent(this, TypeActivity.class);
				startActivity(intent);
			} else {
				// A non-owner selection is refused with the same dialog the radio listener uses,
				// and nothing is saved.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle(getString(R.string.only_owner_error_title));
				alertDialogBuilder
						.setMessage(R.string.only_owner_error_message)
						.setCancelable(true)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// closes the alert dialog
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		}

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Flushes queued analytics events when the activity is destroyed.
		mixpanel.flush();
	}

}
