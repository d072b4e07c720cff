/*
 * Robolectric tests that walk the app as a user would: launch MainActivity, answer the photo
 * picker with a red PNG written to external storage, then start each activity the previous one
 * asked for through follow, so every screen runs with the intent it was really given. The screens
 * share MainActivity.photo and the MakeMeTall folder on external storage, and the checks read
 * Robolectric's records of started intents, toasts and content-resolver inserts. Tests assert
 * picture sizes, pixel colours, the files a save or share writes, and the intents sent onward.
 */
package com.TalriNor.MakeMeTall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeMeTallTest {
	/**
	 * Its channels lie far apart, so a grey result with equal channels is easy to tell from an
	 * unfiltered or tinted one.
	 */
	static final int RED = Color.rgb(200, 40, 40);

	static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "MakeMeTall");
	}

	/**
	 * PNG at quality 100 is lossless, so decoding gives RED back exactly; a .jpg name given here
	 * still holds PNG data, which BitmapFactory decodes by its content.
	 */
	static File writeImage(File dir, String name, int width, int height) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * The cast expects the ImageView to hold a BitmapDrawable, as setImageBitmap leaves it; any
	 * other drawable throws ClassCastException.
	 */
	static Bitmap shown(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	/** Starts the activity that {@code from} started last, as the system does, checking that it is of the given class. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		// This removes the intent from Robolectric's record, so following the same start twice
		// finds nothing and fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the recorded intent lets the new activity read its extras, such as
		// GalleryFinal's "id".
		return Robolectric.buildActivity(type, intent).setup();
	}

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Picks a red 200x150 image in the system picker; hands back the main screen. */
	static MainActivity pick(int resultCode) throws IOException {
		MainActivity main = launch();
		main.findViewById(R.id.pick).performClick();
		ShadowActivity shadow = shadowOf(main);
		// Robolectric records a start for result in the plain started list as well; popping it
		// here keeps a later follow from reading the picker intent instead of NextActivity's.
		shadow.getNextStartedActivity();
		Intent picker = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// The picked file sits at the storage root, outside the MakeMeTall folder, so the file
		// counts in assertSaved and the gallery tests stay correct.
		File file = writeImage(Environment.getExternalStorageDirectory(), "picked.png", 200, 150);
		// With RESULT_CANCELED, MainActivity returns early and starts nothing.
		shadow.receiveResult(picker, resultCode, new Intent().setData(Uri.fromFile(file)));
		return main;
	}

	static ActivityController<NextActivity> next() throws IOException {
		return follow(pick(Activity.RESULT_OK), NextActivity.class);
	}

	/**
	 * Opens a setter from NextActivity's control, moves its bar through the given progresses and
	 * leaves with the end control; returns what NextActivity shows on its return.
	 */
	static Bitmap stretch(ActivityController<NextActivity> next, int control, int end, int... progresses) {
		next.get().findViewById(control).performClick();
		// Pausing before the setter opens means the later resume is a real return to NextActivity,
		// which is when the tests expect it to show the changed photo.
		next.pause();
		// Any control other than R.id.tall opens WidthSetter, so the squeeze control stands for
		// width.
		Class<? extends Activity> type = control == R.id.tall ? HeightSetter.class : WidthSetter.class;
		Activity setter = follow(next.get(), type).get();
		// Only the last progress should count, so ending a list on 50 checks that moving back
		// undoes earlier steps.
		for (int progress : progresses)
			((SeekBar) setter.findViewById(R.id.seekbar)).setProgress(progress);
		setter.findViewById(end).performClick();
		assertTrue(setter.isFinishing());
		next.resume();
		return shown(next.get(), R.id.photo);
	}

	static void assertNear(int expected, int actual) {
		// Shifts 0, 8 and 16 compare blue, green and red and skip alpha; a tolerance of 12 per
		// channel absorbs JPEG loss, e.g. red 200 may read back anywhere from 188 to 212.
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 12);
	}

	/** The file the save wrote: a MakeMeTall/Image<ms>.jpg of the view's size, toasted and given to MediaStore. */
	static Bitmap assertSaved(Activity activity, View captured) {
		// Exactly one file is expected, so the folder must be empty before the save.
		File[] files = folder().listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("Image\\d+\\.jpg"));
		assertEquals("Saved\n" + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		List<ShadowContentResolver.InsertStatement> inserts =
				shadowOf(activity.getApplication().getContentResolver()).getInsertStatements();
		ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
		assertEquals(files[0].getPath(), values.getAsString(MediaStore.Images.Media.DATA));
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		// The saved size equals the captured view's, not the photo's, so the save is expected to
		// draw the view.
		assertEquals(captured.getWidth(), saved.getWidth());
		assertEquals(captured.getHeight(), saved.getHeight());
		return saved;
	}

	@Test
	public void startShowsPickAndGalleryControls() {
		MainActivity main = launch();
		assertTrue(main.findViewById(R.id.pick).isShown());
		assertTrue(main.findViewById(R.id.gallery).isShown());
	}

	@Test
	public void pickingAPhotoOpensNextActivityShowingIt() throws IOException {
		Bitmap shown = shown(next().get(), R.id.photo);
		assertEquals(200, shown.getWidth());
		assertEquals(150, shown.getHeight());
		assertNear(RED, shown.getPixel(100, 75));
	}

	@Test
	public void cancelledPickStaysOnTheMainScreen() throws IOException {
		MainActivity main = pick(Activity.RESULT_CANCELED);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(!main.isFinishing());
	}

	@Test
	public void tallerAddsTwoPixelsAStepAndShowsOnReturn() throws IOException {
		// Each step from 50 adds two pixels: 80 gives (80 - 50) * 2 = 60, so the height goes from
		// 150 to 210.
		Bitmap shown = stretch(next(), R.id.tall, R.id.correct, 80);
		assertEquals(200, shown.getWidth());
		assertEquals(210, shown.getHeight());
	}

	@Test
	public void widerAddsTwoPixelsAStepAndShowsOnReturn() throws IOException {
		// The same rule on width: 200 + 60 = 260.
		Bitmap shown = stretch(next(), R.id.squeeze, R.id.correct, 80);
		assertEquals(260, shown.getWidth());
		assertEquals(150, shown.getHeight());
	}

	@Test
	public void settersShrinkBelowFiftyKeepTheSizeAtFiftyAndBackLeavesIt() throws IOException {
		ActivityController<NextActivity> next = next();
		// Below 50 it shrinks: 30 gives (30 - 50) * 2 = -40, so 150 becomes 110 and, in the next
		// line, 200 becomes 160.
		assertEquals(110, stretch(next, R.id.tall, R.id.correct, 30).getHeight());
		assertEquals(160, stretch(next, R.id.squeeze, R.id.correct, 30).getWidth());
		// Taken after both shrinks; ending at 50, or leaving through back, must leave this photo
		// unchanged.
		Bitmap before = MainActivity.photo;
		stretch(next, R.id.tall, R.id.correct, 70, 50);
		stretch(next, R.id.squeeze, R.id.correct, 70, 50);
		assertEquals(before, MainActivity.photo);
		stretch(next, R.id.tall, R.id.back, 90);
		stretch(next, R.id.squeeze, R.id.back, 90);
		assertEquals(before, MainActivity.photo);
	}

	@Test
	public void verticalSeekBarTakesProgressFromTheTouchHeight() throws IOException {
		ActivityController<NextActivity> next = next();
		next.get().findViewById(R.id.tall).performClick();
		HeightSetter setter = follow(next.get(), HeightSetter.class).get();
		View bar = setter.findViewById(R.id.seekbar);
		// The bar is measured with width and height swapped, so an upright bar is taller than
		// wide.
		assertTrue(bar.getHeight() > bar.getWidth());
		float x = bar.getWidth() / 2f;
		// A touch near the top gives progress max - (int) (max * 0.02); with a max of 100 that is
		// 98, and 150 + (98 - 50) * 2 = 246 passes the height check, while 98% down gives 2 and
		// 150 - 96 = 54 passes the one below.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() * 0.02f, 0));
		assertTrue(setter.seekbar.getProgress() >= 95);
		assertTrue(shown(setter, R.id.photo).getHeight() > 235);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, bar.getHeight() * 0.98f, 0));
		assertTrue(setter.seekbar.getProgress() <= 5);
		assertTrue(shown(setter, R.id.photo).getHeight() < 65);
	}

	@Test
	public void effectsFilterTheShownPhotoFromTheTappedFrame() throws IOException {
		ActivityController<NextActivity> next = next();
		next.get().findViewById(R.id.edit).performClick();
		Effects effects = follow(next.get(), Effects.class).get();
		int[] frames = {R.id.frame0, R.id.frame1, R.id.frame2, R.id.frame3, R.id.frame4,
				R.id.frame5, R.id.frame6, R.id.frame7, R.id.frame8, R.id.frame9};
		// Each frame is expected to hold a 96-pixel-wide preview.
		for (int frame : frames)
			assertEquals(96, shown(effects, frame).getWidth());
		// frame6 is expected to give equal channels and keep the 200x150 size; frame2 must not.
		effects.findViewById(R.id.frame6).performClick();
		Bitmap grey = shown(effects, R.id.myimg);
		assertEquals(200, grey.getWidth());
		assertEquals(150, grey.getHeight());
		int c = grey.getPixel(100, 75);
		assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
		effects.findViewById(R.id.frame2).performClick();
		c = shown(effects, R.id.myimg).getPixel(100, 75);
		assertNotEquals(Color.red(c), Color.green(c));
	}

	@Test
	public void effectsSaveWritesAJpegOfMainrel() throws IOException {
		ActivityController<NextActivity> next = next();
		next.get().findViewById(R.id.edit).performClick();
		Effects effects = follow(next.get(), Effects.class).get();
		effects.findViewById(R.id.frame6).performClick();
		effects.findViewById(R.id.save).performClick();
		int c = assertSaved(effects, effects.mainrel).getPixel(100, 75);
		// JPEG compression can shift the grey channels apart a little, hence the tolerance.
		assertEquals(Color.red(c), Color.green(c), 12);
		assertEquals(Color.blue(c), Color.green(c), 12);
	}

	@Test
	public void saveWritesAJpegOfPhotolayout2() throws IOException {
		NextActivity next = next().get();
		next.findViewById(R.id.save).performClick();
		Bitmap saved = assertSaved(next, next.photolayout2);
		assertNear(RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	@Test
	public void aSaveThatCannotWriteIsToastedAndNotRegistered() throws IOException {
		// A plain file named MakeMeTall takes the folder's path, so neither save can write into
		// it.
		writeImage(Environment.getExternalStorageDirectory(), "MakeMeTall", 1, 1);
		ActivityController<NextActivity> next = next();
		next.get().findViewById(R.id.save).performClick();
		assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
		next.get().findViewById(R.id.edit).performClick();
		Effects effects = follow(next.get(), Effects.class).get();
		effects.findViewById(R.id.save).performClick();
		// Both saves must toast "Not saved" and neither may insert into MediaStore.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(effects.getApplication().getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void shareWritesImageJpgAndStartsAChooser() throws IOException {
		NextActivity next = next().get();
		next.findViewById(R.id.share).performClick();
		// Sharing is expected to write the fixed name Image.jpg in the folder and send its file
		// Uri as EXTRA_STREAM inside a chooser.
		File file = new File(folder(), "Image.jpg");
		assertNear(RED, BitmapFactory.decodeFile(file.getPath()).getPixel(100, 75));
		Intent chooser = shadowOf(next).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	static GalleryView gallery() {
		MainActivity main = launch();
		main.findViewById(R.id.gallery).performClick();
		return follow(main, GalleryView.class).get();
	}

	@Test
	public void galleryShowsACellForEverySavedPictureAndOpensTheTappedOne() throws IOException {
		writeImage(folder(), "Image1.jpg", 40, 30);
		writeImage(folder(), "Image2.jpg", 60, 20);
		GalleryView gallery = gallery();
		GridView grid = (GridView) gallery.findViewById(R.id.grid_view);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is the grid index that GalleryFinal receives as "id".
		grid.performItemClick(null, 1, 1);
		GalleryFinal full = follow(gallery, GalleryFinal.class).get();
		// GalleryFinal indexes listFiles() by position, and its order need not follow the names,
		// so the expected picture is read from the same array.
		Bitmap expected = BitmapFactory.decodeFile(folder().listFiles()[1].getPath());
		assertEquals(expected.getWidth(), shown(full, R.id.photo).getWidth());
		assertEquals(expected.getHeight(), shown(full, R.id.photo).getHeight());
	}

	@Test
	public void galleryWithoutAFolderToastsNo() {
		// With no folder, GalleryView is expected to toast R.string.no and leave the grid without
		// an adapter.
		GalleryView gallery = gallery();
		assertEquals(gallery.getString(R.string.no), ShadowToast.getTextOfLatestToast());
		assertNull(((GridView) gallery.findViewById(R.id.grid_view)).getAdapter());
	}
}
