/*
 * Shows a splash screen with ads, reads saved Bluetooth settings from a private file, and after a
 * delay opens the next screen. The file holds three newline-separated lines: password, device name
 * and address. If the file is missing, the defaults are written to it. The run task starts the
 * device list while the name still equals its default. Otherwise it opens the Bluetooth screen and
 * passes the saved address and name.
 */
package com.garvevan.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Splash extends Activity {
	
	 /**
	  * Delay in milliseconds before the next activity starts.
	  */
	 private static int SPLASH_TIME_OUT = 3000;
	 public  static String EXTRA_DEVICE_ADDRESS = "device_address";
	 private InterstitialAd interstitial;
	 /**
	  * The fields below are the defaults written on first run. The default name also marks that no
	  * device is saved yet.
	  */
	 String file_bluetooth="bluetooth.andrnep";
		String pasword ="123456";
		String nama_blutut ="My blutut";
		String alamat_blutut="alamat";
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_splash);
  interstitial = new InterstitialAd(this); 
  interstitial.setAdUnitId("");

  AdView adView = (AdView)this.findViewById(R.id.adView);
  AdRequest adRequest = new AdRequest.Builder().build();
   // Begin loading your interstitial.
  adView.loadAd(adRequest);
  interstitial.loadAd(adRequest);
    // Set Ad Listener to use the callbacks below
      interstitial.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
              if (interstitial.isLoaded()) {
                  interstitial.show();
              }
          }
      });
  // Runs before the delayed task is posted, so the fields already hold the file values when run
  // reads them; the returned text is unused.
  readFromFile(file_bluetooth);      
  new Handler().postDelayed(new Runnable() {

         /*
          * Showing splash screen with a timer.
          */
   @Override
   public void run() {
	   Intent i;
    	if(nama_blutut.equals("My blutut")){
    		i = new Intent(Splash.this, DeviceListActivity.class);
        	}else{
        	 i = new Intent(Splash.this, Bluetoothe.class);
             // The extra packs address, name and a trailing 0, separated by semicolons, e.g.
             // "addr;dev;0".
             i.putExtra(EXTRA_DEVICE_ADDRESS, alamat_blutut+";"+nama_blutut+";0");
             	}
           // This method will be executed once the timer is over
           // Start your app main activity
          startActivity(i);

           // close this activity
          finish();
   }
  }, SPLASH_TIME_OUT);

 }

 
		/**
		 * Loads the file into the three setting fields and returns its raw text, or "" if it could
		 * not be read.
		 */
		private String readFromFile(String FILENAME) {
		 
			String ret = "";
		 
			try {
				
				  InputStream inputStream = openFileInput(FILENAME);
				 
				 if (inputStream!= null) {
						
					 InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					 
					 // The buffer is sized from available(), in bytes, and filled in a single read call;
					 // only the characters read are kept.
					 int size = inputStream.available();
		                char[] buffer = new char[size];
					 int read = inputStreamReader.read(buffer);
				 
					 inputStream.close();
					 ret = new String(buffer, 0, read);
					 
					 // Splits in the same order writeToFile joins: index 0 password, 1 name, 2
					 // address.
					 String[] rr = ret.split("\n");
					 pasword = rr[0];
					 nama_blutut =rr[1];
					 alamat_blutut = rr[2];
				 }
				
			}catch (FileNotFoundException e) {
				// A missing file means first run. The defaults are saved for later launches, and
				// the fields keep them, so this launch goes to the device list.
				writeToFile(file_bluetooth);
				Toast.makeText(getApplicationContext(), "Inisialisasi .....", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Toast.makeText(getApplicationContext(), "file error!!!", Toast.LENGTH_SHORT).show();
			}
		 
			return ret;
		}
		
		/**
		 * Joins the three fields with newlines so readFromFile can split them back. MODE_PRIVATE
		 * replaces any earlier contents.
		 */
		void writeToFile(String FILENAME) {
			String data = pasword+"\n"+nama_blutut+"\n"+alamat_blutut;
			try {
				 OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(FILENAME, MODE_PRIVATE));
				 outputStreamWriter.write(data);
				 outputStreamWriter.close();
			}catch (IOException e) {
				Toast.makeText(getApplicationContext(), "Setting failed", Toast.LENGTH_SHORT).show();
			}
		 
		}

}
