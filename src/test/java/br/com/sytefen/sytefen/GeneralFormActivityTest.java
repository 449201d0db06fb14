/*
 * Tests GeneralFormActivity's form. Saved preferences fill it on open, and validation stops at the
 * first bad field with an error set on that field. Choosing the driver radio is refused with a
 * dialog, and a valid owner form is saved with punctuation stripped before TypeActivity opens.
 * fillValidForm types an accepted value into every field, and submit presses the button that ends
 * the form.
 */
package br.com.sytefen.sytefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GeneralFormActivityTest {

	private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
			.getSharedPreferences("br.com.sytefen.sytefen", Context.MODE_PRIVATE);

	private GeneralFormActivity activity;

	private GeneralFormActivity open() {
		activity = Robolectric.buildActivity(GeneralFormActivity.class).setup().get();
		return activity;
	}

	private EditText field(int id) {
		return (EditText) activity.findViewById(id);
	}

	private void fillValidForm() {
		// ids and values are paired by index, so both arrays must keep the same order and length.
		int[] ids = { R.id.name_input, R.id.cpf_input, R.id.street_input, R.id.street_number_input,
				R.id.neighbourhood_input, R.id.city_input, R.id.UF_input, R.id.CEP_input, R.id.phone_area_code_input,
				R.id.phone_input, R.id.number_plate_input };
		String[] values = { "Maria Silva", "123.456.789-09", "Av. Paulista", "1000", "Bela Vista", "São Paulo",
				"SP", "01310-100", "11", "912345678", "ABC1D23" };
		for (int i = 0; i < ids.length; i++) {
			field(ids[i]).setText(values[i]);
		}
	}

	private void submit() {
		ViewGroup form = (ViewGroup) activity.findViewById(R.id.number_plate_input).getParent();
		// The submit button is found as the last child of the layout holding the plate field, so
		// it must stay last there.
		form.getChildAt(form.getChildCount() - 1).performClick();
	}

	@Test
	public void savedValuesFillTheForm() {
		// Only name, cep and the radio id are saved. The area-code check below expects "11" even
		// though nothing was saved for it.
		preferences.edit().putString("name", "Maria Silva").putString("cep", "01310100")
				.putInt("person_radio_id", R.id.radio_driver).commit();
		open();
		assertEquals("Maria Silva", field(R.id.name_input).getText().toString());
		assertEquals("01310100", field(R.id.CEP_input).getText().toString());
		assertEquals("11", field(R.id.phone_area_code_input).getText().toString());
		// The radio is restored from the stored view id, not from the person text.
		assertEquals(R.id.radio_driver, ((RadioGroup) activity.findViewById(R.id.person_radio)).getCheckedRadioButtonId());
	}

	@Test
	public void validationStopsAtTheFirstBadField() {
		open();
		fillValidForm();
		field(R.id.name_input).setText("");
		field(R.id.cpf_input).setText("123");
		submit();
		assertEquals(activity.getString(R.string.empty_message), field(R.id.name_input).getError().toString());
		// Only the first failing field gets an error, so the bad CPF below it is still unmarked.
		assertNull(field(R.id.cpf_input).getError());

		field(R.id.name_input).setText("Maria Silva");
		submit();
		assertEquals(activity.getString(R.string.invalid_cpf_message), field(R.id.cpf_input).getError().toString());

		field(R.id.cpf_input).setText("123.456.789-09");
		// Seven digits remain after the dash is dropped, one short of eight, so the CEP is
		// refused.
		field(R.id.CEP_input).setText("01310-10");
		submit();
		assertEquals(activity.getString(R.string.invalid_cep_message), field(R.id.CEP_input).getError().toString());

		// A form that fails validation writes nothing and opens nothing.
		assertFalse(preferences.contains("name"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void choosingTheDriverShowsOwnerOnlyAndChecksOwnerAgain() {
		open();
		RadioGroup person = (RadioGroup) activity.findViewById(R.id.person_radio);
		activity.findViewById(R.id.radio_driver).performClick();
		assertEquals(activity.getString(R.string.only_owner_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The choice of driver is undone, and owner is checked again behind the dialog.
		assertEquals(R.id.radio_owner, person.getCheckedRadioButtonId());
	}

	@Test
	public void validOwnerFormIsSavedAsDigitsAndTypeOpens() {
		open();
		fillValidForm();
		submit();
		// Dots and the dash are stripped: 123.456.789-09 is saved as 12345678909, and 01310-100 as
		// 01310100.
		assertEquals("12345678909", preferences.getString("cpf", null));
		assertEquals("01310100", preferences.getString("cep", null));
		// person holds the radio button's label text, and person_radio_id holds its view id, which
		// savedValuesFillTheForm reads back.
		assertEquals(activity.getString(R.string.radio_owner), preferences.getString("person", null));
		assertEquals(R.id.radio_owner, preferences.getInt("person_radio_id", 0));
		assertEquals(TypeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
