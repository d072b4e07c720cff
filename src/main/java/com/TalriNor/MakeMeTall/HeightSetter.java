/*
 * Lets the user stretch or squash the shared photo vertically with a seek bar and, on confirm,
 * writes the result back to MainActivity.photo. The bar runs from 0 to 100 and starts at 50, which
 * means no change. Each step away from 50 adds or removes two pixels of height while the width
 * stays fixed.
 */
package com.TalriNor.MakeMeTall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HeightSetter extends Activity implements OnClickListener{
	ImageView photo, correct, back;
	VerticalSeekBar seekbar;
	/**
	 * bitmap is the untouched source for every rescale; bitmap1 is the latest result and the one
	 * the correct button publishes.
	 */
	Bitmap bitmap, bitmap1;
	int height,width;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.height);
    AdView mAdview = (AdView) findViewById(R.id.adView);
	AdRequest adRequest = new AdRequest.Builder()
	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
	.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE") // My Android Test Device 
	.build();
	mAdview.loadAd(adRequest);

	correct = (ImageView) findViewById(R.id.correct);
	photo = (ImageView) findViewById(R.id.photo);
	back = (ImageView) findViewById(R.id.back);
	seekbar = (VerticalSeekBar) findViewById(R.id.seekbar);
	
	seekbar.setMax(100);
	// Progress 50 leaves the size unchanged, so the bar starts at the midpoint.
	seekbar.setProgress(50);
	
	bitmap = MainActivity.photo;
	bitmap1 = bitmap;
	
	height = bitmap.getHeight();
	width = bitmap.getWidth();
	
	Bitmap photoScaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
	photo.setImageBitmap(photoScaled);
	
	correct.setOnClickListener(this);
	back.setOnClickListener(this);
	
	seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
           
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
           
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress<=50){
            	// Example: progress 30 gives tmp 20 and a height 40 pixels shorter; at progress 0
            	// the height drops by 100, so createScaledBitmap needs a source taller than 100
            	// pixels.
            	if (progress < 50) {
            		int tmp = 50-progress;
                    bitmap1 = Bitmap.createScaledBitmap(bitmap, width, height-tmp*2, true);
                    photo.setImageBitmap(bitmap1);
				} else if (progress == 50){
					bitmap1 = bitmap;
					photo.setImageBitmap(bitmap);
                 }
            } else if (progress > 50){
            	// Example: progress 80 gives tmp 30 and a height 60 pixels taller, up to 100 extra
            	// at progress 100.
            	int tmp = progress-50;
            	bitmap1 = Bitmap.createScaledBitmap(bitmap, width, height+tmp*2, true);
            	photo.setImageBitmap(bitmap1);
            }
               
        }
    });
	
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.correct:
			// Only this button changes the shared photo; back closes without keeping the resize.
			MainActivity.photo = bitmap1;
			finish();
			break;

		case R.id.back:
			finish();
			break;
		}
	}
	
	

}
