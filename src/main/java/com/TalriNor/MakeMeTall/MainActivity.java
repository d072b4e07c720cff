package com.TalriNor.MakeMeTall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.io.InputStream;

/**
 * Launcher: picks a photo from the system picker into photo, which the other screens share, and
 * opens the saved pictures.
 */
public class MainActivity extends Activity implements OnClickListener{
	static final int PICK_PHOTO = 1;
	static Bitmap photo;
	Button pick, gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		pick = (Button) findViewById(R.id.pick);
		gallery = (Button) findViewById(R.id.gallery);

		pick.setOnClickListener(this);
		gallery.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pick:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		case R.id.gallery:
			startActivity(new Intent(this, GalleryView.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a file that is no image, leaves the main screen as it was.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null)
			return;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap picked = BitmapFactory.decodeStream(in);
			in.close();
			if (picked != null) {
				photo = picked;
				startActivity(new Intent(this, NextActivity.class));
			}
		} catch (Exception e) {
		}
	}
}
