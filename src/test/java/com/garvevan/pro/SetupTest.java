package com.garvevan.pro;

import static com.garvevan.pro.Module.answer;
import static com.garvevan.pro.Module.choose;
import static com.garvevan.pro.Module.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
	static final String SHORT = ControlTest.SHORT;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void press(int id) {
		popup().getContentView().findViewById(id).performClick();
	}

	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	static Module connected() throws Exception {
		Module module = new Module("Car");
		module.connect();
		module.send(SHORT);
		module.sent();
		return module;
	}

	/** Setup mode, tap button n, pick an item of its setup list. */
	static void setup(Module module, int n, String item) {
		if (!module.app.status_seting)
			module.menu("Setup mode");
		module.app.b[n].performClick();
		choose(item);
	}

	/** The speech recognizer answers the last request with these words. */
	static void speak(Activity app, String... words) {
		Intent asked = shadowOf(app).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
		shadowOf(app).receiveResult(asked, Activity.RESULT_OK, heard);
	}

	@Test
	public void changePasswordIsSavedWhenTheModuleCountsIt() throws Exception {
		Module module = connected();
		module.menu("Change password");
		answer("123456");
		answer("654321");
		answer("654321");
		assertEquals("@*%#654321^", module.sent());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		module.send(SHORT.replace(";5;90", ";6;90"));
		assertEquals("Password changed: 654321", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("654321", StartTest.read("bluetooth.andrnep").split("\n")[0]);
		module.app.b[0].performClick();
		assertEquals("@ignon#654321^@ignon#654321^", module.sent());
	}

	@Test
	public void eachWrongPasswordEntrySaysSoAndLeavesNothingPending() throws Exception {
		Module module = new Module("Car");
		module.open();
		Dialog searching = ShadowDialog.getLatestDialog();
		module.menu("Change password");
		answer("123456");
		answer("654321");
		answer("654321");
		assertEquals("Bluetooth not connected", ShadowToast.getTextOfLatestToast());
		idle(4000);
		module.send(SHORT);
		assertFalse(searching.isShowing());
		module.menu("Change password");
		answer("111111");
		assertEquals("Sorry password no match", ShadowToast.getTextOfLatestToast());
		module.menu("Change password");
		answer("123456");
		answer("12345");
		assertEquals("Password must 6 character", ShadowToast.getTextOfLatestToast());
		module.menu("Change password");
		answer("123456");
		answer("654321");
		answer("654320");
		assertEquals("Sorry password no match", ShadowToast.getTextOfLatestToast());
		module.send(SHORT.replace(";5;90", ";6;90"));
		module.sent();
		module.app.b[0].performClick();
		assertEquals("@ignon#123456^@ignon#123456^", module.sent());
		assertEquals("123456", StartTest.read("bluetooth.andrnep").split("\n")[0]);
	}

	@Test
	public void buttonSetupIsSavedAndReadBack() throws Exception {
		Module module = connected();
		setup(module, 1, "Change to pushon");
		setup(module, 1, "Rename button");
		answer("Horn");
		setup(module, 1, "Delay off voice command");
		((SeekBar) popup().getContentView().findViewById(R.id.seekBar1)).setProgress(15);
		assertEquals("1,5 s", ((TextView) popup().getContentView().findViewById(R.id.TextView01)).getText().toString());
		press(R.id.button1);
		module.send(SHORT);
		assertEquals("Horn", module.app.b[1].getText().toString());

		Bluetoothe again = Robolectric.buildActivity(Bluetoothe.class, module.app.getIntent()).setup().get();
		assertEquals(Arrays.asList("1", "15", "Horn"), Arrays.asList(again.data_button[1]).subList(0, 3));
		setup(module, 1, "Change to pushlock");
		assertEquals("0", module.app.data_button[1][0]);
		setup(module, 1, "Reset default");
		again = Robolectric.buildActivity(Bluetoothe.class, module.app.getIntent()).setup().get();
		assertEquals(Arrays.asList("0", "15", "button2", "green", "default", "default"), Arrays.asList(again.data_button[1]).subList(0, 6));
	}

	@Test
	public void voiceCommandsAreAddedUsedAndDeleted() throws Exception {
		Module module = connected();
		Bluetoothe app = module.app;
		setup(module, 0, "Setup voiceOn");
		choose("View/Del voice command");
		assertEquals("Voice command ON in button1 not found, please add voice command",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		setup(module, 0, "Setup voiceOn");
		choose("Add voice command");
		speak(app, "Nyalakan Mesin");
		yes();
		setup(module, 0, "Setup voiceOff");
		choose("Add voice command");
		speak(app, "Matikan");
		yes();
		assertEquals("nyalakan mesin", StartTest.read("voice_on.andrnep").split("\n")[0]);

		module.menu("Finish setup");
		app.findViewById(R.id.ImageButton02).performClick();
		speak(app, "Nyalakan Mesin");
		assertEquals("'Nyalakan Mesin'\nbutton1 is ON\n", ShadowToast.getTextOfLatestToast());
		assertEquals("@ignon#123456^@ignon#123456^", module.sent());
		app.findViewById(R.id.ImageButton02).performClick();
		speak(app, "matikan");
		assertEquals("@ignoff#123456^@ignoff#123456^", module.sent());
		app.findViewById(R.id.ImageButton02).performClick();
		speak(app, "klakson");
		assertEquals("'klakson'\nNo voice command", ShadowToast.getTextOfLatestToast());

		setup(module, 0, "Setup voiceOn");
		choose("View/Del voice command");
		choose("nyalakan mesin");
		yes();
		assertEquals("", app.voice_on_button[0]);
		assertFalse(StartTest.read("voice_on.andrnep").contains("nyalakan"));
	}

	@Test
	public void lastOfSixtyFourButtonsCanLoseAllItsVoiceCommands() throws Exception {
		Module module = new Module("Car");
		module.connect();
		module.send("*" + "1;".repeat(64) + "126;64;3000;0;5;90;4#");
		setup(module, 63, "Setup voiceOff");
		choose("Add voice command");
		speak(module.app, "klakson");
		yes();
		setup(module, 63, "Setup voiceOff");
		choose("View/Del voice command");
		choose("klakson");
		yes();
		Bluetoothe again = Robolectric.buildActivity(Bluetoothe.class, module.app.getIntent()).setup().get();
		assertEquals("", again.voice_off_button[63]);
	}

	/** Makes button 3 a push button with the ON voice command "starter", leaves setup mode and says it. */
	static void sayStarter(Module module) {
		setup(module, 2, "Change to pushon");
		setup(module, 2, "Setup voiceOn");
		choose("Add voice command");
		speak(module.app, "starter");
		yes();
		module.menu("Finish setup");
		module.app.findViewById(R.id.ImageButton02).performClick();
		speak(module.app, "starter");
	}

	@Test
	public void setupWhileNotConnectedSendsNothing() throws Exception {
		Module module = new Module("Car");
		module.socket.close();
		Bluetoothe app = module.open();
		idle(4000);
		module.menu("Setup mode");
		app.findViewById(R.id.ImageButton04).performClick();
		choose("Number of cylinder");
		press(R.id.button1);
		assertEquals("Bluetooth not connected", ShadowToast.getTextOfLatestToast());
		sayStarter(module);
		idle(200);
		assertFalse(app.status_pushon_suara[2]);
	}

	@Test
	public void pushButtonSwitchedOnByVoiceGoesOffAfterItsDelay() throws Exception {
		Module module = connected();
		setup(module, 2, "Delay off voice command");
		((SeekBar) popup().getContentView().findViewById(R.id.seekBar1)).setProgress(20);
		press(R.id.button1);
		sayStarter(module);
		assertEquals("@starteron#123456^@starteron#123456^", module.sent());
		idle(1500);
		assertEquals("", module.sent());
		idle(600);
		assertEquals("@starteroff#123456^@starteroff#123456^", module.sent());
	}

	/** A custom entry (its button in the custom popup) in setup mode: taps a listed item (none if null), presses a popup button, answers its text box (none if null). */
	static void task(Module module, int custom, String item, int button, String entry) {
		module.app.findViewById(R.id.ImageButton08).performClick();
		press(custom);
		if (item != null)
			choose(item);
		press(button);
		if (entry != null)
			answer(entry);
	}

	@Test
	public void customSequenceIsEditedAndRun() throws Exception {
		Module module = connected();
		Bluetoothe app = module.app;
		module.menu("Setup mode");
		// button1 of the add popup adds a command, button2 a timer
		task(module, R.id.button1, null, R.id.button1, "on1");
		task(module, R.id.button1, null, R.id.button2, "1");
		task(module, R.id.button1, null, R.id.button2, "1");
		task(module, R.id.button1, null, R.id.button1, "off1");
		task(module, R.id.button1, null, R.id.button1, "onx");
		task(module, R.id.button1, null, R.id.button2, "2s");
		assertEquals("error command", ShadowToast.getTextOfLatestToast());
		assertEquals("on1;1;1;off1", StartTest.read("task_on.andrnep").split("\n")[0]);
		module.menu("Finish setup");
		app.findViewById(R.id.ImageButton08).performClick();
		press(R.id.button1);
		idle(100);
		assertEquals("@onn0#123456^@onn0#123456^@onn0#123456^@onn0#123456^", module.sent());
		idle(1000);
		assertEquals("", module.sent());
		assertEquals(View.VISIBLE, app.findViewById(R.id.TextView05).getVisibility());
		assertEquals("custom1-1s\n", ((TextView) app.findViewById(R.id.TextView05)).getText().toString());
		idle(900);
		assertEquals("", module.sent());
		idle(500);
		assertEquals("@off0#123456^@off0#123456^@off0#123456^@off0#123456^", module.sent());
	}

	@Test
	public void taskItemsAreInsertedBeforeTheTappedOneOrDeleted() throws Exception {
		Module module = connected();
		module.menu("Setup mode");
		task(module, R.id.button1, null, R.id.button1, "on1");
		task(module, R.id.button1, null, R.id.button1, "off1");
		// the insert popup: button1 inserts a command, button2 a timer, button3 deletes
		task(module, R.id.button1, "off1", R.id.button2, "3");
		task(module, R.id.button1, "on1", R.id.button1, "on2");
		task(module, R.id.button1, "3", R.id.button3, null);
		assertEquals("on2;on1;off1", StartTest.read("task_on.andrnep").split("\n")[0]);
	}

	@Test
	public void emptiedCustomEntryStillStartsAndCanBeFilledAgain() throws Exception {
		Module module = connected();
		module.menu("Setup mode");
		task(module, R.id.button4, null, R.id.button1, "on2");
		task(module, R.id.button4, "on2", R.id.button3, null);
		module.app = Robolectric.buildActivity(Bluetoothe.class, module.app.getIntent()).setup().get();
		module.menu("Setup mode");
		module.app.findViewById(R.id.ImageButton08).performClick();
		press(R.id.button4);
		assertEquals(0, ((ListView) popup().getContentView().findViewById(R.id.listView1)).getCount());
		press(R.id.button1);
		answer("off2");
		assertEquals("off2", StartTest.read("task_on.andrnep").split("\n")[3]);
	}

	@Test
	public void numberOfCylindersIsSentUntilTheModuleReportsIt() throws Exception {
		Module module = connected();
		module.menu("Setup mode");
		module.app.findViewById(R.id.ImageButton04).performClick();
		choose("Number of cylinder");
		SeekBar slider = (SeekBar) popup().getContentView().findViewById(R.id.seekBar1);
		assertEquals(40, slider.getProgress());
		slider.setProgress(60);
		press(R.id.button1);
		assertEquals("@sil6#123456^@sil6#123456^", module.sent());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		module.send(SHORT);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("@sil6#123456^@sil6#123456^", module.sent());
		module.send(SHORT.replace(";4#", ";6#"));
		assertEquals("", module.sent());
	}

	@Test
	public void changedThemeIsShownForEachState() throws Exception {
		Module module = connected();
		Bluetoothe app = module.app;
		app.external_folder = folder.getRoot() + "/";
		pick(module, "logo.png");
		assertEquals("button3", app.data_button[3][4]);
		module.send(SHORT.replace("*4;1;0;1;1", "*4;1;0;1;0"));
		pick(module, "a.png");
		assertEquals("button3on", app.data_button[3][5]);
		assertTrue(new File(folder.getRoot(), "button3on.png").exists());
		assertEquals(48, shown(app.b[3]));
		module.send(SHORT);
		assertEquals(96, shown(app.b[3]));
		assertEquals(R.drawable.a, ControlTest.picture(app.b[2]));

		ActivityController<Bluetoothe> again = Robolectric.buildActivity(Bluetoothe.class, app.getIntent());
		again.get().external_folder = app.external_folder;
		assertEquals(96, shown(again.setup().get().b[3]));
	}

	/** The width of the picture a button shows, 0 for a built-in one. */
	static int shown(View button) {
		if (shadowOf(button.getBackground()).getCreatedFromResId() > 0)
			return 0;
		return ((BitmapDrawable) button.getBackground()).getBitmap().getWidth();
	}

	/** Change theme on button 4, the picture picker answering with one of the app's pictures. */
	static void pick(Module module, String picture) {
		setup(module, 3, "Change theme");
		Intent asked = shadowOf(module.app).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, asked.getAction());
		Uri file = Uri.fromFile(new File("src/main/res/drawable/" + picture).getAbsoluteFile());
		shadowOf(module.app).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(file));
	}
}
