/*
 * Robolectric tests of the launch flow: Splash reads or creates the app-private file
 * bluetooth.andrnep and, after a delay, opens either DeviceListActivity or Bluetoothe. The third
 * test chains the screens so a device picked from the list is the one the next Splash opens.
 */
package com.garvevan.pro;

import static com.garvevan.pro.Module.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Reads a whole app-private file as UTF-8, so multi-byte characters compare correctly against
	 * string literals.
	 */
	static String read(String file) throws Exception {
		try (FileInputStream in = RuntimeEnvironment.getApplication().openFileInput(file)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void firstLaunchWritesDefaultsAndOpensDeviceList() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals("123456\nMy blutut\nalamat", read("bluetooth.andrnep"));
		assertEquals("Inisialisasi .....", ShadowToast.getTextOfLatestToast());
		// 2900 ms of idle starts nothing and 100 ms more starts the next screen, so the launch
		// delay falls within (2900, 3000] ms.
		idle(2900);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		idle(100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void savedDeviceOpensItsControlScreen() throws Exception {
		// Mode 0 is Context.MODE_PRIVATE. The file is written before Splash is built, so Splash
		// reads it instead of writing the defaults.
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("bluetooth.andrnep", 0)) {
			out.write("654321\nCar\n00:11:22:33:44:55".getBytes());
		}
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		idle(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Bluetoothe.class.getName(), next.getComponent().getClassName());
		// The extra is the file's third line, then its second line, then 0, joined by semicolons;
		// its first line does not appear.
		assertEquals("00:11:22:33:44:55;Car;0", next.getStringExtra("device_address"));
	}

	@Test
	public void chosenDeviceIsOpenedAndRemembered() throws Exception {
		Module module = new Module("Café module"); // a name of more bytes than characters
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		idle(3000);
		DeviceListActivity list = Module.start(DeviceListActivity.class, splash);
		ListView devices = (ListView) list.findViewById(R.id.listView1);
		assertEquals("Café module\n00:11:22:33:44:55", ((TextView) devices.getChildAt(0)).getText().toString());
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("00:11:22:33:44:55;Café module;0", next.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		assertTrue(list.isFinishing());
		// Setting up Bluetoothe with the clicked intent comes before the second Splash, which then
		// opens the same device.
		Robolectric.buildActivity(Bluetoothe.class, next).setup();

		Splash again = Robolectric.buildActivity(Splash.class).setup().get();
		idle(3000);
		next = shadowOf(again).getNextStartedActivity();
		assertEquals(Bluetoothe.class.getName(), next.getComponent().getClassName());
		assertEquals("00:11:22:33:44:55;Café module;0", next.getStringExtra("device_address"));
	}
}
