/*
 * Lets the user supply a photo of a driver licence, from the gallery or the camera, and keeps it
 * as a small JPEG in the app's external "photos" folder. onCreate sets up analytics and the two
 * buttons, then calls updatePhoto. updatePhoto points imageUri at that file and shows the stored
 * photo if there is one, so it must run before takePictureOfDriverLicence. onActivityResult loads
 * the chosen image and overwrites the file with it. It then refreshes the view through updatePhoto
 * and moves on to CarDocumentActivity.
 */
package br.com.sytefen.sytefen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DriverLicenceActivity extends ActionBarActivity {
	private ImageView driver_licence_image_view;
	private Uri imageUri;
	private MixpanelAPI mixpanel;

	private Button useExistingPhotoButton;
	private Button newPhotoButton;

	static final String DRIVER_LICENCE_PHOTO_FILE_NAME = "driver_licence_photo.jpg";
	static final int REQUEST_IMAGE_CAPTURE = 1;
	/**
	 * Status values for updateButtons; any value other than PHOTO_TAKEN is treated like
	 * PHOTO_NOT_YET_TAKEN.
	 */
	static final int PHOTO_TAKEN = 1, PHOTO_NOT_YET_TAKEN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_licence);

		mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_api_token));
		mixpanel.track("driver licence activity show", null);
		// Analytics identifies the user by the api_token saved in the app's preferences; the empty
		// string is the fallback when none is stored.
		String api_token = getSharedPreferences("br.com.sytefen.sytefen", MODE_PRIVATE).getString("api_token", "");
		mixpanel.getPeople().identify(api_token);
		mixpanel.getPeople().increment("driver licence activity", 1);

		useExistingPhotoButton = (Button) findViewById(R.id.use_existing_licence_photo_button);
		newPhotoButton = (Button) findViewById(R.id.new_driver_licence_photo_button);

		// Runs after both buttons are looked up, because updatePhoto calls updateButtons, which
		// uses them.
		updatePhoto();

	}

	protected void updatePhoto() {
		File dir = getExternalFilesDir("photos");
		File photo = new File(dir, DRIVER_LICENCE_PHOTO_FILE_NAME);
		imageUri = Uri.fromFile(photo);

		driver_licence_image_view = (ImageView) findViewById(R.id.driver_licence_image);
		try {
			// When the file exists, BitmapHelper decodes it with the default display passed in.
			// The result is shown and the buttons switch to the taken state.
			if (photo.exists()) {

				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				Bitmap bitmap = BitmapHelper.decodeSampledBitmapFromFile(photo, display);

				driver_licence_image_view.setImageBitmap(bitmap);
				updateButtons(PHOTO_TAKEN);
			} else {
				updateButtons(PHOTO_NOT_YET_TAKEN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateButtons(int status) {
		if (status == PHOTO_TAKEN) {
			useExistingPhotoButton.setVisibility(View.VISIBLE);
			newPhotoButton.setText(R.string.button_new_picture_driver_licence);
		} else {
			// INVISIBLE hides the button but keeps its space in the layout.
			useExistingPhotoButton.setVisibility(View.INVISIBLE);
			newPhotoButton.setText(R.string.button_picture_driver_licence);
		}
	}

	/**
	 * The camera entry is told to write straight to imageUri, so a camera result comes back
	 * without a data URI, while a gallery pick returns the picked image's URI.
	 */
	public void takePictureOfDriverLicence(View view) {
		// Gallery pick, with the camera offered as an extra option in the chooser.
		Intent pick_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pick_intent.setType("image/*");
		Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePicture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		Intent chooserIntent = Intent.createChooser(pick_intent, getString(R.string.button_new_optional_picture));
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { takePicture });

		startActivityForResult(chooserIntent, REQUEST_IMAGE_CAPTURE);
	}

	public void nextActivity(View view) {
		Intent intent = new Intent(this, CarDocumentActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
				Bitmap bitmap;
				// A null data intent means the camera already wrote to imageUri; otherwise
				// data.getData() is the image picked in the gallery.
				if (data == null) {
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
				} else {
					// This local imageUri exists only inside the else block, so the write below
					// still targets the field, the app's own photo file.
					Uri imageUri = data.getData();
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
				}

				driver_licence_image_view.setImageBitmap(bitmap);

				OutputStream out = new FileOutputStream(new File(imageUri.getPath()));
				// Re-encoding at JPEG quality 20 overwrites the stored file with a compressed copy
				// of whichever image was chosen.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
				out.flush();
				out.close();

				// Reloads the view from the file just written and switches the buttons before
				// leaving for the next step.
				updatePhoto();
				Intent intent = new Intent(this, CarDocumentActivity.class);
				startActivity(intent);
			}

		} catch (Exception e) {
			// Failures in reading the image or writing the file land here. The user sees an error
			// dialog whose OK button only closes it, and the activity stays open.
			Log.d("photo cant be saved", e.toString());
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle(getString(R.string.error));
			alertDialogBuilder.setMessage(getString(R.string.could_not_be_saved)).setCancelable(true)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			alertDialogBuilder.create().show();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sends any analytics events still queued when the activity is destroyed.
		mixpanel.flush();
	}

}
