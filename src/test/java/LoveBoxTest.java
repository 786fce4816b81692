/*
 * Runs one MIDlet instance in the headless phone and drives it through its screens' commands.
 * Name-ascending order runs job1 to job5 in sequence. Each job starts from the main list that the
 * previous job returned to. job1 must come first, because the country it picks sets the locale,
 * number and price that the later jobs read. job5 ends the MIDlet, so it must be last.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// The app's jobs, in the order a user meets them, on one first start of the MIDlet
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoveBoxTest {

	/**
	 * Shared by every job and started only once for the class.
	 */
	private static Main app;

	@BeforeClass
	public static void start() throws Exception {
		app = Phone.start();
	}

	@Test
	public void job1FirstStartAsksForTheCountryAndKeepsIt() throws Exception {
		Phone.chooseCountry("Украина");
		assertEquals("ua", app.locale);
		// With false the store is not created, so opening fails unless saving the country made it.
		RecordStore store = RecordStore.openRecordStore("lbox", false);
		assertEquals("ua", new String(store.getRecord(1), "UTF-8"));
		store.closeRecordStore();
		assertEquals("4446", app.settings.smsNumber);
		assertEquals("0.6", app.settings.price);
	}

	@Test
	public void job2SectionOpensWithItsTemplates() throws Exception {
		// Index 6 is the last section, "Разное"; its three records come from "/7", and record 0
		// has id 701.
		Phone.select(app.settings, 6, "selectCommand");
		CategoryList list = (CategoryList) Phone.shown(app.categoryList);
		assertEquals("Разное", list.getTitle());
		assertEquals(3, list.size());
		assertEquals("Угадай", list.getString(2));
		assertArrayEquals(new String[] {"701", "Скучаю", "Скучаю по тебе. Приезжай скорее!"}, list.categories[0]);
		Phone.command(list, "backCommand");
		Phone.shown(app.settings);
	}

	@Test
	public void job3HelpShowsVersionOperatorsAndPrice() throws Exception {
		// Index 10 is `helpIndex`: seven sections, then recommend 7, projects 8, settings 9, help
		// 10.
		Phone.select(app.settings, 10, "selectCommand");
		String help = ((StringItem) ((Form) Phone.shown(HelpForm.class)).get(0)).getText();
		// "1.0" comes from `Settings.version`, and the closing price 0.6 comes from the country
		// chosen in job1.
		assertTrue(help, help.startsWith("Love-BOX 1.0 - это"));
		assertTrue(help, help.indexOf("\n\nРоссия: МТС, Билайн, МегаФон, Tele2\nУкраина: Киевстар, Vodafone, lifecell\n") > 0);
		assertTrue(help, help.endsWith("Стоимость отправки смс: 0.6 у.е."));
		Phone.command(app.display.getCurrent(), "backCommand");
		Phone.shown(app.settings);
	}

	@Test
	public void job4OurProjectsOpenTheirLinks() throws Exception {
		Phone.select(app.settings, 8, "selectCommand");
		Phone.shown(app.mainMenu);
		String[] links = {"http://portal.example", "http://flirt.portal.example", "http://chat.portal.example"};
		for (int i = 0; i < links.length; i++) {
			Phone.select(app.mainMenu, i, "openCommand");
			// No earlier job opened a URL, so the i-th link is report i + 1.
			assertEquals(links[i], Phone.url(i + 1));
		}
		// A non-empty referral is appended as "/?r42". Resetting it to "" keeps later jobs free of
		// it.
		app.settings.referral = "r42";
		Phone.select(app.mainMenu, 1, "openCommand");
		assertEquals("http://flirt.portal.example/?r42", Phone.url(4));
		app.settings.referral = "";
		Phone.command(app.mainMenu, "backCommand");
		Phone.shown(app.settings);
	}

	@Test
	public void job5ExitRecommendsSisterAppsThenEnds() throws Exception {
		Phone.command(app.settings, "exitCommand");
		Phone.shown(app.recommendList);
		String[] titles = {"Joke-BOX", "Sex-BOX", "Happy-BOX"};
		String[] links = {"http://jokesms.example/jad.php?id=", "http://sbox.portal.example/jad.php?id=", "http://hbox.portal.example/jad.php?id="};
		// Report numbering continues after job4's four URLs.
		int reports = Phone.urls.size();
		for (int i = 0; i < titles.length; i++) {
			Phone.select(app.recommendList, i, "selectCommand");
			Form form = (Form) Phone.shown(Form.class);
			assertEquals(titles[i], form.getTitle());
			app.settings.partnerId = "1";
			Phone.command(form, "downloadCommand");
			// With partner id "1" the id is appended alone; with "5" the link also gets "&a=1".
			assertEquals(links[i] + "1", Phone.url(++reports));
			app.settings.partnerId = "5";
			Phone.command(form, "downloadCommand");
			assertEquals(links[i] + "5&a=1", Phone.url(++reports));
			Phone.command(form, "backCommand");
			Phone.shown(app.recommendList);
		}
		Phone.command(app.recommendList, "exitCommand");
		// Polls for up to 100 × 50 ms, 5 seconds, until the emulator no longer reports this MIDlet
		// as current.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == app; i++) {
			Thread.sleep(50);
		}
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
	}
}
