/*
 * Starts its own MIDlet with Ukraine chosen, so template messages go to the short number 4446.
 * Each test counts the SMS lines already printed and checks only the new ones by offset, so
 * neither test depends on the other's output.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

// Sending through the SMS network's stand-in, from a country other than Russia
public class SmsTest {

	private static Main app;

	@BeforeClass
	public static void start() throws Exception {
		app = Phone.start();
		Phone.chooseCountry("Украина");
	}

	@Test
	public void sendsATemplateAnonymously() throws Exception {
		// n = 0 returns at once with the lines printed so far.
		int sent = Phone.sms(0).length;
		Phone.select(app.settings, 0, "selectCommand");
		Phone.select((CategoryList) Phone.shown(app.categoryList), 1, "selectCommand");
		SmsForm form = (SmsForm) Phone.shown(SmsForm.class);
		((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
		TextField number = (TextField) form.get(2);
		number.setString("+380501234567");
		Phone.command(form, "sendCommand");
		Phone.alerted("Сообщение отправлено.");
		// "love" and "7" are `smsPrefix` and `serviceCode`, 102 is the chosen template's id, 2 is
		// the sender id, and the number appears without its plus.
		assertEquals("SMS to 4446: dxlove7,1,102,2,380501234567", Phone.sms(sent + 1)[sent]);

		number.setString("12345");
		Phone.command(form, "sendCommand");
		Phone.alerted("Неправильно введен номер получателя. \n");
		// An empty number opens the address form instead of raising an alert.
		number.setString("");
		Phone.command(form, "sendCommand");
		assertEquals("Введите номер получтеля: ", ((Form) Phone.shown(Phone.field(form, "addressForm"))).get(0).getLabel());
		// Neither the short nor the empty number produced an SMS.
		assertEquals(sent + 1, Phone.sms(0).length);
	}

	@Test
	public void recommendsTheAppToAFriend() throws Exception {
		int sent = Phone.sms(0).length;
		// Index 7 is `recommendIndex`.
		Phone.select(app.settings, 7, "selectCommand");
		RecommendForm form = (RecommendForm) Phone.shown(RecommendForm.class);
		TextField number = (TextField) form.get(0);
		number.setString("");
		Phone.command(form, "sendCommand");
		Phone.alerted("Не введен номер друга. \n");
		number.setString("12345");
		Phone.command(form, "sendCommand");
		Phone.alerted("Неправильно введен номер друга. \n");
		assertEquals(sent, Phone.sms(0).length);

		// After the alert the form is shown again before the valid attempt.
		app.display.setCurrent(form);
		Phone.shown(form);
		app.settings.partnerId = "5";
		app.settings.referral = "r42";
		number.setString("+79161234567");
		Phone.command(form, "sendCommand");
		Phone.alerted("Сообщение отправлено.");
		// This message goes to the friend's own number, not the short number, and its link ends
		// with the referral.
		assertEquals("SMS to +79161234567: Skachaj besplatno sbornik lyubovnyh sms-soobshchenij: http://lovesms.example/?r42", Phone.sms(sent + 1)[sent]);
		// Restores the values the later screens expect.
		app.settings.partnerId = "1";
		app.settings.referral = "";
	}
}
