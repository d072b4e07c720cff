/*
 * Lists the images saved in the MakeMeTall folder of external storage as a grid and opens
 * GalleryFinal for the tapped one. onCreate reads the folder once, decoding each file with
 * convertToBitmap and keeping its name in a parallel list. It then hands the bitmaps to
 * ImageAdapter, which draws one fixed-size cell per entry. A tap passes only the grid position to
 * GalleryFinal as the extra id.
 */
package com.TalriNor.MakeMeTall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class GalleryView extends Activity {

	Context mContext;
	GridView gridView;
	String name=null;
	File[] mediaFiles;
	File imageDir;
	/**
	 * Filled in step with fileName, one entry per file in the folder; files that do not decode add
	 * null, which the grid shows as an empty cell.
	 */
	ArrayList<Bitmap> bmpArray = new ArrayList<Bitmap>();
	ArrayList<String> fileName = new ArrayList<String>();
	Bitmap crop_bitmap;
	ImageAdapter adapter;
	String file_name;

	@SuppressLint("SdCardPath")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryview);
		AdView mAdview = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
		.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE") // My Android Test Device 
		.build();
		mAdview.loadAd(adRequest);
		
		String root = Environment.getExternalStorageDirectory().toString();
		imageDir = new File(root + "/MakeMeTall");

		gridView = (GridView) findViewById(R.id.grid_view);

		// listFiles returns null when the folder does not exist, and the for loop then throws into
		// the catch below, leaving both lists empty so the no-images toast is shown.
		mediaFiles = imageDir.listFiles();

		try {
			for (File temp : mediaFiles) {
				bmpArray.add(convertToBitmap(temp));
				fileName.add(readFileName(temp));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bmpArray.size() > 0) {
			adapter = new ImageAdapter(GalleryView.this, bmpArray, fileName);
			gridView.setAdapter(adapter);
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no), Toast.LENGTH_SHORT).show();
		}
		
		gridView.setOnItemClickListener(new OnItemClickListener()
	    {
	         // pos is the cell index, which matches the index of the file in mediaFiles.
	         public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) 
	         {
	        	Intent i = new Intent(getApplicationContext(), GalleryFinal.class);
	     		// passing array index
	     		i.putExtra("id", pos);
	     		startActivity(i);
	         }
	    });
	}

	/**
	 * Any failure, from building the URL to decoding, makes this return null instead of throwing.
	 */
	public static Bitmap convertToBitmap(File f) {

		URL url = null;
		try {
			url = f.toURL();
		} catch (MalformedURLException e) {
		}
		Bitmap bmp = null;
		try {
			InputStream in = url.openStream();
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
		}

		return bmp;
	}

	public String readFileName(File f) {
		return f.getName();
	}

	public class ImageAdapter extends BaseAdapter {

		
		ArrayList<Bitmap> bitmaps;

		public ImageAdapter(GalleryView galleryView,
				ArrayList<Bitmap> bmpArray, ArrayList<String> fileName) {
			bitmaps = bmpArray;
			// Sets the activity's mContext field, which getView uses to build cells; the fileName
			// list is accepted but not kept.
			mContext = galleryView;
		}

		public int getCount() {
			return bitmaps.size();
		}

		/**
		 * Returns the position itself rather than the bitmap.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView,
				ViewGroup parent) {

			// Builds a fresh 300 by 200 pixel cell on every call; convertView is not reused.
			ImageView i = new ImageView(mContext);
			i.setImageBitmap(bitmaps.get(position));
			i.setLayoutParams(new GridView.LayoutParams(300, 200));

			return i;
		}
	}
}
