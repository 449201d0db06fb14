/*
 * Seeds the api_token preference when the property is given, launches the package's launcher
 * activity, follows at most one activity it starts, then renders the front window offscreen. The
 * token is committed before any activity exists so the first one can read it, and launch() turns
 * each Intent's component name into the Activity class Robolectric builds.
 */
package br.com.sytefen.sytefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a launcher would, under Robolectric: mvn -q test -Dtest=Start [-Dapi_token=...].
 * It prints the screen in front and draws it into target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String apiToken = System.getProperty("api_token");
		// commit() writes synchronously, so the value is stored before the launcher activity is
		// created.
		if (apiToken != null) {
			// As a registered user would have it.
			context.getSharedPreferences("br.com.sytefen.sytefen", Context.MODE_PRIVATE).edit()
					.putString("api_token", apiToken).commit();
		}

		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity front = launch(intent);
		// Only one hop is followed: if the second activity starts yet another, that one is never
		// launched and the second stays in front.
		Intent next = shadowOf(front).getNextStartedActivity();
		if (next != null) {
			front = launch(next);
		}
		// Runs tasks posted to the main looper during setup, so their effects show in the printed
		// class and the drawing.
		ShadowLooper.idleMainLooper();
		System.out.println("In front: " + front.getClass().getSimpleName());

		View decor = front.getWindow().getDecorView();
		int width = 480, height = 800;
		// EXACTLY specs force a 480x800 size whatever the content asks for, and layout must follow
		// measure before draw so the views have bounds to paint into.
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if no target folder exists there,
		// FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Needs an explicit component: on an implicit Intent getComponent() is null and this throws
	 * NullPointerException. setup() drives the activity through create, start and resume.
	 */
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
