package com.garvevan.pro;

import static com.garvevan.pro.Module.idle;
import static com.garvevan.pro.Module.shown;
import static com.garvevan.pro.Module.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {
	static final String SHORT = "*4;1;0;1;1;1;1;1;1;3000;126;0;5;90;4#";

	static String text(Bluetoothe app, int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	static int picture(View button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	/** A frame of 39 fields from a module of 16 ports: button 1 on, the others off. */
	static String longFrame() {
		StringBuilder frame = new StringBuilder("*0");
		for (int i = 1; i < 32; i++)
			frame.append(";1");
		return frame.append(";131;16;2500;0;5;85;6#").toString();
	}

	@Test
	public void connectsToTheChosenModule() throws Exception {
		Module module = new Module("Car");
		Bluetoothe app = module.open();
		ProgressDialog searching = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(searching.isShowing());
		assertEquals("Searching Examplecorp module...\nCar\n\nPlease waiting...", shadowOf(searching).getMessage().toString());
		idle(2000);
		assertFalse(module.socket.isConnected());
		BluetoothSocket socket = module.socket;
		shadowOf(socket).blockConnect(); // a module slow to answer
		Thread late = new Thread(() -> {
			try {
				Thread.sleep(5000);
				shadowOf(socket).unblockConnect();
			} catch (InterruptedException e) {}
		});
		late.start();
		idle(2000);
		assertEquals("Car not connected", text(app, R.id.TextView01)); // the screen still runs meanwhile
		late.interrupt();
		shadowOf(socket).unblockConnect();
		module.settle();
		assertTrue(module.socket.isConnected());
		assertEquals("Car connected", text(app, R.id.TextView01));
		module.send(SHORT);
		assertFalse(searching.isShowing());
	}

	@Test
	public void unreachableModuleIsReported() throws Exception {
		Module module = new Module("Car");
		module.socket.close(); // a module that does not answer
		Bluetoothe app = module.open();
		idle(4000);
		assertEquals("Car not connected", text(app, R.id.TextView01));
		assertFalse(app.status_blutut);
		idle(9000);
		assertEquals("Car Not found, Please check your Examplecorp module", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bluetoothOffAsksToTurnItOn() throws Exception {
		Module module = new Module("Car");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Bluetoothe app = module.open();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void shortFrameShowsStatusAndHidesRowsPastThePortCount() throws Exception {
		Module module = new Module("Car");
		Bluetoothe app = module.connect();
		module.send(SHORT);
		assertEquals(4, app.jml_port);
		assertEquals("12,6 V", text(app, R.id.TextView02));
		assertEquals("3000 rpm", text(app, R.id.TextView03));
		assertEquals("90 C", text(app, R.id.TextView04));
		assertEquals(108f, app.findViewById(R.id.ImageButton04).getRotation(), 0);
		assertEquals(View.VISIBLE, app.l[0].getVisibility());
		for (int row = 1; row < 16; row++)
			assertEquals(View.INVISIBLE, app.l[row].getVisibility());
		assertEquals(R.drawable.b, picture(app.b[0]));
		assertEquals(R.drawable.c_on, picture(app.b[1]));
		assertEquals(R.drawable.a, picture(app.b[2]));
		assertEquals("button2", app.b[1].getText().toString());
		for (int id : new int[] {R.id.ImageButton07, R.id.TextView01, R.id.TextView02, R.id.TextView03, R.id.TextView04})
			assertTrue(shown(app.findViewById(id)));
	}

	@Test
	public void twoPortFrameKeepsButtonsOneAndTwo() throws Exception {
		Module module = new Module("Car");
		Bluetoothe app = module.connect();
		module.send(SHORT.replace("*4;", "*2;"));
		assertTrue(shown(app.b[0]));
		assertTrue(shown(app.b[1]));
		for (int i = 2; i < 8; i++)
			assertEquals(View.INVISIBLE, app.b[i].getVisibility());
	}

	@Test
	public void longFrameUsesItsOwnFields() throws Exception {
		Module module = new Module("Car");
		Bluetoothe app = module.connect();
		module.send(longFrame());
		assertEquals(16, app.jml_port);
		assertEquals("13,1 V", text(app, R.id.TextView02));
		assertEquals("2500 rpm", text(app, R.id.TextView03));
		assertEquals("85 C", text(app, R.id.TextView04));
		assertEquals(View.VISIBLE, app.l[3].getVisibility());
		assertEquals(View.INVISIBLE, app.l[4].getVisibility());
		assertEquals(R.drawable.b_on, picture(app.b[0]));
		assertEquals(R.drawable.button1, picture(app.b[15]));
	}

	@Test
	public void switchButtonSendsTheOppositeOfItsState() throws Exception {
		Module module = new Module("Car");
		Bluetoothe app = module.connect();
		module.send(SHORT);
		module.sent();
		app.b[0].performClick();
		assertEquals("@ignon#123456^@ignon#123456^", module.sent());
		app.b[1].performClick();
		assertEquals("@hornoff#123456^@hornoff#123456^", module.sent());
	}

	@Test
	public void modulesOfMoreThanEightPortsGetNumberedCommands() throws Exception {
		Module module = new Module("Car");
		Bluetoothe app = module.connect();
		module.send(longFrame());
		module.sent();
		app.b[0].performClick();
		assertEquals("@off0#123456^@off0#123456^@off0#123456^", module.sent());
		app.b[9].performClick();
		assertEquals("@onn9#123456^@onn9#123456^@onn9#123456^", module.sent());
	}

	@Test
	public void pushButtonIsOnWhileHeld() throws Exception {
		Module module = new Module("Car");
		Bluetoothe app = module.connect();
		module.send(SHORT);
		module.menu("Setup mode");
		app.b[0].performClick();
		Module.choose("Change to pushon");
		module.menu("Finish setup");
		module.sent();
		touch(app.b[0], MotionEvent.ACTION_DOWN);
		assertEquals("@ignon#123456^@ignon#123456^", module.sent());
		touch(app.b[0], MotionEvent.ACTION_UP);
		assertEquals("@ignoff#123456^@ignoff#123456^", module.sent());
	}

	@Test
	public void offlineButtonPreviewsItsOnPicture() throws Exception {
		Module module = new Module("Car");
		module.socket.close(); // a module that does not answer
		Bluetoothe app = module.open();
		idle(4000);
		touch(app.b[2], MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.a_on, picture(app.b[2]));
		touch(app.b[2], MotionEvent.ACTION_UP);
		assertEquals(R.drawable.a, picture(app.b[2]));
		touch(app.b[9], MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.buttonon, picture(app.b[9]));
	}

	@Test
	public void menuItemsAndKeys() throws Exception {
		Module module = new Module("Car");
		Bluetoothe app = module.connect();
		module.menu("Setup mode");
		assertTrue(app.status_seting);
		module.menu("Finish setup");
		assertFalse(app.status_seting);
		module.menu("Contact us");
		assertEquals(Contactus.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		module.menu("Setup mode");
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(app.status_seting);
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		app.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		idle(2100);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		app.onBackPressed();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		app.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to exit?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(app.isFinishing());

		module.menu("Exit");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(app.isFinishing());
	}

	@Test
	public void scanBluetoothOpensTheDeviceList() throws Exception {
		Module module = new Module("Car");
		Bluetoothe app = module.connect();
		module.menu("Scan Bluetooth");
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(app.isFinishing());
	}
}
