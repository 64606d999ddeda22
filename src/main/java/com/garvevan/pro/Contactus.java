/*
 * Presents a contact form and, once its three fields pass validation, hands the message to an
 * email app through a share chooser. onCreate binds the name, email and message fields and loads a
 * banner ad and two interstitial ads. sendmail checks the fields and starts the chooser. Any
 * activity result then opens a dialog that clears the form. inersial_iklan must run before
 * cek_inersial, because it creates the interstitial that cek_inersial shows or loads.
 */
package com.garvevan.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Contactus extends Activity {
/**
 * The three form fields are bound in onCreate, read by sendmail and emptied by the result dialog.
 */
EditText nm,em,msg;
private InterstitialAd interstitial;
/**
 * Created by inersial_iklan and reloaded after each close; kept separate from the interstitial
 * that shows itself on load.
 */
private InterstitialAd mInterstitialAd;
boolean status_cek_server;
Boolean _isInternetPresent = false;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.contactus);
	
	 interstitial = new InterstitialAd(this); 
     interstitial.setAdUnitId("auto enginer baner");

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
	            
	            nm= (EditText) findViewById(R.id.editText1);
				em= (EditText) findViewById(R.id.editText2);
				msg= (EditText)findViewById(R.id.editText3);
				
				// Order matters: this creates mInterstitialAd and its listener, and cek_inersial
				// then starts loading it.
				inersial_iklan("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				cek_inersial();
	 
}
/**
 * Builds the second interstitial with the given unit id but does not load it. Its close listener
 * requests a fresh ad whenever none is loaded, so a dismissed ad gets replaced.
 */
void inersial_iklan(String kode){
	// Prepare the Interstitial Ad
			mInterstitialAd = new InterstitialAd(Contactus.this);
			// Insert the Ad Unit ID
			mInterstitialAd.setAdUnitId(kode);

			mInterstitialAd.setAdListener(new AdListener() {
			  @Override
			  public void onAdClosed() {
			      if(!mInterstitialAd.isLoaded()){
			           // Call ad if Failed/not ready
			      }
			      if(mInterstitialAd.isLoaded()){
			                    // Call ad if loaded
			      }
			      else {
			                    // Call ad if failed
			        AdRequest adRequest = new AdRequest.Builder().build();
			                      mInterstitialAd.loadAd(adRequest);
			      }                    
			}});
}
/**
 * Shows the ad if it is already loaded; otherwise it only issues a load request. Called right
 * after inersial_iklan, the ad is not loaded yet, so this call just starts loading.
 */
void cek_inersial(){
	if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
        mInterstitialAd.show();
      }
	else {
	    if(!mInterstitialAd.isLoaded()){
	         // Call ad if Failed/not ready
	    }
	    if(mInterstitialAd.isLoaded()){
	                  // Call ad if loaded
	    }
	    else {
	                  // Call ad if failed
	      AdRequest adRequest = new AdRequest.Builder().build();
	                    mInterstitialAd.loadAd(adRequest);
	
	    }                    
	}
}
public void sendmail(View v){
	String nmt = nm.getText().toString();
	String emt = em.getText().toString();
	String msgt =msg.getText().toString();
	if(nmt.length()<=1 ){
		Toast.makeText(getApplicationContext(), "Please input your name correctly", Toast.LENGTH_SHORT).show();
		nm.setText("");
}else if(emt.length()<=5 ||!emt.contains("@")){
	Toast.makeText(getApplicationContext(), "Please input valid email", Toast.LENGTH_SHORT).show();
	em.setText("");
}else if(msgt.length() <=3){
	Toast.makeText(getApplicationContext(), "Please input valid message", Toast.LENGTH_SHORT).show();
	msg.setText("");
}else{
	// The <br> tags become line breaks once Html.fromHtml turns the body into styled text.
	String body ="Name : "+nmt+"<br>"+"Email :"+emt+"<br>"+"Message :"+msgt;
	Intent email = new Intent(android.content.Intent.ACTION_SEND);
				
				email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
				
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Start Stop Button");
				email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
				email.setType("message/rfc822");
				// Request code 1 is ignored on return. onActivityResult checks neither code nor
				// result, so the confirmation also appears if the user backs out of the chooser.
				startActivityForResult(Intent.createChooser(email, "Start Stop Button Contact Us"), 1);				
}
	}
@Override
protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

	  // Not cancelable, so only Ok closes it, which also resets the form.
	  new AlertDialog.Builder(
	    this).setMessage("Your requested has been sent\nThank You").setCancelable(
	    false).setPositiveButton("Ok",
	      new DialogInterface.OnClickListener() {
	         @Override
	         public void onClick(
	           DialogInterface dialog,
	           int which) { 
	        	 nm.setText("");
					em.setText("");
					msg.setText("");
	          dialog.cancel();
	         }
	      }       
	    ).show();
	}
}
