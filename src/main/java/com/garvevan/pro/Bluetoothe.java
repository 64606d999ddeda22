/*
 * Runs the whole control screen for a Bluetooth module with up to 64 switchable ports. It connects
 * to the address handed in by its intent and sends each command as text of the form "@...#"
 * followed by the stored password and "^". It redraws buttons, battery voltage, an rpm needle and
 * temperature from the "*...;...#" status frames the module sends back. ConnectedThread reads the
 * socket and posts raw chunks to the bluetoothIn handler, which rebuilds frames on the UI thread,
 * where buttons, popups, dialogs and the timer share the same fields. updateTimerThread ticks
 * every 100 ms and times the connection attempt, the search-dialog timeout, releasing
 * voice-triggered push buttons and stepping four scripted tasks. Button settings, voice phrases
 * and task scripts live in private text files that are read in onCreate and rewritten after each
 * edit.
 */
package com.garvevan.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.UUID;

public class Bluetoothe extends Activity {
	/**
	 * Handler on the UI thread that ConnectedThread posts raw text chunks to, with what equal to
	 * handlerState; it is built in onCreate before the timer can reach cek_blutut, so it is set
	 * before the reader thread starts.
	 */
	Handler bluetoothIn;
	/**
	 * kirim_blutut appends pasword to every command, and onCreate replaces this default with the
	 * first line of file_bluetooth. alamat_blutut and nama_blutut come from the launching intent,
	 * and the address "demo" skips the search dialog, which keeps the timer from calling
	 * cek_blutut.
	 */
	String pasword="123456",nama_blutut="My blutut",alamat_blutut="alamat";
	int jml_port=0;
	/**
	 * Private files: file_button holds seven fields per button, the two voice files hold one
	 * phrase list per button, file_task holds the four task scripts and file_bluetooth holds the
	 * password, name and address.
	 */
	String file_button="button.andrnep",file_suara_on="voice_on.andrnep",file_task="task_on.andrnep";
	/**
	 * tacho, jarak, suhu and jml_silinder keep the latest raw fields of a status frame.
	 * buf_jml_silinder is the cylinder count to enforce: the first frame fills it, and later the
	 * handler resends it while the module reports a different value.
	 */
	String file_bluetooth="bluetooth.andrnep",file_suara_off="voice_off.andrnep",tacho="",jarak="",suhu="",jml_silinder="",buf_jml_silinder="";
	/**
	 * count_pasword is the module's counter from the last frame seen while no password change was
	 * pending. voice_akses carries the dialog title from a speech request to voice_confirm, and
	 * chat carries the recognised text.
	 */
	String battery,count_pasword,chat,voice_akses;
    private BluetoothAdapter btAdapter = null;
    private BluetoothSocket btSocket = null;
    /**
     * Chunks from the socket accumulate here until a '#' ends a frame; a frame can be split across
     * reads, so the buffer outlives each message and only the processed frame is cut from its
     * front.
     */
    private StringBuilder recDataString = new StringBuilder();   
    /**
     * Created on the UI thread only after connect() succeeds, at the same moment status_blutut
     * becomes true, so sends are gated on that flag.
     */
    private ConnectedThread mConnectedThread;
	TextView info,nama,t_battery,t_tacho,t_jarak,t_suhu,info_cust;
	ImageButton menu_tombol,mic,jarum;
	Button cust;
	/**
	 * jml_frame counts processed status frames for the hidden debug text; button_voice_ke is the
	 * button index that voice_confirm edits.
	 */
	int jml_frame,button_voice_ke;
	LinearLayout ll; ScrollView ss;
	/**
	 * Anchor point for the next popup, computed from the tapped view's on-screen location.
	 */
	Point menune;
	
	/**
	 * Named commands for modules with 8 or fewer ports: row 0 switches port i on, row 1 switches
	 * it off, and column i belongs to button b[i]. There are eight columns, one per port of such a
	 * module.
	 */
	String[][] 	perintah_8={{"ignon","hornon","starteron","asse1on","asse2on","asse3on","lockon","unlockon"},
			{"ignoff","hornoff","starteroff","asse1off","asse2off","asse3off","lockoff","unlockoff",}};
	
	   /**
	    * Rows of buttons; the frame handler hides the rows past the port count once jml_port is
	    * known.
	    */
	   LinearLayout l[]=new LinearLayout[16];
	   /**
	    * Slots 0 to 63 are bound to buttons in onCreate, and every loop over buttons stops at 64.
	    */
	   Button b[]=new Button[65]; 
	   /**
	    * Per-button state as a string: "0" means the module reported the port on, "1" means off. A
	    * tap in toggle mode sends the opposite of this value, and gambar_tombol picks the on or
	    * off picture from it.
	    */
	   String[]  feedback_button=new String[65]; 
	   /**
	    * Runs updateTimerThread on the main thread, so the timer touches views and fields in the
	    * same thread as the listeners.
	    */
	   private Handler customHandler = new Handler();
       /**
        * startTime and timeSwapBuff are never reassigned, so updatedTime equals
        * SystemClock.uptimeMillis() and timx counts tenths of a second of uptime.
        */
       long timeSwapBuff = 0L,updatedTime = 0L;
       int bsecs = 0,bmilsecs = 0;
       private long startTime = 0L;
       /**
        * status_blutut turns true when the socket is connected; status_seting is setup mode, in
        * which taps open configuration popups instead of sending; status_ilegal, when true,
        * replaces every send with an alert.
        */
       boolean stt=false,status_blutut,status_ilegal,status_perintah_suara,status_seting;
       long timeInMilliseconds = 0L;
       /**
        * stt_t_bluetooth is the phase of the connection timing, stepping from 0 to 4 inside
        * updateTimerThread.
        */
       int timx,ta=0,tn=0,stt_t_bluetooth;
       /**
        * Seconds of uptime: [0] is when the current phase began, [1] is the latest tick.
        */
       int[] t_bluetooth={0,0,20};
       /**
        * Whichever progress dialog was shown last (search, password change or cylinder change);
        * the handler dismisses it on the next frame unless a password change is pending.
        */
       ProgressDialog dialog_p;
       
       /**
        * Clock for everything timed, re-posted every 100 ms: it drives the connection phases,
        * releases voice-triggered push buttons and steps the four task scripts, then refreshes the
        * task status text.
        */
       private Runnable updateTimerThread = new Runnable() {
           public void run() {

               timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
               updatedTime = timeSwapBuff + timeInMilliseconds;
               timx=(int) (updatedTime / 100);
     	       int secs = (int) (updatedTime / 1000);
               if(secs%60==0 )
               {
            	   
            		   bsecs=0;
            	  
               }
               if(updatedTime%1000<50)
               {
            	   bmilsecs=0;
               }
              
               // Phases 0 and 2 stamp t_bluetooth[0] with the current second and move on; every
               // other phase only refreshes t_bluetooth[1]. Starting at 100 s of uptime: phase 0
               // stamps 100, phase 1 tries to connect at 103 s, phase 2 stamps 103 on the next
               // tick, and phase 3 times out at 111 s.
               if(stt_t_bluetooth==0 || stt_t_bluetooth==2 )
               {
            	   t_bluetooth[0]=(int) (updatedTime / 1000);
            	   stt_t_bluetooth++;
            	   
               }else
               {
            	   t_bluetooth[1]=(int) (updatedTime / 1000);
               }
               // The phases advance only while a dialog exists; in demo mode none is shown, so the
               // phase stays at 1 and no connection is attempted.
               if(dialog_p!=null)
               {
            	   // After more than two whole seconds in phase 1, make the connection attempt and
            	   // open phase 2.
            	   if(stt_t_bluetooth==1 && (t_bluetooth[1]-t_bluetooth[0])>2)
            	   {
            		   t_bluetooth[0]=t_bluetooth[1];
            		   stt_t_bluetooth=2;
            		   cek_blutut();
            	   }
            	   // Phase 3 allows more than seven seconds for the connection and first frame;
            	   // then the dialog closes and, if neither a frame nor the intent gave a port
            	   // count, a not-found toast appears. Phase 4 has no further action.
            	   if(stt_t_bluetooth==3 && (t_bluetooth[1]-t_bluetooth[0])>7)
            	   {
            		   t_bluetooth[0]=t_bluetooth[1];
            		   stt_t_bluetooth=4;
            		   dialog_p.dismiss();
            		   if(jml_port==0)
            		   Toast.makeText(getBaseContext(), nama_blutut+" Not found, Please check your Examplecorp module" , Toast.LENGTH_SHORT).show();
            	   }
            	   
               }
                // Releases push-mode buttons switched on by voice: once the delay has passed, the
                // off command goes out twice and the flag is cleared. Buttons in toggle mode ("0")
                // are skipped, so a voice command leaves them on.
                for(int rr=0;rr<64;rr++)
               {
            	   if(status_pushon_suara[rr]==true && !data_button[rr][0].equals("0"))
            	   { 
            		   // Both sides are tenths of a second: a stored delay of "25" releases the
            		   // port 2.5 s after perintah_suara recorded the start tick.
            		   if(timx-tim_pushon_suara[rr][0]>=tim_pushon_suara[rr][1])
            		   {
	            	   if(jml_port>8)
	                   {
	                	   kirim_blutut("@off"+rr+"#");
	                	   kirim_blutut("@off"+rr+"#");
	                   }else
	                   {
	                	   kirim_blutut("@"+perintah_8[1][rr]+"#");
	                	   kirim_blutut("@"+perintah_8[1][rr]+"#");
	                   }
	            	   status_pushon_suara[rr]=false;
            		   }
            	   }
               }
               // hh collects one elapsed-time line per running task for info_cust.
               String hh="";
               // Each task is a ';'-separated script such as "on1;2;off1". step_task[0] marks it
               // running, step_task[1] is the current step and step_task[2] the tick a wait began,
               // 0 meaning not yet. Tracing that script: the first tick sends "@onn0#" four times,
               // the step "2" waits until 20 ticks have passed, "off1" sends "@off0#" four times,
               // and the index reaching 3, the script's length, ends the task.
               for(int tt=0;tt<4;tt++)
               {
            	   if(step_task[0][tt]==1)
            	   {
            		   String[] xx=task[tt].split(";");
            		   // A step holding "on" or "off" is a port command; any other step is a wait
            		   // in whole seconds.
            		   if(xx[step_task[1][tt]].contains("on") || xx[step_task[1][tt]].contains("off"))
               		{
            			   String comm="";
            			   // Steps count ports from 1 while commands count from 0, so "on3" loses
            			   // "on" to leave "3" and becomes "onn2". The indexed form is sent
            			   // whatever jml_port is. "off3" holds no "on", so only the second branch
            			   // rewrites it.
            			   if(xx[step_task[1][tt]].contains("on"))
            			   {
            				   comm=xx[step_task[1][tt]].replace("on", "");
            				   comm="onn"+(Integer.parseInt(comm)-1);
            			   }
            			   
            			   if(xx[step_task[1][tt]].contains("off"))
                		   {
            				   comm=xx[step_task[1][tt]].replace("off", "");
                			   comm="off"+(Integer.parseInt(comm)-1);
                			}
            			   // Sent four times; the index advances now, the wait stamp is cleared
            			   // for the next step, and that step runs on the following tick.
            			   kirim_blutut("@"+comm+"#");
            			   kirim_blutut("@"+comm+"#");
            			   kirim_blutut("@"+comm+"#");
            			   kirim_blutut("@"+comm+"#");
            			   step_task[1][tt]++;
            			   step_task[2][tt]=0;
            		}else
            		{
            			// The first tick of a wait stores the start and later ticks compare. The
            			// wait value is in seconds and timx counts tenths, hence the factor 10, so
            			// "2" ends after 20 ticks.
            			if(step_task[2][tt]==0)
            				step_task[2][tt]=timx;
            			else
            			{
            				if((timx-step_task[2][tt])>=(Integer.parseInt(xx[step_task[1][tt]])*10))
            				{
            					step_task[1][tt]++; 
            					step_task[2][tt]=0;
            				}
            			}
            		}
            		// Elapsed whole seconds since the task's button was tapped, e.g. 153 ticks
            		// give "custom1-15s".
            		hh+="custom"+(tt+1)+"-"+((timx-tim_task[tt])/10)+"s\n";
            		// Past the last step the task stops and its counters reset, so a later tap
            		// restarts it from step 0.
            		if(step_task[1][tt]>=xx.length)
    				{
    				   step_task[2][tt]=0;
    				   step_task[1][tt]=0;
    				   step_task[0][tt]=0;
    				}
            	   }
               }
               
               // info_cust shows only while at least one task runs.
               if(step_task[0][0]==1 || step_task[0][1]==1 || step_task[0][2]==1 ||step_task[0][3]==1)
               {
                   info_cust.setVisibility(View.VISIBLE);
                   info_cust.setText(hh);
               }else
               {
                   info_cust.setVisibility(View.INVISIBLE);
               }
                   // Reposting keeps the 100 ms tick going; onDestroy, close and the scan menu
                   // remove it.
                   customHandler.postDelayed(this, 100); 
               
           }
       };
       
    /**
     * Voice-triggered release timing per button: [0] is the tick the on command was sent, [1] the
     * delay in tenths taken from data_button[i][1].
     */
    int[][] tim_pushon_suara = new int[65][2];
       /**
        * File base name for the picture being chosen, "buttonN" or "buttonNon", read back by
        * saveToInternalStorage to find the button and field.
        */
       String nm_button = "";
       /**
        * Tick at which each task was started, used only for the elapsed-time text.
        */
       int[] tim_task = new int[4];
    /**
     * Message code ConnectedThread sends with each chunk and bluetoothIn checks.
     */
    final int handlerState = 0;     
	
    /**
     * Seven string fields per button, saved one line per button in file_button: [0] mode, "0"
     * toggle and "1" push; [1] voice release delay in tenths; [2] label; [3] colour name; [4] off
     * picture and [5] on picture, where "default" means the built-in drawable.
     */
    String[][] data_button=new String[65][7]; 
    /**
     * Voice phrases per button as one ';'-separated string, with " " standing for none;
     * voice_on_button phrases switch the button's port on, voice_off_button phrases switch it off.
     */
    String[] voice_on_button=new String[65];
    String[] voice_off_button=new String[65];
    String[] string_task = new String[4];
    /**
     * Four task scripts, one per custom button, as ';'-separated steps; a length of 1 or less
     * counts as empty, which covers the " " placeholder.
     */
    String[] task=new String[4];
    /**
     * Row 0 is the running flag, row 1 the current step index, row 2 the tick a wait began, with
     * one column per task.
     */
    int[][] step_task = new int[3][4];
     
    private ArrayAdapter<String> list_menu_tombol;
    /**
     * Menu entries are matched by their displayed text, so these strings and the listener's
     * comparisons must stay identical.
     */
    String[] list_menu={"Change password","Setup mode","Finish setup","Exit","Contact us" ,"Scan Bluetooth","Reset default","jumlah port"};
    /**
     * Setup menu for one button; entry 0 or 1 is offered depending on the button's current mode.
     */
    String[] list_setup_tombol={"Change to pushon","Change to pushlock","Rename button","Setup voiceOn"
    		,"Setup voiceOff","Delay off voice command","Change theme","Reset default"};
    ListView list_data; 
    String buffer_password = "";
    /**
     * Request codes for startActivityForResult: voice_command records a new phrase,
     * play_voice_command runs a spoken command.
     */
    int voice_command=3;
    int play_voice_command=4;
    /**
     * Per button: a voice command switched it on and the timer should switch it off after its
     * delay.
     */
    boolean[] status_pushon_suara = new boolean[65];
    private InterstitialAd vInterstitialAd;
	/**
	 * Set by the first Back press and cleared 2 s later; a second press in that window opens the
	 * exit dialog.
	 */
	boolean doubleBackToExitPressedOnce;
	private InterstitialAd mInterstitialAd;
	private InterstitialAd interstitial;
	/**
	 * Request code for the picture picker.
	 */
	int SELECT_PHOTO=7;
	/**
	 * Folder where theme pictures are saved and from which ganti_gambar loads them as name plus
	 * ".png".
	 */
	String external_folder = "/sdcard/StartStopEngine/pictures/";

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
      // Binds views, parses the device string from the intent, starts the timer and search dialog,
      // loads the saved files, wires every listener, creates the frame handler and finally checks
      // that Bluetooth is on.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_bluetooth);
      interstitial = new InterstitialAd(this);
      interstitial.setAdUnitId("");
      AdView vv=(AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
         vv.loadAd(adRequest);
         interstitial.loadAd(adRequest);
         // This interstitial shows itself as soon as it has loaded.
         interstitial.setAdListener(new AdListener() {
      	    public void onAdLoaded() {
      	        if (interstitial.isLoaded()) {
      	            interstitial.show();
      	        }
      	    }
      	});
      	info=(TextView)findViewById(R.id.textView1);
      	info_cust=(TextView)findViewById(R.id.TextView05);
      	info_cust.setVisibility(View.INVISIBLE);
      	nama=(TextView)findViewById(R.id.TextView01);
      	t_battery=(TextView)findViewById(R.id.TextView02);
      	t_tacho=(TextView)findViewById(R.id.TextView03);
      	t_suhu=(TextView)findViewById(R.id.TextView04);
      	info.setVisibility(View.INVISIBLE);
      	menu_tombol=(ImageButton)findViewById(R.id.imageButton1);
      	mic=(ImageButton)findViewById(R.id.ImageButton02);
      	jarum=(ImageButton)findViewById(R.id.ImageButton04);
      	cust=(Button)findViewById(R.id.ImageButton08);
      	cust.setVisibility(View.VISIBLE);
      	// The array index, not the number in the id, is what commands, data_button rows and frame
      	// fields use, and some ids are bound out of numeric order (index 33 takes Button35, index
      	// 34 takes Button34).
      	b[0]=(Button)findViewById(R.id.ImageButton07);
      	b[1]=(Button)findViewById(R.id.ImageButton09);      	
      	b[2]=(Button)findViewById(R.id.ImageButton06);
      	b[3]=(Button)findViewById(R.id.ImageButton10);      	
      	b[4]=(Button)findViewById(R.id.ImageButton03);
      	b[5]=(Button)findViewById(R.id.ImageButton05);      	
      	b[6]=(Button)findViewById(R.id.Button65);
      	b[7]=(Button)findViewById(R.id.Button66);
      	b[8]=(Button)findViewById(R.id.Button09);
      	b[9]=(Button)findViewById(R.id.Button10);
      	
      	b[10]=(Button)findViewById(R.id.Button11);
      	b[11]=(Button)findViewById(R.id.Button12);
      	b[12]=(Button)findViewById(R.id.Button13);
      	b[13]=(Button)findViewById(R.id.Button14);
      	
      	
      	b[14]=(Button)findViewById(R.id.Button15);
      	b[15]=(Button)findViewById(R.id.Button16);
      	b[16]=(Button)findViewById(R.id.Button17);
      	b[17]=(Button)findViewById(R.id.Button18);
      	
      	b[18]=(Button)findViewById(R.id.Button19);
      	b[19]=(Button)findViewById(R.id.Button20);
      	b[20]=(Button)findViewById(R.id.Button21);
      	b[21]=(Button)findViewById(R.id.Button22);
        
      	b[22]=(Button)findViewById(R.id.Button23);
      	b[23]=(Button)findViewById(R.id.Button24);
      	b[24]=(Button)findViewById(R.id.Button25);
      	b[25]=(Button)findViewById(R.id.Button26);  
      	
      	b[26]=(Button)findViewById(R.id.Button27);
      	b[27]=(Button)findViewById(R.id.Button28);
      	b[28]=(Button)findViewById(R.id.Button29);
      	b[29]=(Button)findViewById(R.id.Button30);
      	
      	b[30]=(Button)findViewById(R.id.Button31);
      	b[31]=(Button)findViewById(R.id.Button32);
      	b[32]=(Button)findViewById(R.id.Button33);
      	b[33]=(Button)findViewById(R.id.Button35);
        
      	b[34]=(Button)findViewById(R.id.Button34);
      	b[35]=(Button)findViewById(R.id.Button36);
      	b[36]=(Button)findViewById(R.id.Button37);
      	b[37]=(Button)findViewById(R.id.Button39);  
      	
      	b[38]=(Button)findViewById(R.id.Button38);
      	b[39]=(Button)findViewById(R.id.Button40);
      	b[40]=(Button)findViewById(R.id.Button41);
      	b[41]=(Button)findViewById(R.id.Button43);
      	
      	b[42]=(Button)findViewById(R.id.Button42);
      	b[43]=(Button)findViewById(R.id.Button44);
      	b[44]=(Button)findViewById(R.id.Button45);
      	b[45]=(Button)findViewById(R.id.Button47);
        
      	b[46]=(Button)findViewById(R.id.Button46);
      	b[47]=(Button)findViewById(R.id.Button48);
      	b[48]=(Button)findViewById(R.id.Button49);
      	b[49]=(Button)findViewById(R.id.Button51);  
      	
      	b[50]=(Button)findViewById(R.id.Button50);
      	b[51]=(Button)findViewById(R.id.Button52);
      	b[52]=(Button)findViewById(R.id.Button53);
      	b[53]=(Button)findViewById(R.id.Button55);
      	
      	b[54]=(Button)findViewById(R.id.Button54);
      	b[55]=(Button)findViewById(R.id.Button56);
      	b[56]=(Button)findViewById(R.id.Button57);
      	b[57]=(Button)findViewById(R.id.Button59);
        
      	b[58]=(Button)findViewById(R.id.Button58);
      	b[59]=(Button)findViewById(R.id.Button60);
      	b[60]=(Button)findViewById(R.id.Button61);
      	b[61]=(Button)findViewById(R.id.Button63);  
      	
      	b[62]=(Button)findViewById(R.id.Button62);
      	b[63]=(Button)findViewById(R.id.Button64);
      	
      	// Row containers that the frame handler hides and flattens past the port count.
      	l[0]=(LinearLayout)findViewById(R.id.linearLayout1);
      	l[1]=(LinearLayout)findViewById(R.id.linearLayout2);      	
      	l[2]=(LinearLayout)findViewById(R.id.linearLayout3);
      	l[3]=(LinearLayout)findViewById(R.id.linearLayout4);      	
      	l[4]=(LinearLayout)findViewById(R.id.linearLayout5);
      	l[5]=(LinearLayout)findViewById(R.id.linearLayout6);      	
      	l[6]=(LinearLayout)findViewById(R.id.linearLayout7);
      	l[7]=(LinearLayout)findViewById(R.id.linearLayout8);
      	l[8]=(LinearLayout)findViewById(R.id.LinearLayout9);
      	l[9]=(LinearLayout)findViewById(R.id.LinearLayout10);
      	
      	l[10]=(LinearLayout)findViewById(R.id.LinearLayout11);
      	l[11]=(LinearLayout)findViewById(R.id.LinearLayout12);
      	l[12]=(LinearLayout)findViewById(R.id.LinearLayout13);
      	l[13]=(LinearLayout)findViewById(R.id.LinearLayout14);
      	l[14]=(LinearLayout)findViewById(R.id.LinearLayout15);
      	l[15]=(LinearLayout)findViewById(R.id.LinearLayout16);
      	
      	ll=(LinearLayout)findViewById(R.id.linearLayout0);
      	ss=(ScrollView)findViewById(R.id.scrollView1);
        
        Intent intent = getIntent();
        // The extra is either "address;name;portCount", e.g. "demo;Test;8" giving address "demo",
        // name "Test" and jml_port 8, or a bare name, which leaves the address at its default and
        // jml_port at 0 for the first frame to fill.
        String aa = intent.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        if(aa.contains(";"))
        {
        	alamat_blutut=aa.split(";")[0];
        	nama_blutut=aa.split(";")[1];
        	jml_port=Integer.parseInt(aa.split(";")[2]);
        }else
        {
        	nama_blutut=aa;        	
        }
        // First tick after 10 ms; from then on the timer reschedules itself.
        customHandler.postDelayed(updateTimerThread, 10);
        if(!alamat_blutut.equals("demo"))
         dialog_p=ProgressDialog.show(this, "", 
                   "Searching Examplecorp module...\n"+nama_blutut+"\n\nPlease waiting...", true);
         // Each cek_ call uses the ad object its inersial_ call creates, so this order must hold.
         inersial_iklan("ca-app-pub-0000000000000000/0000000000");
         cek_inersial();
         inersial_v("ca-app-pub-0000000000000000/1111111111");
         cek_vid();
         // Tasks, password, button table and voice phrases are all loaded before any listener or
         // frame can read them.
         read_task(file_task);
         Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
         BitMapToString(source);

         
        // The saved password replaces the default, then the file is rewritten with it plus the
        // name and address from this intent.
        pasword=readfile(file_bluetooth).split("\n")[0];
        writeblutut(file_bluetooth);
        // readbutton also applies saved pictures through gambar_tombol, which needs b[] bound
        // above.
        readbutton(file_button);
        read_voice(file_suara_off);
        read_voice(file_suara_on);
        // The main menu opens at the centre of the menu button.
        menu_tombol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	 int[] location = new int[2];
                 menu_tombol.getLocationOnScreen(location);
                 menune = new Point();
                 menune.x = location[0]+menu_tombol.getWidth()/2;
                 menune.y = location[1]+menu_tombol.getHeight()/2;
                // show menu at menune
                 if (menune != null) show_menu(Bluetoothe.this, menune);
            }

        });
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// Voice commands are ignored while in setup mode.
            	if(status_seting==false)
            	to_voice_comand();
            }
        });
        jarum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// The needle opens its menu only in setup mode; otherwise taps do nothing.
            	if(status_seting==true)
            	{
            		int[] location = new int[2];
                    jarum.getLocationOnScreen(location);
                    menune = new Point();
                    menune.x = location[0]+jarum.getWidth()/2;
                    menune.y = location[1]+jarum.getHeight()/2;
                // show menu at menune
                    if (menune != null) show_menu_jarum(Bluetoothe.this, menune);
            	}
            }
        });
        cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	int[] location = new int[2];
                cust.getLocationOnScreen(location);
                menune = new Point();
                // This popup is anchored at the button's bottom-left corner rather than its
                // centre.
                menune.x = location[0];
                menune.y = location[1]+cust.getHeight();
                // show menu at menune
                if (menune != null) show_cust(Bluetoothe.this, menune);
            }
        });
        
        for(int xxt=0;xxt<64;xxt++)
        {
         // df is a final copy of the loop index so each listener keeps its own button number.
         final int df=xxt;
         b[xxt].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
               // In setup mode a tap opens the button's setup menu and sends nothing.
               if(status_seting==true)
               {
            	   int[] location = new int[2];
 	           b[df].getLocationOnScreen(location);
 	           menune = new Point();
 	           menune.x = location[0]+b[df].getWidth()/2;
 	           menune.y = location[1]+b[df].getHeight()/2;
 	        // show menu at menune
 	        	if (menune != null) setup_tombol(Bluetoothe.this, menune,df);
               }
     
            
               else
            		if(status_blutut==true && data_button[df][0].equals("0"))
          	   {
        	   		// Feedback "0" means the port is on, so the tap switches it off; the module's
        	   		// next frame then updates feedback_button.
        	   		if(feedback_button[df].equals("0"))	
                	   {
                		   if(jml_port>8)
                		   {
                			   kirim_blutut("@off"+df+"#");
                			   kirim_blutut("@off"+df+"#");
                				   kirim_blutut("@off"+df+"#");
                			   
                		   }else
                		   {
                			   kirim_blutut("@"+perintah_8[1][df]+"#");
                			   kirim_blutut("@"+perintah_8[1][df]+"#");
                		   }
                	   }     
                	   if(feedback_button[df].equals("1"))
                	   {
                		   if(jml_port>8)
                		   {
                			   kirim_blutut("@onn"+df+"#");
                			   kirim_blutut("@onn"+df+"#");
                				   kirim_blutut("@onn"+df+"#");
                			   
                		   }else
                		   {
                			   kirim_blutut("@"+perintah_8[0][df]+"#");
                			   kirim_blutut("@"+perintah_8[0][df]+"#");
                		   }
                	   }     
            	                  	   
                        
          	   }
            }
        });
         // Handles push mode while connected and the pressed look while disconnected.
         b[xxt].setOnTouchListener(new View.OnTouchListener() {

   		@SuppressLint("ClickableViewAccessibility")
   		@SuppressWarnings("deprecation")
   		@Override
   		public boolean onTouch(View v, MotionEvent event) {
   			if(status_blutut==true && status_seting==false)
      	   	{
   				// Push mode: finger down sends on and finger up sends off, so the port stays on
   				// only while the button is held.
   				if(!data_button[df][0].equals("0"))
       	   		{
       	   			if(event.getAction()==MotionEvent.ACTION_DOWN)
       	   			{
       	   				if(jml_port>8)
                		   {
       	   					kirim_blutut("@onn"+df+"#");
                			   kirim_blutut("@onn"+df+"#");
                				   kirim_blutut("@onn"+df+"#");
                			   
                		   }else
                		   {
       	   						kirim_blutut("@"+perintah_8[0][df]+"#");
       	   						kirim_blutut("@"+perintah_8[0][df]+"#");
                		   }
       	   			}else
       	   			if(event.getAction()==MotionEvent.ACTION_UP)
       	         		   {
       	         			if(jml_port>8)
               		   {
            			   kirim_blutut("@off"+df+"#");
            			   kirim_blutut("@off"+df+"#");
                   			   kirim_blutut("@off"+df+"#");
               			   
            		   }else
            		   {
       	         			   kirim_blutut("@"+perintah_8[1][df]+"#");
       	         			   kirim_blutut("@"+perintah_8[1][df]+"#");
            		   }
       	         		   }
       	   		}
                	   
      	   	}
   			
   			// Without a connection no frames arrive, so the button's look and feedback are
   			// switched here, and only the default theme changes drawables. After a full tap
   			// feedback_button ends at "1".
   			if(status_blutut==false && status_seting==false)
           	{
          		 if(event.getAction()==MotionEvent.ACTION_DOWN)
           		 { 
           			 if(df==0)
           			 {
           				 if(data_button[df][4].equals("default"))
           			 b[df].setBackgroundResource(R.drawable.b_on);
           			}else
             		if(df==1)
           			 {
             			 if(data_button[df][4].equals("default"))
          			 b[df].setBackgroundResource(R.drawable.c_on);
          			}else
             		if(df==2)
             			 {
             			 if(data_button[df][4].equals("default"))
             			b[df].setBackgroundResource(R.drawable.a_on);
             		}else
             		if(df==3)
           			 {
             			if(data_button[df][4].equals("default"))
               			b[df].setBackgroundResource(R.drawable.d_on);
          			}else
               			if(df>3&&df<8)
          			 {
               				if(data_button[df][4].equals("default"))
             			 b[df].setBackgroundResource(R.drawable.e_on);
            			}
           			 	else{
           			 		if(data_button[df][4].equals("default"))
           			 		b[df].setBackgroundResource(R.drawable.buttonon);
           			 	}
           			 feedback_button[df]="0";
           		 }else
           		 if(event.getAction()==MotionEvent.ACTION_UP)
           		 {
           			 if(df==0)
          			 {
          				 if(data_button[df][4].equals("default"))
           			b[df].setBackgroundResource(R.drawable.b);
           			}else
            		if(df==1)
          			 {
            			 if(data_button[df][4].equals("default"))
             			 b[df].setBackgroundResource(R.drawable.c);
         			}else
            		if(df==2)
            			 {
            			 if(data_button[df][4].equals("default"))
              			b[df].setBackgroundResource(R.drawable.a);
            		}else
            		if(df==3)
          			 {
            			 if(data_button[df][4].equals("default"))
              			b[df].setBackgroundResource(R.drawable.d);
         			}else
              			if(df>3&&df<8)
         			 {
              				if(data_button[df][4].equals("default"))
               			 b[df].setBackgroundResource(R.drawable.e);
           			}
          			 	else{
          			 		if(data_button[df][4].equals("default"))
          			 		b[df].setBackgroundResource(R.drawable.button1);
          			 	}
          			feedback_button[df]="1";
           		 }
           		 
           	}
              // Returning false leaves the event to the button, which still delivers onClick for
              // toggle mode and setup mode.
              return false;
   			
   		}
   	}); 
        }
     
         // Reassembles frames from the chunks ConnectedThread posts and applies at most one frame
         // per message.
         bluetoothIn = new Handler() {
             public void handleMessage(Message msg) {
               if (msg.what == handlerState) {										
                 String readMessage = (String) msg.obj;
                 recDataString.append(readMessage);
                 // Only the first '#' in the buffer is handled per message; any further complete
                 // frame waits for the next chunk.
                 int endOfLineIndex = recDataString.indexOf("#");
                 if (endOfLineIndex > 0) {                                          
                	 String dataInPrint = recDataString.substring(0, endOfLineIndex);

                    int dataLength = dataInPrint.length();                          
                     // Only frames starting with '*' are parsed; other text before a '#' is
                     // dropped with it by the delete below.
                     if (recDataString.charAt(0) == '*')
                     { 
                      try {
                        	 	String cc=dataInPrint.replace("*", "");
                     // The field count selects the layout. Under 32 fields: [0] port count, [1..]
                     // port states, [9] rpm, [10] battery, [11] jarak, [12] password counter, [13]
                     // temperature, [14] cylinders. 34 to 63 fields: 32 states, then [32] battery,
                     // [33] port count, [34] rpm and the rest in the same order. Over 64: 64
                     // states, [64] battery, [65] port count, [66] rpm onward. A 33-field frame
                     // counts as 32 ports.
                     String[] aa=cc.split(";");
                     // The port layout is applied once, on the first frame that arrives while
                     // jml_port is still 0.
                     if(jml_port==0)
                     {
	                     if(aa.length<32)
	                    	 jml_port=Integer.parseInt(aa[0]);
	                     if(aa.length==33)
	                    	 jml_port=32;
	                     if(aa.length>33 && aa.length<64)
	                    	 jml_port=Integer.parseInt(aa[33]);
	                     if(aa.length>64)
	                    	 jml_port=Integer.parseInt(aa[65]);
	                     // These two module names force a 2-port layout whatever the frame says.
	                     if(nama_blutut.toLowerCase().contains("nepodroid s121") || nama_blutut.toLowerCase().contains("nepodroid s122"))
	                    	 jml_port=2;
	                     // Four-port modules hide buttons 4 to 7 and two-port modules buttons 2 to
	                     // 7; other counts rely on the row hiding below.
	                     if(jml_port==4)
	                     {
	                    	 b[4].setVisibility(View.INVISIBLE);
	                    	 b[5].setVisibility(View.INVISIBLE);
	                    	 b[6].setVisibility(View.INVISIBLE);
	                    	 b[7].setVisibility(View.INVISIBLE);
	                     }
	                     if(jml_port==2)
	                     {
	                    	 b[2].setVisibility(View.INVISIBLE);
	                    	 b[3].setVisibility(View.INVISIBLE);
	                    	 b[4].setVisibility(View.INVISIBLE);
	                    	 b[5].setVisibility(View.INVISIBLE);
	                    	 b[6].setVisibility(View.INVISIBLE);
	                    	 b[7].setVisibility(View.INVISIBLE);
	                     }
	                    
	                    // Rows needed is ports divided by 4, rounded up: 10 ports give gg = 13 / 4
	                    // = 3, so l[3] to l[15] are hidden and flattened to 5 px.
	                    int gg=(jml_port+3)/4;
	                     for(int qq=16;qq>gg && qq>0;qq--)
	                     {
	                    	 l[qq-1].setVisibility(View.INVISIBLE);
	                    	 l[qq-1].getLayoutParams().height=5;
	                    	 
	                     }
	                     // Both containers go back to wrap-content and re-layout so the hidden
	                     // rows stop taking space.
	                     ll.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;	                    	 
	                     ss.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
	                     ll.requestLayout();
	                     ss.requestLayout();
                     }
                     if(aa.length<32)
                     battery=aa[10];
                     if(aa.length>32 && aa.length<64)
                    	 battery=aa[32];
                     if(aa.length>64)
                    	 battery=aa[64];
                     
                     if(aa.length<32)
                     tacho=aa[9];
                     if(aa.length>33 && aa.length<64)
                    	 tacho=aa[34];
                     if(aa.length>64)
                    	 tacho=aa[66];
                     
                     if(aa.length<32)
                     jarak=aa[11];
                     if(aa.length>33 && aa.length<64)
                    	 jarak=aa[35];
                     if(aa.length>64)
                    	 jarak=aa[67];
                     // With no change pending, the module's counter is just remembered. With one
                     // pending, a later frame whose counter is higher makes buffer_password the
                     // password appended to commands, saves it and clears the pending state.
                     if(buffer_password.equals(""))
                     {
	                     if(aa.length<32)
	                     count_pasword=aa[12];
	                     if(aa.length>33 && aa.length<64)
	                    	 count_pasword=aa[36];
	                     if(aa.length>64)
	                    	 count_pasword=aa[68];
                     }else
                     {
                    	 int pp=Integer.parseInt(count_pasword);
                    	 int pr=0;
	                     if(aa.length<32)
	                     pr=Integer.parseInt(aa[12]);
	                     if(aa.length>33 && aa.length<64)
	                    	 pr=Integer.parseInt(aa[36]);
	                     if(aa.length>64)
	                    	 pr=Integer.parseInt(aa[68]);
	                     if(pr>pp)
	                     {
	                    	 dialog_p.dismiss();
	                    	 pasword=buffer_password;
	                    	 writeblutut(file_bluetooth);
	                    	 Toast.makeText(getBaseContext(), "Password changed: " + buffer_password, Toast.LENGTH_SHORT).show();
	                         buffer_password="";
	                     }
                     }
                     if(aa.length<32)
                     suhu=aa[13];
                     if(aa.length>33 && aa.length<64)
                    	 suhu=aa[37];
                     if(aa.length>64)
                    	 suhu=aa[69];
                     if(aa.length<32)
                     jml_silinder=aa[14];
                     if(aa.length>33 && aa.length<64)
                    	 jml_silinder=aa[38];
                     if(aa.length>64)
                    	 jml_silinder=aa[70];
                     // If the module reports a cylinder count other than buf_jml_silinder, the
                     // wanted value is sent again on each such frame while connected; the first
                     // frame only seeds it.
                     if(!buf_jml_silinder.equals(jml_silinder))
                     {
                    	 if(buf_jml_silinder.equals(""))
                    	 {
                    		 buf_jml_silinder=jml_silinder;
                    	 }else if(status_blutut)
                    	 {
                    		 kirim_blutut("@sil"+buf_jml_silinder+"#");
                    		 kirim_blutut("@sil"+buf_jml_silinder+"#");
                    	 }
                     }
                     
                    // info stays invisible; it holds the frame number and the raw fields.
                    info.setText(jml_frame+ "\n"+cc);
                    if(battery!=null)
                    {
                    // Battery arrives as digits in tenths of a volt: "125" shows "12,5 V", and
                    // "98" is padded to " 98" and shows " 9,8 V".
                    while(battery.length()<3)
                    {
                    	battery=" "+battery;
                    }
                     t_battery.setText(battery.substring(0,2)+","+battery.substring(2,3)+" V");
                    }
                     // An empty rpm or temperature field keeps the previous text.
                     if(tacho.length()>0)
                     t_tacho.setText(tacho+" rpm");
                     if(suhu.length()>0)
                     t_suhu.setText(suhu+" C");
                     jml_frame++;
                     if(tacho.length()>0)
                     {
                    	 // Integer arithmetic, then a cap: 5000 rpm gives 180000 / 1000 = 180
                    	 // degrees, and 9000 rpm gives 324, held at 290.
                    	 float nn=( Integer.parseInt(tacho)*36)/1000;
                    	 if(nn>=290)
                    		 nn=290;
                    	 jarum.setRotation(nn);
                     }
                     // Long frames start with the port states, so field f belongs to button f; "1"
                     // shows the off drawable and "0" the on drawable. Buttons 0 to 3 and 4 to 7
                     // have their own artwork, the rest a generic pair.
                     if(jml_port>8)
                     {
                    	 for(int f=0;f<jml_port && f<aa.length && f<64;f++)
	            		 {
                    		 if(f==0)
                    		 {
                    			 if(aa[f].equals("1"))
            	            		 b[f].setBackgroundResource(R.drawable.b);		  
            	            		if(aa[f].equals("0"))
	            	            	 b[f].setBackgroundResource(R.drawable.b_on); 
                    		 }else
                    			 if(f==1)
                        		 {
                        			 if(aa[f].equals("1"))
                	            		 b[f].setBackgroundResource(R.drawable.c);		  
                	            		if(aa[f].equals("0"))
    	            	            	 b[f].setBackgroundResource(R.drawable.c_on); 
                        		 }else
                        			 if(f==2)
                            		 {
                            			 if(aa[f].equals("1"))
                    	            		 b[f].setBackgroundResource(R.drawable.a);		  
                    	            		if(aa[f].equals("0"))
        	            	            	 b[f].setBackgroundResource(R.drawable.a_on); 
                            		 }else
                            			 if(f==3)
                                		 {
                                			 if(aa[f].equals("1"))
                        	            		 b[f].setBackgroundResource(R.drawable.d);		  
                        	            		if(aa[f].equals("0"))
            	            	            	 b[f].setBackgroundResource(R.drawable.d_on); 
                                		 }else
                            	    	 if(f>3 && f<8)
                            	    	 {
                            	    		 if(aa[f].equals("1"))
    	                                      	b[f].setBackgroundResource(R.drawable.e);		  
    	  	                                if(aa[f].equals("0"))
    	  	                                b[f].setBackgroundResource(R.drawable.e_on);
    	                                                    	    		 
                            	    	 }
                            	    	 else
	                            	    	{
	                            	    		 if(aa[f].equals("1"))
	                            	             	b[f].setBackgroundResource(R.drawable.button1);		  
	                            	           if(aa[f].equals("0"))
	                            	           b[f].setBackgroundResource(R.drawable.buttonon);
	                            	    	}
	
	                                 // Refresh label and feedback, then let a saved theme picture
	                                 // override the drawable set above.
	                                 b[f].setText(data_button[f][2]);
	                                 feedback_button[f]=aa[f];
	                                 gambar_tombol(f);
	            	    	 }
                    	 }else
                    	 for(int f=1;f<=jml_port && f<aa.length && f<=64;f++)
                    	 {
                    		 // Short frames put the port count at [0], so field f belongs to
                    		 // button f-1 and f runs from 1 to jml_port.
                    		 if(f==1)
                    		 {
                    			 if(aa[f].equals("1"))
            	            		 b[f-1].setBackgroundResource(R.drawable.b);		  
            	            		if(aa[f].equals("0"))
	            	            	 b[f-1].setBackgroundResource(R.drawable.b_on); 
                    		 }else
                    			 if(f==2)
                        		 {
                        			 if(aa[f].equals("1"))
                	            		 b[f-1].setBackgroundResource(R.drawable.c);		  
                	            		if(aa[f].equals("0"))
    	            	            	 b[f-1].setBackgroundResource(R.drawable.c_on); 
                        		 }else
                        			 if(f==3)
                            		 {
                            			 if(aa[f].equals("1"))
                    	            		 b[f-1].setBackgroundResource(R.drawable.a);		  
                    	            		if(aa[f].equals("0"))
        	            	            	 b[f-1].setBackgroundResource(R.drawable.a_on); 
                            		 }else
                            			 if(f==4)
                                		 {
                                			 if(aa[f].equals("1"))
                        	            		 b[f-1].setBackgroundResource(R.drawable.d);		  
                        	            		if(aa[f].equals("0"))
            	            	            	 b[f-1].setBackgroundResource(R.drawable.d_on); 
                                		 }else
                            	    	 if(f>4 && f<=8)
                            	    	 {
                            	    		 if(aa[f].equals("1"))
    	                                      	b[f-1].setBackgroundResource(R.drawable.e);		  
    	  	                                if(aa[f].equals("0"))
    	  	                                b[f-1].setBackgroundResource(R.drawable.e_on);
    	                                                    	    		 
                            	    	 }
	                                
	
	                                 b[f-1].setText(data_button[f-1][2]);
	                                 feedback_button[f-1]=aa[f];
	                                 gambar_tombol(f-1);
                    	 }
                      } catch (IndexOutOfBoundsException | NumberFormatException e) {}
                     }
               
                                  // The frame and its '#' leave the buffer even when parsing
                                  // threw, so a malformed frame is skipped rather than retried.
                                  recDataString.delete(0, endOfLineIndex+1); 
                                 
                // Any progress dialog closes on the first complete frame, unless a password change
                // is still waiting for the counter to rise.
                if(dialog_p!=null && buffer_password.equals(""))
                {
             	   
             	   dialog_p.dismiss();
                }
                }
               }
       }
     };
  	// checkBTState only asks the user to turn Bluetooth on; the connection itself starts later
  	// from the timer.
  	btAdapter = BluetoothAdapter.getDefaultAdapter(); 
  	checkBTState();
    }
    /**
     * Encodes a bitmap as PNG at quality 100, then as Base64 text with the DEFAULT flag, which
     * wraps the output into lines.
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();          
        bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
        byte [] b=baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    //GIVEN BASE64 STRING OUTPUT BITMAP ***************************************
    public Bitmap StringToBitMap(String encodedString){
        // Inverse of BitMapToString; any decoding failure returns null instead of throwing.
        try{
            byte [] encodeByte= Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        }catch(Exception e){
            e.getMessage();
            return null;
        }
    }

    //GIVEN BITMAP RETURN BYTE ARRAY ****************************************
    public byte[]  getBytesFromBitmap(Bitmap bitmap) {
        // Raw PNG bytes of the bitmap at quality 100, without Base64.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
     /**
      * Shows a toast when the device has no adapter, and when Bluetooth is off asks the system to
      * enable it with request code 1.
      */
     private void checkBTState() {
        if(btAdapter==null) { 
        	Toast.makeText(getBaseContext(), "Device does not support bluetooth", Toast.LENGTH_LONG).show();
      } else {
        if (btAdapter.isEnabled()) {
        } else {
          Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
          startActivityForResult(enableBtIntent, 1);
          }
        }
      }
     void kirim_blutut(String dt) {
    	
    	 if(!status_ilegal){
         mConnectedThread.write(dt+pasword+"^");}else
         {
        	 	AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("Illegal application, please contact examplecorp admin")
				.setNegativeButton("OK", null)
				.create();
       
       			dialog.show();
        	 
         }
           }
     
     @Override
     public void onResume() {
       super.onResume();


     }
     /**
      * Stops the timer and closes the socket, which also ends the ConnectedThread read loop
      * through an IOException.
      */
     @Override
     protected void onDestroy() {
       super.onDestroy();
       customHandler.removeCallbacks(updateTimerThread);
       try {
         if(btSocket!=null)
         btSocket.close();
       } catch (IOException e2) {}
     }
     /**
      * Creates an RFCOMM client socket for the service UUID below; no connection is made yet.
      */
     private BluetoothSocket createBluetoothSocket(BluetoothDevice device) throws IOException 
     {
         return  device.createRfcommSocketToServiceRecord(BTMODULEUUID);
     }
     private static final UUID BTMODULEUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
     /**
      * Connection attempt called from the timer: builds the socket on the UI thread, then connects
      * on a background thread.
      */
     void cek_blutut()
     {
    	 try{
        // A malformed address makes getRemoteDevice throw IllegalArgumentException, handled at the
        // end by marking the module not connected.
        BluetoothDevice device = btAdapter.getRemoteDevice(alamat_blutut);


        try {
              btSocket = createBluetoothSocket(device);
          } catch (IOException e) {
        	  Toast.makeText(getBaseContext(), "Socket creation failed", Toast.LENGTH_LONG).show();
        	  return;
          }


           nama.setText(nama_blutut+" not connected");
           // connect() blocks until the module answers, so it runs off the UI thread.
           new Thread() { public void run() {
           try 
             {
               btSocket.connect();
               // Runs on the UI thread because it updates a view and the fields the UI thread
               // reads.
               runOnUiThread(new Runnable() { public void run() {
            	     mConnectedThread = new ConnectedThread(btSocket);
            	     mConnectedThread.start();
            	   
               nama.setText(nama_blutut+" connected");
               status_blutut=true;
               } });
             } catch (IOException e) {
            
               // On a failed connect the socket is closed quietly and the label keeps "not
               // connected"; nothing retries the attempt.
               try 
               {
                 btSocket.close();
               } catch (IOException e2) 
               {
               }	
    		     
             }  
           } }.start();
            
          }catch ( IllegalArgumentException x) {
              nama.setText(nama_blutut+" not connected");
              status_blutut=false;
          }
    	 
     
     }
     /**
      * Owns the socket streams: run() blocks reading on its own thread and hands each chunk to
      * bluetoothIn, while write() is called from the UI thread.
      */
     private class ConnectedThread extends Thread 
     {
         private final InputStream mmInStream;
         private final OutputStream mmOutStream;
         
         public ConnectedThread(BluetoothSocket socket) {
             // If the streams cannot be obtained, both stay null after a toast.
             InputStream tmpIn = null;
             OutputStream tmpOut = null;
     
             try {
               tmpIn = socket.getInputStream();
               tmpOut = socket.getOutputStream();
             } catch (IOException e) { Toast.makeText(getBaseContext(), "Connection failed", Toast.LENGTH_LONG).show();}
     
             mmInStream = tmpIn;
             mmOutStream = tmpOut;
          }
         @Override
       	public void run ()
         {
             // A 256-byte buffer, so longer frames arrive in several chunks and are joined by the
             // handler.
             byte[] buffer = new byte[256];  
             int bytes; 
       		   
				while (true) {
     					try {
     						bytes = mmInStream.read(buffer);        	//read bytes from input buffer 
     						// Bytes become text with the platform's default charset.
     						String readMessage = new String(buffer, 0, bytes);
     						
     						// Send the obtained bytes to the UI Activity via handler
     						bluetoothIn.obtainMessage(handlerState, bytes, -1, readMessage).sendToTarget();
     					} catch (IOException e) {
     						// An IOException, such as the socket closing, ends the loop and the
     						// thread.
     						break;
     					}
     			}
       	
          }       //receive data

         /**
          * A write failure finishes the activity.
          */
         public void write(String input) {
             byte[] msgBuffer = input.getBytes();
             try {
                 mmOutStream.write(msgBuffer);
             } catch (IOException e) {
                 finish();
             }
         }
     }
     
     
     /**
      * Saves all 64 buttons as one line of seven ';'-separated fields each, then reads the file
      * back so pictures are re-applied.
      */
     void writebutton(String FILENAME)
     {
    	 
    	 String data="";
    	 for(int cc=0;cc<64;cc++)
    	 {
    		 data+=data_button[cc][0]+";"+data_button[cc][1]+";"
    	 +data_button[cc][2]+";"+data_button[cc][3]+";"+data_button[cc][4]+";"+data_button[cc][5]+";"+data_button[cc][6]+"\n";
    	 }
    	
         
         try {
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(FILENAME, Context.MODE_PRIVATE));
             outputStreamWriter.write(data);
             outputStreamWriter.close();
             readbutton(FILENAME);
         }
         catch (IOException e) {
            Toast.makeText(getApplicationContext(),"Seting failed", Toast.LENGTH_SHORT).show();
         } 
     }
     
     
     /**
      * Loads the button table written by writebutton; a missing file creates the defaults and
      * saves them, so later code finds all 64 rows filled.
      */
     void readbutton(String FILENAME)
     {
         
         try {
             InputStream inputStream = openFileInput(FILENAME);
         
             
             if ( inputStream != null ) {
               InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
               
               // available() sizes the buffer for the whole file, which is then read with one
               // call; the other readers here do the same.
               int size = inputStream.available();
               char[] buffer = new char[size];
               inputStreamReader.read(buffer); 
               inputStream.close();
               String rr=new String(buffer);
               String[] ccr=rr.split("\n");
               // Each line is split on ';' into the seven fields in the order writebutton wrote
               // them, so a label containing ';' moves the fields after it.
               for(int p=0;p<64;p++)
               {
            	   data_button[p][0]=ccr[p].split(";")[0];
                   data_button[p][1]=ccr[p].split(";")[1];
                   data_button[p][2]=ccr[p].split(";")[2];
                   data_button[p][3]=ccr[p].split(";")[3];
                   data_button[p][4]=ccr[p].split(";")[4];
                   data_button[p][5]=ccr[p].split(";")[5];
                   data_button[p][6]=ccr[p].split(";")[6];
                   gambar_tombol(p);
               }
               
             }
           } catch (FileNotFoundException ee) {
        	   // Defaults: toggle mode, delay 0, labels "button1" to "button64" and the built-in
        	   // pictures.
        	   for(int p=0;p<64;p++)
               {
               data_button[p][0]="0";//switch mode 0=switch 1=push
               data_button[p][1]="0";
               data_button[p][2]="button"+(p+1);
               data_button[p][3]="green";//color
               data_button[p][4]="default";
               data_button[p][5]="default";
               data_button[p][6]="null";
               }
              writebutton(file_button);
           }catch (IOException ee) {
                Toast.makeText(getApplicationContext(), "baca file error!!!" , Toast.LENGTH_SHORT).show();
           }
     }
     /**
      * Writes one phrase list per line for whichever of the two voice files is named.
      */
     void write_voice(String FILENAME)
     {
    	 
    	 String data="";
    	 for(int cc=0;cc<64;cc++)
    	 {
    		 if(FILENAME.equals(file_suara_on))
    		 data+=voice_on_button[cc]+"\n";
    		 if(FILENAME.equals(file_suara_off))
        	 data+=voice_off_button[cc]+"\n";
    	 }
    	
         
         try {
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(FILENAME, Context.MODE_PRIVATE));
             outputStreamWriter.write(data);
             outputStreamWriter.close();
         }
         catch (IOException e) {
            Toast.makeText(getApplicationContext(),"Seting failed", Toast.LENGTH_SHORT).show();
         } 
     }
     
     
     /**
      * Loads one of the voice files into the matching array; a missing file fills each entry with
      * " " and writes it.
      */
     void read_voice(String FILENAME)
     {
         
         try {
             InputStream inputStream = openFileInput(FILENAME);
         
             
             if ( inputStream != null ) {
               InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
               
               int size = inputStream.available();
               char[] buffer = new char[size];
               inputStreamReader.read(buffer); 
               inputStream.close();
               String rr=new String(buffer);
               // The -1 limit keeps trailing empty lines, so an empty phrase list at the end still
               // lands in its slot.
               String[] ccr=rr.split("\n", -1);
               for(int p=0;p<64;p++)
               {
            	   if(FILENAME.equals(file_suara_on))
            	   voice_on_button[p]=ccr[p];
            	   if(FILENAME.equals(file_suara_off))
                   voice_off_button[p]=ccr[p];
               }
               
             }
           } catch (FileNotFoundException ee) {
        	   for(int p=0;p<64;p++)
               {
               if(FILENAME.equals(file_suara_on))
            	   voice_on_button[p]=" ";
               if(FILENAME.equals(file_suara_off))
            	   voice_off_button[p]=" ";
               }
              write_voice(FILENAME);
           }catch (IOException ee) {
                Toast.makeText(getApplicationContext(), "baca file error!!!" , Toast.LENGTH_SHORT).show();
           }
     }
     
     /**
      * Loads the four task scripts, one per line; a missing file stores " " for each, which the
      * length checks treat as empty.
      */
     void read_task(String FILENAME)
     {
         
         try {
             InputStream inputStream = openFileInput(FILENAME);
         
             
             if ( inputStream != null ) {
               InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
               
               int size = inputStream.available();
               char[] buffer = new char[size];
               inputStreamReader.read(buffer); 
               inputStream.close();
               String rr=new String(buffer);
               String[] ccr=rr.split("\n", -1);
               for(int p=0;p<4;p++)
               {
                  task[p]=ccr[p];
               }
               
             }
           } catch (FileNotFoundException ee) {
        	   for(int p=0;p<4;p++)
               {
               task[p]=" ";
               }
              write_task(FILENAME);
           }catch (IOException ee) {
                Toast.makeText(getApplicationContext(), "baca file error!!!" , Toast.LENGTH_SHORT).show();
           }
     }
     
     /**
      * Writes the four scripts one per line, in the order read_task expects.
      */
     void write_task(String FILENAME)
     {
    	 
    	 String data="";
    	 for(int cc=0;cc<4;cc++)
    	 {
    		 
    		 data+=task[cc]+"\n";
    		 
    	 }
    	
         
         try {
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(FILENAME, Context.MODE_PRIVATE));
             outputStreamWriter.write(data);
             outputStreamWriter.close();
         }
         catch (IOException e) {
            Toast.makeText(getApplicationContext(),"Seting failed", Toast.LENGTH_SHORT).show();
         } 
     }
     
     
     /**
      * Returns the whole file as text; a missing file is not reported, while other read errors
      * show a toast.
      */
     private String readfile(String FILENAME)
     {
         String ret="";
         
         try {
             InputStream inputStream = openFileInput(FILENAME);
         
             
             if ( inputStream != null ) {
               InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
               
               int size = inputStream.available();
               char[] buffer = new char[size];
               inputStreamReader.read(buffer); 
               inputStream.close();
               ret=new String(buffer);
               
               
             }
           } catch (FileNotFoundException ee) {
        	 
           }catch (IOException ee) {
                Toast.makeText(getApplicationContext(), "baca file error!!!" , Toast.LENGTH_SHORT).show();
           }
         return ret;
     }
   /**
    * Saves password, name and address on three lines; onCreate reads back only the first.
    */
   void writeblutut(String FILENAME)
     {
    	 
    	 String data=pasword+"\n"+nama_blutut+"\n"+alamat_blutut;
    	 
    	 
         
         try {
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(FILENAME, Context.MODE_PRIVATE));
             outputStreamWriter.write(data);
             outputStreamWriter.close();
         }
         catch (IOException e) {
            Toast.makeText(getApplicationContext(),"Seting failed", Toast.LENGTH_SHORT).show();
         } 
    	
     }
/**
 * Main menu popup; the entries shown depend on setup mode, and clicks are matched by text against
 * list_menu.
 */
private void show_menu(Activity context, Point p)
{
    
int popupWidth = 420;
 final RelativeLayout viewGroup = (RelativeLayout)context.findViewById(R.id.popup);
 
 LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
    final View layout = layoutInflater.inflate(R.layout.menu_tombol, viewGroup);
     // list_menu_tombol and list_data are shared fields reused by every list popup, so each popup
     // rebinds them to its own list.
     list_menu_tombol = new ArrayAdapter<String>(this, R.layout.list);
    
     list_data = (ListView) layout.findViewById(R.id.listView1);
     list_data.setAdapter(list_menu_tombol);
     list_menu_tombol.clear();
     
     // Order shown: Scan, Change password, Setup mode or Finish setup, Contact us, Exit.
     list_menu_tombol.add(list_menu[5]);
     list_menu_tombol.add(list_menu[0]);
     if(status_seting)
     {
    	 list_menu_tombol.add(list_menu[2]);
     }
     else
     list_menu_tombol.add(list_menu[1]);
     list_menu_tombol.add(list_menu[4]);
     list_menu_tombol.add(list_menu[3]);
     // Creating the PopupWindow
    final PopupWindow popup = new PopupWindow(context);
    popup.setContentView(layout);
    popup.setWidth(popupWidth);
    popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setFocusable(true);
    // Offset relative to the anchor point
    int OFFSET_X = 0;
    int OFFSET_Y = 0;
    // Clear the default translucent background
    popup.setBackgroundDrawable(new BitmapDrawable());
    // Displaying the popup at the specified location, + offsets.
    popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
     list_data.setOnItemClickListener(new OnItemClickListener(){
         @Override
         public void onItemClick(AdapterView<?> adapter, View v, int position,long arg) {
        	 String status_setup_tombol=((TextView) v).getText().toString();
        	 // Starts the three-dialog password change that runs through show_textbox and ulang.
        	 if(status_setup_tombol.equals(list_menu[0]))
        	 {
        		 show_textbox("Input old password","","password lama"); 		
        	 }
        	 
        	 if(status_setup_tombol.equals(list_menu[1]))
        	 {
        		 // The grey background marks setup mode; button, needle and custom taps now open
        		 // setup popups.
        		 ss.setBackgroundColor(Color.GRAY);
        		 status_seting=true;
        	 }
        	 if(status_setup_tombol.equals(list_menu[2]))
        	 {
        		 // Leaving setup mode shows an interstitial ad if one is loaded.
        		 cek_inersial();
        		 cek_vid();
        		 ss.setBackgroundColor(Color.TRANSPARENT);
        		 status_seting=false;
        	 }
        	 if(status_setup_tombol.equals(list_menu[3]))
        	 {
        		 cek_inersial();
        		 cek_vid();
        		 close();
        	 }
        	 if(status_setup_tombol.equals(list_menu[4]))
        	 {
        		 cek_inersial();
                 Intent i = new Intent(Bluetoothe.this, Contactus.class);
                 startActivity(i);
        	 }
        	 // Rescan: stop the timer, close the socket and hand over to DeviceListActivity,
        	 // finishing this screen.
        	 if(status_setup_tombol.equals(list_menu[5]))
        	 {
        		 try
        		 {
        			 bluetoothIn.removeCallbacks(mConnectedThread);
        		 }catch ( IllegalStateException x) {}	
        		 try
        		 {
                    customHandler.removeCallbacks(updateTimerThread);
                    if(btSocket!=null)
                    btSocket.close();
        		 } catch (IOException e2) {}
                 Intent i = new Intent(Bluetoothe.this, DeviceListActivity.class);
                 startActivity(i);
                 finish();       		 
        	 }
         
               
             popup.dismiss();
         }
    }  
    );


}
/**
 * Needle menu offering only the cylinder entry, which opens the slider at the same anchor.
 */
private void show_menu_jarum(Activity context, Point p)
{
	String[] list_jarum={"Number of cylinder","Change tachometer theme"};
int popupWidth = 420;
 final RelativeLayout viewGroup = (RelativeLayout)context.findViewById(R.id.popup);
 
 LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
    final View layout = layoutInflater.inflate(R.layout.menu_tombol, viewGroup);
     list_menu_tombol = new ArrayAdapter<String>(this, R.layout.list);
    
     list_data = (ListView) layout.findViewById(R.id.listView1);
     list_data.setAdapter(list_menu_tombol);
     list_menu_tombol.clear();
     list_menu_tombol.add(list_jarum[0]);
     // Creating the PopupWindow
    final PopupWindow popup = new PopupWindow(context);
    popup.setContentView(layout);
    popup.setWidth(popupWidth);
    popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setFocusable(true);
    // Offset relative to the anchor point
    int OFFSET_X = 0;
    int OFFSET_Y = 0;
    // Clear the default translucent background
    popup.setBackgroundDrawable(new BitmapDrawable());
    // Displaying the popup at the specified location, + offsets.
    popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
     list_data.setOnItemClickListener(new OnItemClickListener(){
         @Override
         public void onItemClick(AdapterView<?> adapter, View v, int position,long arg) {
        	 String status_setup_tombol=((TextView) v).getText().toString();
        	 if(status_setup_tombol.equals(list_jarum[0]))
        	 {
        		 show_slide(Bluetoothe.this, p, 0, list_jarum[0]);
        	
        	 }
         
               
             popup.dismiss();
         }
    }  
    );


}

/**
 * Starts speech recognition to record a phrase for button tb, asking for up to two alternatives;
 * the title and button are kept in fields for onActivityResult and voice_confirm.
 */
protected void listen_inten(String jd,int tb) {

	Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "id-ID");
    intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,getPackageName());
    intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,2);
    intent.putExtra(RecognizerIntent.EXTRA_PROMPT,jd);
    intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 5000);

    try {
    	voice_akses=jd;
    	button_voice_ke=tb;
        startActivityForResult(intent, voice_command);
    } 
    catch (ActivityNotFoundException a) {
        Toast t = Toast.makeText(getApplicationContext(),
                "Device not supported",
                Toast.LENGTH_SHORT);
        t.show();
    }	
}

/**
 * Starts speech recognition for one spoken command, handled by perintah_suara when the result
 * returns.
 */
protected void to_voice_comand() {
	String jd="Examplecorp voice command";
	Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "id-ID");
    intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,getPackageName());
    intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,1);
    intent.putExtra(RecognizerIntent.EXTRA_PROMPT,jd);
    intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 5000);

    try {
    	
        startActivityForResult(intent, play_voice_command);
    } 
    catch (ActivityNotFoundException a) {
        Toast t = Toast.makeText(getApplicationContext(),
                "Device not supported",
                Toast.LENGTH_SHORT);
        t.show();
    }	
}


/**
 * Popup with the four custom task buttons. Outside setup a tap starts that task if connected and
 * its script is not empty; in setup it opens add_cust for editing.
 */
private void show_cust(Activity context, Point p)
{
int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
 final RelativeLayout viewGroup = (RelativeLayout)context.findViewById(R.id.popup);
 
 LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
    final View layout = layoutInflater.inflate(R.layout.custom_popup, viewGroup);

     Button customize1 = (Button) layout.findViewById(R.id.button1);
     Button customize2 = (Button) layout.findViewById(R.id.button2);
     Button customize3 = (Button) layout.findViewById(R.id.button3);
     Button customize4 = (Button) layout.findViewById(R.id.button4);
     
    // Creating the PopupWindow
    final PopupWindow popup = new PopupWindow(context);
    popup.setContentView(layout);
    popup.setWidth(popupWidth);
    popup.setHeight(popupHeight);
    popup.setFocusable(true);
    // Offset relative to the anchor point
    int OFFSET_X = 0;
    int OFFSET_Y = 0;
    // Clear the default translucent background
    popup.setBackgroundDrawable(new BitmapDrawable());
    // Displaying the popup at the specified location, + offsets.
    popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
    customize1.setOnClickListener(new OnClickListener(){
        @Override
        public void onClick(View arg0) 
        
        {
        	if(status_seting==false)
        	{
        		
        		 if(status_blutut==true && task[0].length()>1)
        	 {
        		 // The start tick is taken only when the task is idle, so tapping a running task
        		 // keeps its clock and step.
        		 if(step_task[0][0]==0)
        			 tim_task[0]=timx;
        		 step_task[0][0]=1;
        	 }
        	}	
        	if(status_seting==true)
      	   {
           	   int[] location = new int[2];
	           customize1.getLocationOnScreen(location);
	           menune = new Point();
	           menune.x = location[0]+customize1.getWidth()/2;
	           menune.y = location[1]+customize1.getHeight()/2;
	        // show menu at menune
	        	if (menune != null) add_cust(Bluetoothe.this, menune,0,"add"); 
      	   }
        	popup.dismiss();
        }
    });
    customize2.setOnClickListener(new OnClickListener(){
        @Override
        public void onClick(View arg0) 
        
        {
        	
        	if(status_seting==false)
        	{
        		 if(status_blutut==true && task[1].length()>1)
        	 {
            	 if(step_task[0][1]==0)
        			 tim_task[1]=timx;
        		 step_task[0][1]=1;
        	 }
        	}	
        	if(status_seting==true)
      	   {
          	   int[] location = new int[2];
	           customize2.getLocationOnScreen(location);
	           menune = new Point();
	           menune.x = location[0]+customize2.getWidth()/2;
	           menune.y = location[1]+customize2.getHeight()/2;
	        // show menu at menune
	        	if (menune != null) add_cust(Bluetoothe.this, menune,1,"add"); 
      	   }
        	popup.dismiss();
        }
    });
    customize3.setOnClickListener(new OnClickListener(){
        @Override
        public void onClick(View arg0) 
        
        {
        	if(status_seting==false)
        	{
        		 if(status_blutut==true && task[2].length()>1)
        	 {
        		 if(step_task[0][2]==0)
        			 tim_task[2]=timx;
        		 step_task[0][2]=1;
        	 }
        	}	
        	if(status_seting==true)
      	   {
          	   int[] location = new int[2];
	           customize3.getLocationOnScreen(location);
	           menune = new Point();
	           menune.x = location[0]+customize3.getWidth()/2;
	           menune.y = location[1]+customize3.getHeight()/2;
	        // show menu at menune
	        	if (menune != null) add_cust(Bluetoothe.this, menune,2,"add"); 
      	   }
        	
        	popup.dismiss();
        }
    });
    customize4.setOnClickListener(new OnClickListener(){
        @Override
        public void onClick(View arg0) 
        
        {
        	if(status_seting==false)
        	{
        		 if(status_blutut==true && task[3].length()>1)
        	 {
        		 if(step_task[0][3]==0)
        			 tim_task[3]=timx;
        		 step_task[0][3]=1;
        	 }
        	}	
        	if(status_seting==true)
      	   {
          	   int[] location = new int[2];
	           customize4.getLocationOnScreen(location);
	           menune = new Point();
	           menune.x = location[0]+customize4.getWidth()/2;
	           menune.y = location[1]+customize4.getHeight()/2;
	        // show menu at menune
	        	if (menune != null) add_cust(Bluetoothe.this, menune,3,"add"); 
      	   }
        	popup.dismiss();
        }
    });

}

/**
 * Editing popup for task tase: lists its steps and offers adding a command or a timer at the end;
 * tapping a listed step opens insert_cust for that position.
 */
private void add_cust(Activity context, Point p,int tase,String add_insert)
{
	int popupWidth = 420;
	int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
 final RelativeLayout viewGroup = (RelativeLayout)context.findViewById(R.id.popup);
 
 LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
    final View layout = layoutInflater.inflate(R.layout.addcustom_popup, viewGroup);

     Button addbutton = (Button) layout.findViewById(R.id.button1);
     Button addtimer = (Button) layout.findViewById(R.id.button2);
     if(add_insert.toLowerCase().contains("add"))
     {
	     list_menu_tombol = new ArrayAdapter<String>(this, R.layout.list);
	     list_data = (ListView) layout.findViewById(R.id.listView1);
	     list_data.setAdapter(list_menu_tombol);
	     list_menu_tombol.clear();
	     // Reloads tasks from the file first, so the list shows what is saved.
	     read_task(file_task);
	     if(task[tase].length()>1)
	     {
	     String[] hh=task[tase].split(";");
	     int vv=0;
	     while(vv<hh.length){
	     list_menu_tombol.add(hh[vv]);
	     vv++;
	     }
	     }
     }
     // Creating the PopupWindow
    final PopupWindow popup = new PopupWindow(context);
    popup.setContentView(layout);
    popup.setWidth(popupWidth);
    popup.setHeight(popupHeight);
    popup.setFocusable(true);
    
    int OFFSET_X = 0;
    int OFFSET_Y = 0;
    // Clear the default translucent background
    popup.setBackgroundDrawable(new BitmapDrawable());
    // Displaying the popup at the specified location, + offsets.
    popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

    addbutton.setOnClickListener(new OnClickListener(){
        @Override
        public void onClick(View arg0) 
        {
        	// The action code passed to show_textbox carries the task index at its end, e.g. "add
        	// custom button2" for the third task.
        	if(add_insert.toLowerCase().contains("add"))
        	show_textbox("Add command button","Input command on text box, example:\non1 for on button 1\noff1 for off button 1",
        			"add custom button"+tase);
        	popup.dismiss();
        }
    });
    addtimer.setOnClickListener(new OnClickListener(){
        @Override
        public void onClick(View arg0) 
        
        {
        	if(add_insert.toLowerCase().contains("add"))
        	show_textbox("Add timer button","Input the timer value in seconds, example:\n"+"1 for timer 1 second",
        			"add custom timer"+tase);
        	popup.dismiss();
        }
 
    });
    list_data.setOnItemClickListener(new OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position,long arg) {
            insert_cust(context,p,tase,position);
             popup.dismiss();
         }
    });

}
/**
 * Popup for the step at index urut: insert a command or a timer before it, or delete it. Insert
 * codes carry "task;position", e.g. "insert custom timer1;3".
 */
private void insert_cust(Activity context, Point p,int tase,int urut) {
	final RelativeLayout viewGroup = (RelativeLayout)context.findViewById(R.id.popup);
	 
	 LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
	    final View layout = layoutInflater.inflate(R.layout.insertcustom_popup, viewGroup);
	    Button insbutton = (Button) layout.findViewById(R.id.button1);
	    Button instimer = (Button) layout.findViewById(R.id.button2);
	    Button dlet = (Button) layout.findViewById(R.id.button3);
	    int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	     final PopupWindow popup = new PopupWindow(context);
	    popup.setContentView(layout);
	    popup.setWidth(popupWidth);
	    popup.setHeight(popupHeight);
	    popup.setFocusable(true);
	    
	    int OFFSET_X = 0;
	    int OFFSET_Y = 50;
	    // Clear the default translucent background
	    popup.setBackgroundDrawable(new BitmapDrawable());
	    // Displaying the popup at the specified location, + offsets.
	    popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
	  
	    insbutton.setOnClickListener(new OnClickListener(){
	        @Override
	        public void onClick(View arg0) 
	        {
	        	
	        	show_textbox("insert command button","Input command on text box, example:\non1 for on button 1\noff1 for off button 1",
	        			"insert custom button"+tase+";"+urut);
	           
	        	popup.dismiss();
	        }
	    });
	    instimer.setOnClickListener(new OnClickListener(){
	        @Override
	        public void onClick(View arg0) 
	        
	        {
	        	
	        	show_textbox("insert timer button","Input the timer value in seconds, example:\n"+"1 for timer 1 second",
	        			"insert custom timer"+tase+";"+urut);
	        	popup.dismiss();
	        }
	 
	    });
	    dlet.setOnClickListener(new OnClickListener(){
	        @Override
	        public void onClick(View arg0) 
	        {
	        	
	        	// Rebuilds the script without step urut, joining with ';' once something is in
	        	// place: "on1;5;off1" with urut 1 becomes "on1;off1".
	        	String[] jj=task[tase].split(";");
	        	
	        	task[tase]="";
	        	for(int ww=0;ww<jj.length;ww++)
	        	{
	        		if(ww!=urut)
	        		{
	        			if(task[tase].length()<=1)
	        			task[tase]=jj[ww];
	        			else
	        			task[tase]+=";"+jj[ww];
	        		}
	        	}
	        	write_task(file_task);
	        	popup.dismiss();
	        }
	    });

}


/**
 * Setup menu for button tb; each entry edits data_button and saves it, or opens the next dialog.
 */
private void setup_tombol(Activity context, Point p,int tb)
{
	int popupWidth = 420;
 final RelativeLayout viewGroup = (RelativeLayout)context.findViewById(R.id.popup);
 
 LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
    final View layout = layoutInflater.inflate(R.layout.menu_tombol, viewGroup);
     list_menu_tombol = new ArrayAdapter<String>(this, R.layout.list);
     list_data = (ListView) layout.findViewById(R.id.listView1);
     list_data.setAdapter(list_menu_tombol);
     list_menu_tombol.clear();
     
	     // Only the mode the button is not in is offered: toggle buttons ("0") get "Change to
	     // pushon", which sets "1".
	     if(data_button[tb][0].equals("0"))
	     {
	    	 list_menu_tombol.add(list_setup_tombol[0]);
	     }else
	     {
	    	 list_menu_tombol.add(list_setup_tombol[1]);
	     }
     list_menu_tombol.add(list_setup_tombol[2]);
     list_menu_tombol.add(list_setup_tombol[3]);
     list_menu_tombol.add(list_setup_tombol[4]);
     list_menu_tombol.add(list_setup_tombol[5]);
     
     list_menu_tombol.add(list_setup_tombol[6]);
     list_menu_tombol.add(list_setup_tombol[7]);
     // Creating the PopupWindow
    final PopupWindow popup = new PopupWindow(context);
    popup.setContentView(layout);
    popup.setWidth(popupWidth);
    popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setFocusable(true);
    // Offset relative to the anchor point
    int OFFSET_X = 0;
    int OFFSET_Y = 0;
    // Clear the default translucent background
    popup.setBackgroundDrawable(new BitmapDrawable());
    // Displaying the popup at the specified location, + offsets.
    popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
     list_data.setOnItemClickListener(new OnItemClickListener(){
         @Override
         public void onItemClick(AdapterView<?> adapter, View v, int position,long arg) {
        	 String status_setup_tombol=((TextView) v).getText().toString();
        	 if(status_setup_tombol.equals(list_setup_tombol[0]))
        	 { 
        		 data_button[tb][0]="1";
        		 writebutton(file_button);
        	 }
        	 if(status_setup_tombol.equals(list_setup_tombol[1]))
        	 {
        		 data_button[tb][0]="0";
        		 writebutton(file_button);
        	 }
        	 if(status_setup_tombol.equals(list_setup_tombol[2]))
        	 {
        		 // The title ends with the button index, which show_textbox strips back out to
        		 // find the row.
        		 show_textbox("Rename Button"+tb,"","nama tombol");
        	 }
        	 if(status_setup_tombol.equals(list_setup_tombol[3]))
        	 {
        		 add_del_voice(Bluetoothe.this,p,tb,"Voice command ON");
        	 }
        	 if(status_setup_tombol.equals(list_setup_tombol[4]))
        	 {
        		 add_del_voice(Bluetoothe.this,p,tb,"Voice command OFF");
        	 }
        	 if(status_setup_tombol.equals(list_setup_tombol[5]))
        	 {
        		 show_slide(Bluetoothe.this,p,tb,"Delay off voice command");
        	 }
        	 if(status_setup_tombol.equals(list_setup_tombol[6]))
        	 {
        		 // The picture replaces the look of the state the button is in now: on ("0") saves
        		 // as "buttonNon", off as "buttonN".
        		 if(feedback_button[tb].equals("1"))
        			 nm_button="button"+tb;
        		 if(feedback_button[tb].equals("0"))
        			 nm_button="button"+tb+"on";
        		 	Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        	 }
        	 if(status_setup_tombol.equals(list_setup_tombol[7]))
        	 {
        		 // Reset restores pictures, mode and label; delay and phrases stay as they were.
        		 data_button[tb][4]="default";
        		 data_button[tb][5]="default";
        		 data_button[tb][0]="0";
        		 data_button[tb][2]="button"+(tb+1);
        		 	writebutton(file_button);
        	 }
             popup.dismiss();
         }
    }  
    );


}

/**
 * Chooser between recording a new phrase and listing existing ones; on_off ("Voice command ON" or
 * "Voice command OFF") travels in the titles so voice_confirm can tell which list to edit.
 */
private void add_del_voice(Activity context, Point p,int tb,String on_off)
{
	int popupWidth = 350;
 final RelativeLayout viewGroup = (RelativeLayout)context.findViewById(R.id.popup);
 
 LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
    final View layout = layoutInflater.inflate(R.layout.voice_popup, viewGroup);
     list_menu_tombol = new ArrayAdapter<String>(this, R.layout.list);
     list_data = (ListView) layout.findViewById(R.id.listView1);
     list_data.setAdapter(list_menu_tombol);
     list_menu_tombol.clear();
     list_menu_tombol.add("Add voice command");
     list_menu_tombol.add("View/Del voice command");

     // Creating the PopupWindow
    final PopupWindow popup = new PopupWindow(context);
    popup.setContentView(layout);
    popup.setWidth(popupWidth);
    popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setFocusable(true);
    // Offset relative to the anchor point
    int OFFSET_X = 100;
    int OFFSET_Y = 100;
    // Clear the default translucent background
    popup.setBackgroundDrawable(new BitmapDrawable());
    // Displaying the popup at the specified location, + offsets.
    popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
     list_data.setOnItemClickListener(new OnItemClickListener(){
         @Override
         public void onItemClick(AdapterView<?> adapter, View v, int position,long arg) {
        	 String status_setup_tombol=((TextView) v).getText().toString();
        	 if(status_setup_tombol.equals("Add voice command"))
        	 {
        		 listen_inten(on_off+"\n"+data_button[tb][2],tb);
        	 }
        	 
        	 if(status_setup_tombol.equals("View/Del voice command"))
        	 {
        	
        		 show_voice(Bluetoothe.this,p,tb,on_off+"\n"+data_button[tb][2]);
        	 }
             popup.dismiss();
         }
    }  
    );


}

/**
 * Lists a button's phrases from the array named in the title; tapping one asks to delete it.
 */
private void show_voice(Activity context, Point p,int tb,String judul)
{
int popupWidth = 400;
 final RelativeLayout viewGroup = (RelativeLayout)context.findViewById(R.id.popup);
 
 LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
    final View layout = layoutInflater.inflate(R.layout.voice_popup, viewGroup);
     list_menu_tombol = new ArrayAdapter<String>(this, R.layout.list);
     list_data = (ListView) layout.findViewById(R.id.listView1);
     list_data.setAdapter(list_menu_tombol);
     list_menu_tombol.clear();
     int voice=0;
     String[] buf_voice = null;
     if(judul.contains("Voice command OFF"))
     {
    	 buf_voice=voice_off_button[tb].split(";");
     }
     if(judul.contains("Voice command ON"))
     {
    	 buf_voice=voice_on_button[tb].split(";");
     }
     while(voice<buf_voice.length)
     {
    	 list_menu_tombol.add(buf_voice[voice]);
    	 voice++;
     }
     // Creating the PopupWindow
     voice_akses=judul;
     button_voice_ke=tb;
    final PopupWindow popup = new PopupWindow(context);
    popup.setContentView(layout);
    popup.setWidth(popupWidth);
    popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setFocusable(true);
    // Offset relative to the anchor point
    int OFFSET_X = 50;
    int OFFSET_Y = 50;
    // Clear the default translucent background
    popup.setBackgroundDrawable(new BitmapDrawable());
    // Displaying the popup at the specified location, + offsets.
    popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
    list_data.setOnItemClickListener(new OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position,long arg) {
        	String tt=((TextView) v).getText().toString();
        	voice_confirm("DEL "+judul,tt,"del");
            popup.dismiss();
            
        }
   }  
   );
    // A single entry shorter than two characters, such as the " " placeholder, counts as no
    // phrases: an alert is shown and the list closes.
    if(buf_voice.length<2 && buf_voice[0].length()<2)
    {
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setMessage(judul.replace("\n", " in ")+" not found, please add voice command")
		.setNegativeButton("OK", null)
		.create();

		dialog.show(); 
		popup.dismiss();
    }
   
     
 

}


/**
 * Slider popup for either the voice release delay of button tb or the cylinder count, chosen by
 * the words "voice" or "cylinder" in the title.
 */
private void show_slide(Activity context, Point p,int tb,String judul)
{
    
 final RelativeLayout viewGroup = (RelativeLayout)context.findViewById(R.id.popup);
 
 LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
    final View layout = layoutInflater.inflate(R.layout.slide_popup, viewGroup);
    TextView jd=(TextView)layout.findViewById(R.id.textView1);
    final SeekBar slider=(SeekBar)layout.findViewById(R.id.seekBar1);
    Button bt_ok=(Button)layout.findViewById(R.id.button1);
    Button bt_ccl=(Button)layout.findViewById(R.id.button2);
    final TextView nt=(TextView)layout.findViewById(R.id.TextView01);
    if(judul.contains("voice")){
    jd.setText(judul+" "+data_button[tb][2]);
    // The delay is stored in tenths and shown as seconds with a comma: progress 25 reads "2,5 s".
    slider.setProgress(Integer.parseInt(data_button[tb][1]));
    	nt.setText((slider.getProgress()/10)+","+(slider.getProgress()%10)+" s");
    }
    if(judul.contains("cylinder"))
    {
    	jd.setText(judul);
        // The cylinder slider moves in steps of ten: 4 cylinders sit at progress 40.
        if(!jml_silinder.equals(""))
        slider.setProgress(Integer.parseInt(jml_silinder)*10);
        nt.setText(jml_silinder);
    }
     // Creating the PopupWindow
    final PopupWindow popup = new PopupWindow(context);
    popup.setContentView(layout);
    popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setFocusable(true);
    int OFFSET_X = 50;
    int OFFSET_Y = 50;
    popup.setBackgroundDrawable(new BitmapDrawable());
    popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
    slider.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() { 
        @Override
        public void onProgressChanged(SeekBar seekBar, int progresValue,boolean fromUser){
        	// The label follows the slider live, in the same format used when the popup opened.
        	if(judul.contains("voice")){
        	String tt=(progresValue/10)+","+(progresValue%10);
            nt.setText(tt+" s");            
        	}if(judul.contains("cylinder"))
	        {
        		nt.setText(String.valueOf(progresValue/10));
	        }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
 });
    bt_ccl.setOnClickListener(new OnClickListener(){
        @Override
        public void onClick(View arg0) 
        
        {
        	
        	popup.dismiss();
        }
 
    });
    bt_ok.setOnClickListener(new OnClickListener(){
        @Override
        public void onClick(View arg0) 
        
        {
        	if(judul.contains("voice")){
        	// "2,5 s" loses the comma and suffix and is saved as "25" tenths.
        	data_button[tb][1]=nt.getText().toString().replace(",", "").replace(" s", "");
    		writebutton(file_button);
        	}
        	if(judul.contains("cylinder"))
	        {
	    	// The wanted count goes to buf_jml_silinder so the frame handler keeps resending it
	    	// until the module reports it; the progress dialog closes on the next frame.
	    	if(status_blutut)
	    	{
            			 buf_jml_silinder=nt.getText().toString();      		
            		 kirim_blutut("@sil"+buf_jml_silinder+"#");      		
            		 kirim_blutut("@sil"+buf_jml_silinder+"#");
            		 dialog_p=ProgressDialog.show(Bluetoothe.this, "Changing number of cylinder...", 
            	    			   "Please waiting...", true);
	    	}else
	    	{
	    		Toast.makeText(getBaseContext(), "Bluetooth not connected", Toast.LENGTH_SHORT).show();
	    	}
	        }
        	popup.dismiss();
        }
 
    });

}
/**
 * Routes results from speech recognition and the picture picker.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == voice_command) {
        if (resultCode == RESULT_OK && null != data) {

            ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            chat=text.get(0);
            // All alternatives are joined with newlines and lowercased; voice_confirm then stores
            // each as its own phrase.
            for(int x=1;x<text.size();x++)
            {
            	chat+="\n"+text.get(x);
            }
            chat=chat.toLowerCase();
            voice_confirm("ADD "+voice_akses+" to",chat,"add");
        }

    }
    if (requestCode == play_voice_command) {
        if (resultCode == RESULT_OK) {
         if (data != null) {
            ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // status_perintah_suara is set while perintah_suara runs and cleared on the other
            // exits.
            status_perintah_suara=true;
            chat=text.get(0);
            perintah_suara(chat.toLowerCase());
         }
         else
         {
        	 status_perintah_suara=false;
         }
        }
        else{
        	status_perintah_suara=false;
         
        }

    }
    if (requestCode==SELECT_PHOTO)
	{

	    // The picked image is decoded and saved under nm_button, the name setup_tombol chose.
	    if (resultCode == RESULT_OK)
	    {
	    	 final Uri selectedImage = data.getData();
	         InputStream imageStream = null;
	         try {
	             imageStream = getContentResolver().openInputStream(selectedImage);
	         } catch (FileNotFoundException e) {
	             e.printStackTrace();
	         }
	         final Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
	         try {
	             if (imageStream != null)
	             imageStream.close();
	         } catch (IOException e) {
	             e.printStackTrace();
	         }
	         saveToInternalStorage(yourSelectedImage,nm_button);
	    }
	}
    
    
}
/**
 * Writes the picture as PNG at quality 80 into external_folder, records its name in the button's
 * field 4 or 5 and saves the table; returns the folder path.
 */
private String saveToInternalStorage(Bitmap bitmapImage,String bt){
    File directory = new File(external_folder);
    if (!directory.exists())
    {
        directory.mkdirs();
    }
    File mypath=new File(directory,bt+".png");

    FileOutputStream fos = null;

    try {           

        fos = new FileOutputStream(mypath);

       // Use the compress method on the BitMap object to write image to the OutputStream
        bitmapImage.compress(Bitmap.CompressFormat.PNG, 80, fos);
        // "button12on" becomes "12on", contains "on", and so goes to row 12 field 5; "button12"
        // goes to field 4.
        String st=bt.replace("button", "");
        if(st.contains("on")){
        	st=st.replace("on", "");
        	data_button[Integer.parseInt(st)][5]=bt;
        }
        else{
        	data_button[Integer.parseInt(st)][4]=bt;        	
        }
        writebutton(file_button);
        	
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        try {
            if (fos != null)
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    return directory.getAbsolutePath();
}
/**
 * Checks a spoken command against every button's phrase lists, sends on or off twice for each
 * match, then reports the result in a toast.
 */
void perintah_suara(String txt)
{
	String ii="";
	for(int zz=0;zz<64;zz++)
	{ 
		// Substring test on the whole ';'-joined list: with phrases "engine start;go", saying
		// "start" matches this button.
		if(voice_on_button[zz].contains(txt.toLowerCase()))
		{
			// The release timer is armed only when connected; it takes the button's delay in
			// tenths from data_button[zz][1].
			status_pushon_suara[zz]=status_blutut;
			tim_pushon_suara[zz][1]=Integer.parseInt(data_button[zz][1]);
			tim_pushon_suara[zz][0]=timx;
			if(status_blutut)
			{
				if(jml_port>8)
                {                 		
             	   kirim_blutut("@onn"+zz+"#");
             	   kirim_blutut("@onn"+zz+"#");
                }else
                {
             	   kirim_blutut("@"+perintah_8[0][zz]+"#");
             	   kirim_blutut("@"+perintah_8[0][zz]+"#");
                }
			}
			 ii+=data_button[zz][2]+" is ON\n"; 
			 
		}
		if(voice_off_button[zz].contains(txt.toLowerCase()))
		{
			status_pushon_suara[zz]=false;
			if(status_blutut)
			{
				if(jml_port>8)
                {                 		
              	   kirim_blutut("@off"+zz+"#");
              	   kirim_blutut("@off"+zz+"#");
                }else
                {
              	   kirim_blutut("@"+perintah_8[1][zz]+"#");
              	   kirim_blutut("@"+perintah_8[1][zz]+"#");
                }
			}
			 ii+=data_button[zz][2]+" is OFF\n"; 
			 
		}  
	}
	// A text that matched nothing is reported as "No voice command".
	if(ii.equals(""))
		ii="No voice command";
	Toast.makeText(getApplicationContext(),"'"+chat+"'\n"+ii,Toast.LENGTH_SHORT).show();
	status_perintah_suara=false;
	
	

}
/**
 * Yes/Cancel dialog that adds or deletes a phrase in the list named by the title, then saves that
 * voice file; it returns true without waiting for the answer.
 */
boolean voice_confirm(final String judul,String isi,final String add_del)
{
	AlertDialog dialog = new AlertDialog.Builder(this) 
		.setTitle(judul)
		.setMessage(isi)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {

		
			if(judul.contains("Voice command ON"))
			{
				if(add_del.equals("add"))
				{
					// A list of two characters or fewer, like the " " placeholder, is replaced
					// rather than appended to, and newlines between alternatives become
					// separators.
					if(voice_on_button[button_voice_ke].length()>2)
					voice_on_button[button_voice_ke]+=";"+isi.replace("\n", ";");
					else
					voice_on_button[button_voice_ke]=isi.replace("\n", ";");	
				}
				if(add_del.equals("del"))
				{
					
					// Removing "x;" first covers entries followed by a separator and the second
					// replace covers the last one: deleting "b" from "a;b" leaves "a;", whose
					// trailing ';' split() then ignores.
					voice_on_button[button_voice_ke]=voice_on_button[button_voice_ke].replace(isi+";","");
					voice_on_button[button_voice_ke]=voice_on_button[button_voice_ke].replace(isi,"");
				}
		    	write_voice(file_suara_on);
			}
			if(judul.contains("Voice command OFF"))
			{
				if(add_del.equals("add"))
				{
					if(voice_off_button[button_voice_ke].length()>2)
					voice_off_button[button_voice_ke]+=";"+isi.replace("\n", ";");
					else
					voice_off_button[button_voice_ke]=isi.replace("\n", ";");
				}
				if(add_del.equals("del"))
				{
					
					voice_off_button[button_voice_ke]=voice_off_button[button_voice_ke].replace(isi+";","");
					voice_off_button[button_voice_ke]=voice_off_button[button_voice_ke].replace(isi,"");
				}
		    	write_voice(file_suara_off);
			}
		}
		})
		.setNegativeButton("Cancel", null)
		.create();

		dialog.show();
		return true;
}
/**
 * Text input dialog; the Yes handler picks its action from perintah, or for the port count from
 * the title, and the method returns true at once.
 */
boolean show_textbox(final String judul, String note, final String perintah)
{
EditText taskEditText = new EditText(this); 
AlertDialog dialog = new AlertDialog.Builder(this) 
    .setTitle(judul)
    .setView(taskEditText)
    .setMessage(note)
    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

	public void onClick(DialogInterface dialog, int which) {

		
		if(perintah.equals("nama tombol"))
		{
			// Title "Rename Button12" gives row 12.
			data_button[Integer.parseInt(judul.replace("Rename Button",""))][2]=taskEditText.getText().toString();
			writebutton(file_button);
		}
		// Step 1 of the password change: the old password must match before the new one is asked
		// for.
		if(perintah.equals("password lama"))
		{
			if(pasword.equals(taskEditText.getText().toString()))
			{
				ulang("Input New password");
			}else
			{
				Toast.makeText(getBaseContext(), "Sorry password no match", Toast.LENGTH_SHORT).show();
			}
		}
		if(perintah.equals("password baru"))
		{
			// Step 2: exactly six characters are accepted and held in buffer_password.
			if(taskEditText.getText().toString().length()==6)
			{
				buffer_password=taskEditText.getText().toString();
				ulang("Confirm New password");
			}else
			{
				Toast.makeText(getBaseContext(), "Password must 6 character", Toast.LENGTH_SHORT).show();
			}
		}
		if(perintah.equals("password confirm"))
		{
			// Step 3: on a match the new password is written straight to the socket rather than
			// through kirim_blutut, and the progress dialog stays until a frame shows the counter
			// rising.
			if(buffer_password.equals(taskEditText.getText().toString()))
			{
	        	 if(status_blutut)
	        	 {
	        		 mConnectedThread.write("@*%#"+buffer_password+"^");
	        		 dialog_p=ProgressDialog.show(Bluetoothe.this, "Changing password...", 
		    			   "Please waiting...", true);
	        	 }else
	        	 {
	        		 Toast.makeText(getBaseContext(), "Bluetooth not connected", Toast.LENGTH_SHORT).show();
	        		 buffer_password="";
	        	 }
			}else
			{
				Toast.makeText(getBaseContext(), "Sorry password no match", Toast.LENGTH_SHORT).show();
				buffer_password="";
			}
		}
		// Accepts "onN" or "offN" only when the rest parses as a number, e.g. "off12"; the step is
		// stored lowercased and appended to the task whose index ends perintah.
		if(perintah.contains("add custom button"))
		{
			String ff=perintah.replace("add custom button","");
			String dd=taskEditText.getText().toString().toLowerCase();
			if(dd.contains("on") || dd.contains("off"))
			{
				dd=dd.replace("on", "");
				dd=dd.replace("off", "");
				// mm still at its start value means the command number failed to parse, which is
				// the case reported.
				int mm=100;
				try
				{	
					mm=Integer.parseInt(dd);
					if(task[Integer.parseInt(ff)].length()<=1)
		 			task[Integer.parseInt(ff)]=taskEditText.getText().toString().toLowerCase();
		 			else
		 			task[Integer.parseInt(ff)]+=";"+taskEditText.getText().toString().toLowerCase();
	
		 			write_task(file_task);
				}catch(NumberFormatException x)
				{
					if(mm==100)
		 			Toast.makeText(getBaseContext(), "error command", Toast.LENGTH_SHORT).show();
				}
			}else
			{
				Toast.makeText(getBaseContext(), "error command", Toast.LENGTH_SHORT).show();
			}
		}
		// A timer step is any integer number of seconds, appended the same way.
		if(perintah.contains("add custom timer"))
		{
			String ff=perintah.replace("add custom timer","");
			String dd=taskEditText.getText().toString().toLowerCase();
			int mm=1000;
			try
			{	
				mm=Integer.parseInt(dd);
				if(task[Integer.parseInt(ff)].length()<=1)
	 			task[Integer.parseInt(ff)]=taskEditText.getText().toString().toLowerCase();
	 			else
	 			task[Integer.parseInt(ff)]+=";"+taskEditText.getText().toString().toLowerCase();
	
	 			write_task(file_task);
			}catch(NumberFormatException x)
			{
				if(mm==1000)
	 			Toast.makeText(getBaseContext(), "error command", Toast.LENGTH_SHORT).show();
			}
				
			
		}
		// Same check as adding, then rebuilds the script with the new step placed at the given
		// position.
		if(perintah.contains("insert custom button"))
		{
			String[] ff=perintah.replace("insert custom button","").split(";");
			String dd=taskEditText.getText().toString().toLowerCase();
			if(dd.contains("on") || dd.contains("off"))
			{
				dd=dd.replace("on", "");
				dd=dd.replace("off", "");
				int mm=100;
				try
				{	
					mm=Integer.parseInt(dd);
					String[] jj=task[Integer.parseInt(ff[0])].split(";");
		        	
		        	task[Integer.parseInt(ff[0])]="";
		        	// Runs one past the old length to place every old step: "on1;5;off1" with
		        	// position 1 and "on2" gives "on1;on2;5;off1", the positions after 1 copying
		        	// jj[ww-1].
		        	for(int ww=0;ww<=jj.length;ww++)
		        	{
		        		if(ww<Integer.parseInt(ff[1]))
		        		{
		        			if(task[Integer.parseInt(ff[0])].length()<=1)
		        			task[Integer.parseInt(ff[0])]=jj[ww];
		        			
		        			else
		        			task[Integer.parseInt(ff[0])]+=";"+jj[ww];
		        		}
		        		if(ww==Integer.parseInt(ff[1]))
		        		{
		        			if(task[Integer.parseInt(ff[0])].length()<=1)
		        			task[Integer.parseInt(ff[0])]=taskEditText.getText().toString().toLowerCase();
		        			else
		 		 			task[Integer.parseInt(ff[0])]+=";"+taskEditText.getText().toString().toLowerCase();
		        			
		        		}
		        		if(ww>Integer.parseInt(ff[1]))
		        		{
		        			if(task[Integer.parseInt(ff[0])].length()<=1)
		        				task[Integer.parseInt(ff[0])]=jj[ww-1];
		        			else
		    	 			task[Integer.parseInt(ff[0])]+=";"+jj[ww-1];
		        		}
		        	}
		 			
		 			write_task(file_task);
				}catch(NumberFormatException x)
				{
					if(mm==100)
		 			Toast.makeText(getBaseContext(), "error command", Toast.LENGTH_SHORT).show();
				}
			}else
			{
				Toast.makeText(getBaseContext(), "error command", Toast.LENGTH_SHORT).show();
			}
		}
		// Inserts a timer step with the same rebuild as a command step.
		if(perintah.contains("insert custom timer"))
		{

			String[] ff=perintah.replace("insert custom timer","").split(";");
			String dd=taskEditText.getText().toString().toLowerCase();
			int mm=1000;
			try
			{	
				mm=Integer.parseInt(dd);
				String[] jj=task[Integer.parseInt(ff[0])].split(";");
	        	
	        	task[Integer.parseInt(ff[0])]="";
	        	for(int ww=0;ww<=jj.length;ww++)
	        	{
	        		if(ww<Integer.parseInt(ff[1]))
	        		{
	        			if(task[Integer.parseInt(ff[0])].length()<=1)
	        			task[Integer.parseInt(ff[0])]=jj[ww];
	        			
	        			else
	        			task[Integer.parseInt(ff[0])]+=";"+jj[ww];
	        		}
	        		if(ww==Integer.parseInt(ff[1]))
	        		{
	        			if(task[Integer.parseInt(ff[0])].length()<=1)
	        			task[Integer.parseInt(ff[0])]=taskEditText.getText().toString().toLowerCase();
	        			else
	 		 			task[Integer.parseInt(ff[0])]+=";"+taskEditText.getText().toString().toLowerCase();
	        			
	        		}
	        		if(ww>Integer.parseInt(ff[1]))
	        		{
	        			if(task[Integer.parseInt(ff[0])].length()<=1)
	        				task[Integer.parseInt(ff[0])]=jj[ww-1];
	        			else
	    	 			task[Integer.parseInt(ff[0])]+=";"+jj[ww-1];
	        		}
	        	}
	 			
	 			write_task(file_task);
				
				
			}catch(NumberFormatException x)
			{
				if(mm==1000)
	 			Toast.makeText(getBaseContext(), "error command", Toast.LENGTH_SHORT).show();
			}
				
			 
		}
		// Sends the typed port count as "@port" plus the number when connected.
		if(judul.contains("jumlah port"))
		{
			
			try
			{	
				int rr=Integer.parseInt(taskEditText.getText().toString());
				if(status_blutut)
				{					 
					kirim_blutut("@port"+rr+"#");
				}
			}catch(NumberFormatException x)
			{
				Toast.makeText(getBaseContext(), "error jumlah port", Toast.LENGTH_SHORT).show();
			}
				
			 
		}
	}
	})
	.setNegativeButton("Cancel", null)
	.create();

	dialog.show();
	return true;
}
/**
 * Opens the next password dialog for the given title.
 */
void ulang(String judul)
{
	if(judul.equals("Input New password"))
	{
		show_textbox(judul,"","password baru");
	}
	if(judul.equals("Confirm New password"))
	{
		show_textbox(judul,"","password confirm");
	}
}

/**
 * Back leaves setup mode first and otherwise goes to the double-press exit.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
    	if(status_seting)
    	{ 
    		cek_inersial();
    		cek_vid();
    	ss.setBackgroundColor(Color.TRANSPARENT);
    	status_seting=false;
     
    	}else
    	onBackPressed(); 
    	return true;
    		
    } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
    		||(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
    		||(keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
        // Volume keys are consumed, so they have no effect while this screen has focus.
        return true;
    }
    return super.onKeyDown(keyCode, event);
}
@Override
public void onBackPressed() {
	// A second press within 2 s shows an ad if loaded, then the exit confirmation.
	if (doubleBackToExitPressedOnce) {
		cek_inersial();
		cek_vid();
		close();
	} else {
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Please click BACK again to exit",	Toast.LENGTH_SHORT).show();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}
}
/**
 * Exit confirmation: Yes stops the timer, closes the socket and finishes; No just closes the
 * dialog.
 */
public void close() {
	new AlertDialog.Builder(this)
		.setMessage("Are you sure to exit?")
		.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										try
										{
											bluetoothIn.removeCallbacks(mConnectedThread);
										}catch ( IllegalStateException x) {}	
										try
										{
										   customHandler.removeCallbacks(updateTimerThread);
										   if(btSocket!=null)
						                 btSocket.close();
										} catch (IOException e2) {}
										finish();
									}
								})
						.setNegativeButton(
								"No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								}).show();
	
}
/**
 * Builds a drawable from external_folder plus name plus ".png"; decodeFile gives null for a
 * missing or unreadable file, and the drawable then has no bitmap.
 */
BitmapDrawable ganti_gambar(String file)
{
	String t=external_folder+file+".png";
  Resources res=getResources();
  Bitmap bitmap = BitmapFactory.decodeFile(t);
  return new BitmapDrawable(res, bitmap);
}  
// Shows the picture saved by "Change theme" for the button's state: [5] while on, [4] while off.
void gambar_tombol(int tb)
{
	// "0".equals keeps a still-null feedback entry, as before the first frame, on the off picture
	// [4].
	String file=data_button[tb]["0".equals(feedback_button[tb])?5:4];
	if(!file.equals("default"))
		b[tb].setBackground(ganti_gambar(file));
}
/**
 * Creates the interstitial for this unit and loads a new ad whenever one is closed.
 */
void inersial_iklan(String kode)
{
	    mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(kode);
         mInterstitialAd.setAdListener(new AdListener() {
         	@Override
         	public void onAdClosed() {
        if(!mInterstitialAd.isLoaded()) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mInterstitialAd.loadAd(adRequest);
                        }
         	}
         	
         });
}
/**
 * Shows the interstitial if one is ready, otherwise starts loading one.
 */
void cek_inersial(){
	if(mInterstitialAd!=null && mInterstitialAd.isLoaded()==true)  {
	            mInterstitialAd.show();
	            
	    } else {
	        if(!mInterstitialAd.isLoaded())
		      {
		          AdRequest adRequest = new AdRequest.Builder().build();
		          mInterstitialAd.loadAd(adRequest);
		      }
	    	    
	    }
}
/**
 * Second interstitial, set up the same way as in inersial_iklan.
 */
void inersial_v(String kode)
{
	    vInterstitialAd = new InterstitialAd(this);
        vInterstitialAd.setAdUnitId(kode);
         vInterstitialAd.setAdListener(new AdListener() {
         	@Override
         	public void onAdClosed() {
        if(!vInterstitialAd.isLoaded()) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            vInterstitialAd.loadAd(adRequest);
                        }
         	}
         	
         });
}
/**
 * Same show-or-load step for the second interstitial.
 */
void cek_vid(){
	if(vInterstitialAd!=null && vInterstitialAd.isLoaded()==true)  {
	            vInterstitialAd.show();
	            
	    } else {
	        if(!vInterstitialAd.isLoaded())
		      {
		          AdRequest adRequest = new AdRequest.Builder().build();
		          vInterstitialAd.loadAd(adRequest);
		      }
	    	    
	    }
}

/**
 * Builds an android.resource URI string from the package name and a numeric resource id.
 */
public String getURLForResource (int resourceId) {
    return Uri.parse("android.resource://"+R.class.getPackage().getName()+"/" +resourceId).toString();
}

}
