/*
 * Stores a photo of a fine, from the gallery or the camera, as fine_photo.jpg in the app's
 * external "photos" folder, then continues to DriverLicenceActivity. onCreate points imageUri at
 * that file. If no api_token is stored, it opens RegisterActivity instead of showing the layout.
 * takePictureOfFine and onActivityResult follow the same pick, overwrite and reload path as the
 * driver licence screen, with updatePhoto showing the saved file.
 */
package br.com.sytefen.sytefen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FineActivity extends ActionBarActivity {
	static final String FINE_PHOTO_FILE_NAME = "fine_photo.jpg";

	static final int REQUEST_IMAGE_CAPTURE = 1;

	private ImageView fine_image_view;
	private Uri imageUri;
	private MixpanelAPI mixpanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences preferences = getSharedPreferences("br.com.sytefen.sytefen",
				MODE_PRIVATE);

		mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_api_token));
		mixpanel.track("fine activity show", null);
		// The token is read here for analytics and read again below to choose between registration
		// and the fine screen.
		String api_token = preferences.getString("api_token", "");
		mixpanel.getPeople().identify(api_token);
		mixpanel.getPeople().increment("fine activity", 1);

		File dir = getExternalFilesDir("photos");
		File photo = new File(dir, FINE_PHOTO_FILE_NAME);
		imageUri = Uri.fromFile(photo);

		Log.d("image uri", imageUri.toString());

		// The layout and fine_image_view are set up only when a token is stored; in the
		// registration case this activity sets no content view.
		if ("".equals(preferences.getString("api_token", ""))) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		} else {
			setContentView(R.layout.activity_fine);
			fine_image_view = (ImageView) findViewById(R.id.fine_image);
		}
	}

	/**
	 * Only displays the stored file; if it does not exist, the view is left unchanged.
	 */
	protected void updatePhoto() {
		try {
			File photo = new File(imageUri.getPath());
			if (photo.exists()) {
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				Bitmap bitmap = BitmapHelper.decodeSampledBitmapFromFile(photo, display);

				fine_image_view.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void takePictureOfFine(View view) {
		Intent pick_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pick_intent.setType("image/*");
		Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Because the camera writes straight to imageUri, a camera result returns with null data,
		// while a gallery pick returns the picked URI.
		takePicture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		Intent chooserIntent = Intent.createChooser(pick_intent, getString(R.string.button_new_optional_picture));
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { takePicture });

		startActivityForResult(chooserIntent, REQUEST_IMAGE_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
				Bitmap bitmap;
				if (data == null) {
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
				} else {
					// Scoped to the else block, so the write below uses the field imageUri, the
					// fine photo file, not the picked URI.
					Uri imageUri = data.getData();
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
				}

				fine_image_view.setImageBitmap(bitmap);

				OutputStream out = new FileOutputStream(new File(imageUri.getPath()));
				// Quality 20 JPEG replaces the stored file with a compressed copy, which
				// updatePhoto then reloads before the next screen opens.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
				out.flush();
				out.close();

				updatePhoto();
				Intent intent = new Intent(this, DriverLicenceActivity.class);
				startActivity(intent);
			}

		} catch (Exception e) {
			// Read or write failures are logged and shown in a dismissable error dialog; no
			// navigation happens.
			Log.d("photo cant be saved", e.toString());
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle(getString(R.string.error));
			alertDialogBuilder.setMessage(getString(R.string.could_not_be_saved)).setCancelable(true)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {}
			});
			alertDialogBuilder.create().show();			
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Flushes queued analytics events when the activity is destroyed.
		mixpanel.flush();
	}

}
