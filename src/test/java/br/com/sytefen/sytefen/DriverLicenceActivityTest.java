/*
 * Walks DriverLicenceActivity through one photo. On a first open only a new photo is offered. A
 * picked image is then saved as a JPEG and CarDocumentActivity opens, and a second open offers the
 * saved photo as well. The media provider, the image shadow and the file helpers come from
 * FineActivityTest.
 */
package br.com.sytefen.sytefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make Robolectric really encode and decode bitmaps, which writeImage and
 * assertSavedJpeg depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FineActivityTest.ShadowMediaReadsImages.class)
public class DriverLicenceActivityTest {

	@Test
	public void takesPhotoThenOffersNewOneOrTheExistingOne() throws Exception {
		// Registered by hand because this class has no @Before. Without it, starting the chooser
		// would find no media provider.
		Robolectric.setupContentProvider(FineActivityTest.MediaProvider.class, MediaStore.AUTHORITY);
		DriverLicenceActivity activity = Robolectric.buildActivity(DriverLicenceActivity.class).setup().get();
		Button useExisting = (Button) activity.findViewById(R.id.use_existing_licence_photo_button);
		Button takePhoto = (Button) activity.findViewById(R.id.new_driver_licence_photo_button);
		assertEquals(View.INVISIBLE, useExisting.getVisibility());
		// Before any photo exists, the take-photo button shows its first-time label.
		assertEquals(activity.getString(R.string.button_picture_driver_licence), takePhoto.getText().toString());

		takePhoto.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		File picked = FineActivityTest.writeImage(new File(activity.getCacheDir(), "licence.png"));
		// The picked file comes back as the result's data URI, the way a gallery returns it.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		FineActivityTest.assertSavedJpeg(new File(activity.getExternalFilesDir("photos"), "driver_licence_photo.jpg"));
		assertEquals(CarDocumentActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A fresh activity reads only what the first one saved, so these checks show the saved
		// file alone changes the buttons and the image.
		DriverLicenceActivity reopened = Robolectric.buildActivity(DriverLicenceActivity.class).setup().get();
		useExisting = (Button) reopened.findViewById(R.id.use_existing_licence_photo_button);
		assertEquals(View.VISIBLE, useExisting.getVisibility());
		assertEquals(reopened.getString(R.string.button_new_picture_driver_licence),
				((Button) reopened.findViewById(R.id.new_driver_licence_photo_button)).getText().toString());
		assertNotNull(((ImageView) reopened.findViewById(R.id.driver_licence_image)).getDrawable());

		// Reusing the existing photo skips the chooser and goes straight on.
		useExisting.performClick();
		assertEquals(CarDocumentActivity.class.getName(),
				shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
	}
}
