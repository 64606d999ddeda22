package com.garvevan.pro;

import static com.garvevan.pro.Module.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactusTest {
	static String fill(Contactus form, String name, String email, String message) {
		field(form, R.id.editText1).setText(name);
		field(form, R.id.editText2).setText(email);
		field(form, R.id.editText3).setText(message);
		form.sendmail(null);
		return ShadowToast.getTextOfLatestToast();
	}

	static EditText field(Contactus form, int id) {
		return (EditText) form.findViewById(id);
	}

	static String fields(Contactus form) {
		return field(form, R.id.editText1).getText() + "|" + field(form, R.id.editText2).getText() + "|" + field(form, R.id.editText3).getText();
	}

	@Test
	public void validFormIsMailedAndThanked() throws Exception {
		Module module = new Module("Car");
		module.connect();
		module.menu("Contact us");
		Contactus form = Module.start(Contactus.class, module.app);
		fill(form, "Budi", "budi@mail.example", "Engine will not start");
		Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Start Stop Button", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Name : Budi\nEmail :budi@mail.example\nMessage :Engine will not start",
				email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, null);
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your requested has been sent\nThank You", shadowOf(thanks).getMessage().toString());
		thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("||", fields(form));
	}

	@Test
	public void fieldsAreCheckedInOrderAndOnlyTheFirstBadOneIsCleared() {
		Contactus form = Robolectric.buildActivity(Contactus.class).setup().get();
		for (int id : new int[] {R.id.editText1, R.id.editText2, R.id.editText3})
			assertTrue(Module.shown(form.findViewById(id)));
		assertEquals("Please input your name correctly", fill(form, "B", "bad", "no"));
		assertEquals("|bad|no", fields(form));
		assertEquals("Please input valid email", fill(form, "Bu", "budi.mail.example", "no"));
		assertEquals("Bu||no", fields(form));
		assertEquals("Please input valid email", fill(form, "Bu", "b@x.c", "Hello"));
		assertEquals("Please input valid message", fill(form, "Bu", "b@x.co", "Hey"));
		assertEquals("Bu|b@x.co|", fields(form));
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}
}
