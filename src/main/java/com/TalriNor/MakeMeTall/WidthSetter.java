/*
 * Mirrors the height screen but along the width. A horizontal seek bar from 0 to 100, starting at
 * 50 for no change, widens or narrows the shared photo by two pixels per step while the height
 * stays fixed. The confirm view stores the latest result in MainActivity.photo and closes; the
 * back view closes without changing it.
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

public class WidthSetter extends Activity{

	ImageView photo, correct, back;
	SeekBar seekbar;
	/**
	 * bitmap stays the original, so every move rescales from it, not from the previous result;
	 * bitmap1 holds what confirm will publish.
	 */
	Bitmap bitmap, bitmap1;
	int height, width;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.width);
	    AdView mAdview = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
		.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE") // My Android Test Device 
		.build();
		mAdview.loadAd(adRequest);

		photo = (ImageView) findViewById(R.id.photo);
		correct = (ImageView) findViewById(R.id.correct);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		back = (ImageView) findViewById(R.id.back);
		
		seekbar.setMax(100);
		seekbar.setProgress(50);
		
		bitmap = MainActivity.photo;
		bitmap1 = bitmap;
		
		height = bitmap.getHeight();
		width = bitmap.getWidth();
		
		Bitmap photoScaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		photo.setImageBitmap(photoScaled);
		
		//Enabling the Seekbar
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
	            	if (progress < 50) {
	            		// Example: progress 20 gives tmp 30, so the width shrinks by 60 pixels;
	            		// progress 0 removes 100, so the source must be wider than 100 pixels for
	            		// createScaledBitmap to accept it.
	            		int tmp = 50-progress;
	                    bitmap1 = Bitmap.createScaledBitmap(bitmap, width-tmp*2, height, true);
	                    photo.setImageBitmap(bitmap1);
					} else if (progress == 50){
						// At the midpoint bitmap1 is the source itself, so confirming publishes
						// the original photo unchanged.
						bitmap1 = bitmap;
						photo.setImageBitmap(bitmap);
	                 }
	            } else if (progress > 50){
	            	// Example: progress 75 gives tmp 25 and 50 extra pixels of width.
	            	int tmp = progress-50;
	            	bitmap1 = Bitmap.createScaledBitmap(bitmap, width+tmp*2, height, true);
	            	photo.setImageBitmap(bitmap1);
	            }
	               
	        }
	    });
		
		//Enabling the correct button 
		correct.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.photo = bitmap1;
				finish();
			}
		});
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
