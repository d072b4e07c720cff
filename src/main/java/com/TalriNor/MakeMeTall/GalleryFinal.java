package com.TalriNor.MakeMeTall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows full size the saved picture tapped in GalleryView: its "id" extra is the grid position,
 * which is an index into the MakeMeTall folder's listFiles().
 */
public class GalleryFinal extends Activity {
	ImageView photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryfinal);
		photo = (ImageView) findViewById(R.id.photo);

		String root = Environment.getExternalStorageDirectory().toString();
		File[] mediaFiles = new File(root + "/MakeMeTall").listFiles();
		int id = getIntent().getIntExtra("id", 0);
		photo.setImageBitmap(GalleryView.convertToBitmap(mediaFiles[id]));
	}
}
