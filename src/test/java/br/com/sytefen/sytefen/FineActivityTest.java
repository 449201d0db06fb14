package br.com.sytefen.sytefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FineActivityTest.ShadowMediaReadsImages.class)
public class FineActivityTest {

	/**
	 * The device's media provider, which Android asks to scan the camera's file:// output when
	 * the chooser starts. Robolectric has none; this one scans nothing and leaves the URI as it is.
	 */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// An empty Bundle answers every call, so the scan request does nothing and throws
			// nothing.
			return new Bundle();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The null and 0 answers below mean there is no media to list, insert or change.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Robolectric answers any MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap; this
	 * runs Android's own method, so the picked file is really read.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class ShadowMediaReadsImages {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
			// directlyOn skips this shadow and runs the framework method, which opens the URI
			// through the resolver and decodes the file. Without it, every picked file would come
			// back as the same blank bitmap, and a missing file would not fail.
			return Shadow.directlyOn(MediaStore.Images.Media.class, "getBitmap",
					ClassParameter.from(ContentResolver.class, resolver), ClassParameter.from(Uri.class, uri));
		}
	}

	@Before
	public void setUpMediaProvider() {
		// Runs before each test because opening the chooser needs a provider under
		// MediaStore.AUTHORITY.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	static void storeApiToken() {
		// Uses the same file name as AmountActivity, the one FineActivity reads api_token from.
		RuntimeEnvironment.getApplication().getSharedPreferences("br.com.sytefen.sytefen", Context.MODE_PRIVATE)
				.edit().putString("api_token", "token-1").commit();
	}

	/** Writes a small PNG that a gallery or camera could hand back. */
	static File writeImage(File file) throws Exception {
		// The parent may not exist yet, as with the photos folder in external files that the
		// camera test writes into.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// 40 pixels is the width assertSavedJpeg expects, so a saved copy must keep full size.
			// The quality argument is ignored for PNG.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Presses the button after the image view, the way the user asks for a photo. */
	static Intent clickAndGetChooser(Activity activity, int imageViewId, int buttonIndex) {
		View image = activity.findViewById(imageViewId);
		((ViewGroup) image.getParent()).getChildAt(buttonIndex).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	static void assertSavedJpeg(File file) {
		assertTrue(file.exists());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		// Only the header is decoded. The type shows the PNG input was re-encoded as JPEG, and the
		// width shows it was not scaled down.
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(40, options.outWidth);
	}

	@Test
	public void withoutApiTokenOpensRegistration() {
		FineActivity activity = Robolectric.buildActivity(FineActivity.class).setup().get();
		// With no api_token saved, setup alone starts RegisterActivity.
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withApiTokenShowsFineScreen() {
		storeApiToken();
		FineActivity activity = Robolectric.buildActivity(FineActivity.class).setup().get();
		// With a token, no redirect starts and the fine image is on screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.findViewById(R.id.fine_image).isShown());
	}

	@Test
	public void pickedImageIsSavedAndDriverLicenceOpens() throws Exception {
		storeApiToken();
		FineActivity activity = Robolectric.buildActivity(FineActivity.class).setup().get();
		Intent chooser = clickAndGetChooser(activity, R.id.fine_image, 1);
		// The button opens a chooser rather than the camera or a gallery directly.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		File picked = writeImage(new File(activity.getCacheDir(), "picked.png"));
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		assertSavedJpeg(new File(activity.getExternalFilesDir("photos"), "fine_photo.jpg"));
		assertEquals(DriverLicenceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraResultWithoutDataReadsTheCameraFile() throws Exception {
		storeApiToken();
		FineActivity activity = Robolectric.buildActivity(FineActivity.class).setup().get();
		Intent chooser = clickAndGetChooser(activity, R.id.fine_image, 1);
		// The camera writes its PNG over the file it was given, and returns no data.
		File photo = writeImage(new File(activity.getExternalFilesDir("photos"), "fine_photo.jpg"));

		// A null data Intent is how a camera result arrives, so the activity has to fall back to
		// the file it gave the camera.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);

		// The same path now holds a JPEG, so the PNG the camera wrote was replaced in place.
		assertSavedJpeg(photo);
		assertEquals(DriverLicenceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreadableImageShowsError() {
		storeApiToken();
		FineActivity activity = Robolectric.buildActivity(FineActivity.class).setup().get();
		Intent chooser = clickAndGetChooser(activity, R.id.fine_image, 1);
		File missing = new File(activity.getCacheDir(), "missing.png");
		// The URI points at a file that was never written, so decoding fails.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.could_not_be_saved), shadowOf(dialog).getMessage().toString());
		// After the failure nothing is started, so the user stays on this screen and can try
		// again.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
