import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

// The real MIDlet in MicroEmulator's headless phone, driven through its screens' own commands
final class Phone {

	private static final String URL_REPORT = "MIDlet requests that the device handle the following URL: ";

	static Main app;

	// What the phone printed (the SMS stand-in's lines) and the URLs the MIDlet asked it to open
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	static final Vector urls = new Vector();

	static Main start() throws Exception {
		// Standard output is redirected before the emulator starts, so the stub's "SMS to" lines
		// land in printed.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				// URL requests reach the test only as messages with this prefix. All other
				// messages are dropped.
				if (text.startsWith(URL_REPORT)) {
					urls.addElement(text.substring(URL_REPORT.length()));
				}
			}
		});
		Headless.main(new String[] {"--appclassloader", "system", "Main"});
		app = (Main) MIDletBridge.getCurrentMIDlet();
		return app;
	}

	// First start: splash, OK, the country form, the country saved, the main screen
	static void chooseCountry(String country) throws Exception {
		command(shown(app.splash), "okCommand");
		ChoiceGroup countries = (ChoiceGroup) ((Form) shown(app.settingsForm)).get(0);
		for (int i = 0; i < countries.size(); i++) {
			if (countries.getString(i).equals(country)) {
				countries.setSelectedIndex(i, true);
			}
		}
		command(app.settingsForm, "saveCommand");
		shown(app.settings);
	}

	/**
	 * The command is run on the test's thread and looked up by its private field name, so renaming
	 * a command field breaks the tests.
	 */
	static void command(Displayable screen, String name) throws Exception {
		((CommandListener) screen).commandAction((Command) field(screen, name), screen);
	}

	// A screen's own private part, such as a command or a screen it opens
	static Object field(Object screen, String name) throws Exception {
		// getDeclaredField sees only fields declared in the screen's own class, not inherited
		// ones.
		Field field = screen.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(screen);
	}

	static void select(List list, int index, String command) throws Exception {
		list.setSelectedIndex(index, true);
		command(list, command);
	}

	// Waits until the phone shows that screen, or a screen of that class
	static Displayable shown(Object screen) throws InterruptedException {
		// Polls for 200 × 50 ms = 10 s before failing.
		for (int i = 0; i < 200; i++) {
			Displayable current = app.display.getCurrent();
			// && binds tighter than ||. A Class argument matches any screen of that class.
			if (current == screen || screen instanceof Class && ((Class) screen).isInstance(current)) {
				return current;
			}
			Thread.sleep(50);
		}
		fail("the phone shows " + app.display.getCurrent() + ", not " + screen);
		// Never reached, because fail throws. It lets the method compile.
		return null;
	}

	static void alerted(String text) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Displayable current = app.display.getCurrent();
			if (current instanceof Alert && text.equals(((Alert) current).getString())) {
				return;
			}
			Thread.sleep(50);
		}
		fail("no alert \"" + text + "\": the phone shows " + app.display.getCurrent());
	}

	// The n-th URL the MIDlet asked the phone to open, counted from 1
	static String url(int n) throws InterruptedException {
		for (int i = 0; i < 200 && urls.size() < n; i++) {
			Thread.sleep(50);
		}
		// Gives null after the 10 s wait instead of failing, so the caller's assertEquals reports
		// the mismatch.
		return urls.size() < n ? null : (String) urls.elementAt(n - 1);
	}

	// The SMS lines the stand-in printed, once there are at least n
	static String[] sms(int n) throws Exception {
		String[] lines = printedSms();
		// Each call rereads the whole buffer. sms(0) returns at once, and after the timeout fewer
		// than n lines can come back.
		for (int i = 0; i < 200 && lines.length < n; i++) {
			Thread.sleep(50);
			lines = printedSms();
		}
		return lines;
	}

	private static String[] printedSms() throws Exception {
		Vector lines = new Vector();
		String[] all = printed.toString("UTF-8").split("\n");
		for (int i = 0; i < all.length; i++) {
			if (all[i].startsWith("SMS to ")) {
				lines.addElement(all[i]);
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
