/*
 * Shows the shared photo from MainActivity.photo with a row of filter previews, applies the tapped
 * filter and saves the on-screen layout as a JPEG. onCreate builds ten thumbnails by running
 * BitmapFilter.changeStyle on a bundled drawable. It then wires each thumbnail to run the same
 * style on the shared photo and show the result in myimg. Each filter starts again from
 * MainActivity.photo, so choices replace one another rather than stacking, and the shared photo
 * itself is not changed here. storeImage, reached from the save view, snapshots mainrel, writes it
 * under the MakeMeTall folder of external storage and registers the file with the media store.
 */
package com.TalriNor.MakeMeTall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.Ragnarok.BitmapFilter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

public class Effects extends Activity {
	RelativeLayout mainrel;
	ImageView myimg,apply;
	Bitmap bm;
	/**
	 * Latest filtered result, set by every thumbnail click and shown in myimg; storeImage saves
	 * the rendered layout rather than this bitmap.
	 */
	Bitmap changeBitmap;
	FileOutputStream out;
	String s;
	/**
	 * Set by storeImage on each save: the output folder and the file inside it.
	 */
	File file, newDir;
	String fotoname;
	int width, height;
	ProgressDialog abhanDialog;
	//Effect button
	Button effect1,effect2,effect4,effect5,effect6,effect7,effect8,effect9,effect10,effect11,effect12,effect13,effect14;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Both window calls above come before setContentView, because requestWindowFeature is only
		// accepted before content is added.
		setContentView(R.layout.activity_effects);
		
		//Adding Ads
		AdView mAdview = (AdView) findViewById(R.id.adView);
		// The request lists the emulator as a test device, so ads there are served as test ads.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
		.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE") // My Android Test Device 
		.build();
		mAdview.loadAd(adRequest);

		mainrel = (RelativeLayout) findViewById(R.id.mainrel);
		apply = (ImageView) findViewById(R.id.save);
		apply.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				storeImage();
			}
		});
		myimg = (ImageView) findViewById(R.id.myimg);
		// The image starts as the unfiltered shared photo until a thumbnail is tapped.
		myimg.setImageBitmap(MainActivity.photo);
		//Assigning different effect buttons

		ImageView fr0 = (ImageView) findViewById(R.id.frame0);
		ImageView fr1 = (ImageView) findViewById(R.id.frame1);
		ImageView fr2 = (ImageView) findViewById(R.id.frame2);
		ImageView fr3 = (ImageView) findViewById(R.id.frame3);
		ImageView fr4 = (ImageView) findViewById(R.id.frame4);
		ImageView fr5 = (ImageView) findViewById(R.id.frame5);
		ImageView fr6 = (ImageView) findViewById(R.id.frame6);
		ImageView fr7 = (ImageView) findViewById(R.id.frame7);
		ImageView fr8 = (ImageView) findViewById(R.id.frame8);
		ImageView fr9 = (ImageView) findViewById(R.id.frame9);
		
		// A bundled sample picture is the source for every thumbnail, so the previews look the
		// same whatever photo the user loaded.
		Bitmap tmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.model);
		
		//Filling different effect buttons image
		
		fr0.setImageBitmap(BitmapFilter.changeStyle(tmp, 4, 4));
		// Each thumbnail's style number and parameter match the ones its click handler below
		// applies to the photo, so fr1 previews exactly what style 14 with 0.6 does; fr0 is the
		// only one passed 4 as the second value.
		fr1.setImageBitmap(BitmapFilter.changeStyle(tmp, 14, 0.6));
		fr2.setImageBitmap(BitmapFilter.changeStyle(tmp, 11, 0.6));
		fr3.setImageBitmap(BitmapFilter.changeStyle(tmp, 17, 0.6));
		fr4.setImageBitmap(BitmapFilter.changeStyle(tmp, 5, 0.6));
		fr5.setImageBitmap(BitmapFilter.changeStyle(tmp, 12, 0.6));
		fr6.setImageBitmap(BitmapFilter.changeStyle(tmp, 1, 0.6));
		fr7.setImageBitmap(BitmapFilter.changeStyle(tmp, 10, 0.6));
		fr8.setImageBitmap(BitmapFilter.changeStyle(tmp, 16, 0.6));
		fr9.setImageBitmap(BitmapFilter.changeStyle(tmp, 19, 0.6));
		
		//On clicking effects to photo
		fr0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Filters MainActivity.photo, not the bitmap already shown, so tapping fr0 after
				// fr1 gives plain style 4 instead of style 4 on top of style 14.
				changeBitmap = BitmapFilter.changeStyle(MainActivity.photo, 4, 4);
	        	myimg.setImageBitmap(changeBitmap);
			}
		});
		
		fr1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeBitmap = BitmapFilter.changeStyle(MainActivity.photo, 14, 0.6);
	        	myimg.setImageBitmap(changeBitmap);
			}
		});

		fr2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeBitmap = BitmapFilter.changeStyle(MainActivity.photo, 11, 0.6);
	        	myimg.setImageBitmap(changeBitmap);
			}
		});
		fr3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeBitmap = BitmapFilter.changeStyle(MainActivity.photo, 17, 0.6);
	        	myimg.setImageBitmap(changeBitmap);
			}
		});
		fr4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeBitmap = BitmapFilter.changeStyle(MainActivity.photo, 5, 0.6);
	        	myimg.setImageBitmap(changeBitmap);
			}
		});

		fr5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeBitmap = BitmapFilter.changeStyle(MainActivity.photo, 12, 0.6);
	        	myimg.setImageBitmap(changeBitmap);
			}
		});

		fr6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeBitmap = BitmapFilter.changeStyle(MainActivity.photo, 1, 0.6);
	        	myimg.setImageBitmap(changeBitmap);
			}
		});

		fr7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeBitmap = BitmapFilter.changeStyle(MainActivity.photo, 10, 0.6);
	        	myimg.setImageBitmap(changeBitmap);
			}
		});
		fr8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeBitmap = BitmapFilter.changeStyle(MainActivity.photo, 16, 0.6);
	        	myimg.setImageBitmap(changeBitmap);
			}
		});
		fr9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeBitmap = BitmapFilter.changeStyle(MainActivity.photo, 19, 0.6);
	        	myimg.setImageBitmap(changeBitmap);
			}
		});
	}
	
	//For saving image in SD card
	private void storeImage() {
		mainrel.setDrawingCacheEnabled(true);

		// Without the drawing cache the view will have a dimension of 0,0
		// and the bitmap will be null
		Bitmap bm = Bitmap.createBitmap(mainrel.getDrawingCache());
		mainrel.setDrawingCacheEnabled(false);

		String root = Environment.getExternalStorageDirectory().toString();
		// Saves go to a MakeMeTall folder at the root of external storage; mkdirs below creates
		// it, with any missing parents, on first use.
		newDir = new File(root + "/MakeMeTall");

		if (!newDir.exists())
			newDir.mkdirs();

		// A millisecond timestamp in the name, Image followed by the current millis and .jpg,
		// keeps saves made at different milliseconds from overwriting each other.
		fotoname = "Image" + System.currentTimeMillis() + ".jpg";

		file = new File(newDir, fotoname);
		String path = file.getAbsolutePath();

		
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90 on the 0 to 100 scale; the snapshot holds everything mainrel
			// draws, not only myimg.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			Toast.makeText(getApplicationContext(), "Saved\n" + path, Toast.LENGTH_LONG)
					.show();

			out.flush();
			out.close();

		} catch (Exception e) {
			// Any failure while opening or writing the file ends here, before the media store is
			// told about the file.
			Toast.makeText(getApplicationContext(), "Not saved", Toast.LENGTH_LONG).show();
			return;
		}
		// Registering the path and its modified time with the media store lets apps that query it
		// find the new image.
		ContentValues content = new ContentValues();
		content.put(MediaStore.Images.Media.DATA, file.getPath());
		content.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
		getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
		// notifyChange tells observers of the file URI that its content changed.
		getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
		
	}

}
