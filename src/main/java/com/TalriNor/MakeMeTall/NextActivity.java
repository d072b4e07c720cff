/*
 * Acts as the main editing screen: shows the shared photo from MainActivity.photo and routes taps
 * to saving, sharing, or the width, height and filter screens. The photo is reloaded in onResume,
 * so any change a child screen wrote to MainActivity.photo, such as a confirmed resize from
 * HeightSetter or WidthSetter, appears on return. Save and share both snapshot photolayout2 rather
 * than the bitmap and write a JPEG under the MakeMeTall folder of external storage.
 */
package com.TalriNor.MakeMeTall;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

public class NextActivity extends Activity implements OnClickListener{
	
	ImageView photo, share, save, edit, squeeze, tall;
	/**
	 * Reference to the shared photo as of the last onResume; width and height are its size at that
	 * time.
	 */
	Bitmap bitmap;
	RelativeLayout photolayout,photolayout2;
	int height,width;
	FileOutputStream out;
	String s;
	File file, newDir;
	String fotoname;
	Bitmap photo2;
	@Override
    protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.nextactivity);
    AdView mAdview = (AdView) findViewById(R.id.adView);
	AdRequest adRequest = new AdRequest.Builder()
	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
	.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE") // My Android Test Device 
	.build();
	mAdview.loadAd(adRequest);

	photolayout = (RelativeLayout) findViewById(R.id.photolayout);
	photolayout2 = (RelativeLayout) findViewById(R.id.photolayout2);
	photo = (ImageView) findViewById(R.id.photo);
	share = (ImageView) findViewById(R.id.share);
	save = (ImageView) findViewById(R.id.save);
	squeeze = (ImageView) findViewById(R.id.squeeze);
	tall = (ImageView) findViewById(R.id.tall);
	edit = (ImageView) findViewById(R.id.edit);
	
	share.setOnClickListener(this);
	save.setOnClickListener(this);
	squeeze.setOnClickListener(this);
	tall.setOnClickListener(this);
	edit.setOnClickListener(this);
	}
	@Override
    protected void onResume(){
		super.onResume();
		
		// Reading here rather than in onCreate picks up the new photo each time a child activity
		// finishes; MainActivity.photo must be non-null by the time this screen resumes.
		bitmap = MainActivity.photo;
		height = bitmap.getHeight();
		width = bitmap.getWidth();
		
		// Scaled to its own width and height, so the photo shows at its stored size.
		Bitmap photoScaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		photo.setImageBitmap(photoScaled);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			storeImage();
			break;
		case R.id.share:
			shareImage();
			break;
		case R.id.squeeze:
			// Each editor reads MainActivity.photo when it starts and this screen rereads it in
			// onResume, so edits pass through the static field, not through intents.
			startActivity(new Intent(this, WidthSetter.class));
			break;
		case R.id.tall:
			startActivity(new Intent(this, HeightSetter.class));
			break;
		case R.id.edit:
			startActivity(new Intent(this, Effects.class));
			break;
		}
		
	}
	
	private void shareImage() {
		photolayout2.setDrawingCacheEnabled(true);
		Bitmap bm = Bitmap.createBitmap(photolayout2.getDrawingCache());
		photolayout2.setDrawingCacheEnabled(false);
		
		String root = Environment.getExternalStorageDirectory().toString();
		newDir = new File(root + "/MakeMeTall");

		if (!newDir.exists())
			newDir.mkdirs();

		// A fixed name means each share replaces the previous share file, and unlike storeImage
		// this file is not added to the media store.
		fotoname = "Image.jpg";

		file = new File(newDir, fotoname);

		Uri uri = Uri.fromFile(file);
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "shared"));

			out.flush();
			out.close();

		} catch (Exception e) {
			// Reached on any failure to open or write the share file; no chooser is shown if the
			// failure comes before startActivity.
			Toast.makeText(getApplicationContext(), "Not shared", Toast.LENGTH_LONG).show();
		}
	}
	
	//For saving image in SD card
		private void storeImage() {
			// Same steps as the save in Effects but capturing photolayout2; the timestamped name
			// keeps saved files apart from the fixed share file.
			photolayout2.setDrawingCacheEnabled(true);
			// Without the drawing cache the view will have a dimension of 0,0 and the bitmap will be null
			Bitmap bm = Bitmap.createBitmap(photolayout2.getDrawingCache());
			photolayout2.setDrawingCacheEnabled(false);

			String root = Environment.getExternalStorageDirectory().toString();
			newDir = new File(root + "/MakeMeTall");

			if (!newDir.exists())
				newDir.mkdirs();

			fotoname = "Image" + System.currentTimeMillis() + ".jpg";

			file = new File(newDir, fotoname);
			String path = file.getAbsolutePath();

			try {
				out = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
				Toast.makeText(getApplicationContext(), "Saved\n" + path, Toast.LENGTH_LONG)
						.show();

				out.flush();
				out.close();

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Not saved", Toast.LENGTH_LONG).show();
				return;
			}
			
			// Registration with the media store happens only after a successful write, since the
			// catch above returns early.
			ContentValues content = new ContentValues();
			content.put(MediaStore.Images.Media.DATA, file.getPath());
			content.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
			getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
			getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
			
		}
}
