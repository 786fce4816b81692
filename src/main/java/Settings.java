/*
 * Builds the app's main list, with the seven sections from `sections` first and then four service
 * entries whose positions are kept from `append`. The select command sends the chosen position
 * either to a section's template list or to one of the app's other screens, and exit shows the
 * recommend list. The constructor loads the alert images, reads the partner id and referral from
 * resource "/a", then calls `refresh`, which picks this country's short number and price from
 * "/costs". Public fields are settings that other screens read and tests overwrite.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

// The main screen: the seven sections, then the service's screens
public final class Settings extends List implements CommandListener {

	private Main app;
	private Command selectCommand, exitCommand;
	private String[] sections = {"Признания", "Комплименты", "Нежные", "Романтические", "Стихи", "Эротические", "Разное"};
	/**
	 * The sections are appended first, so these hold 7, 8, 9 and 10, the positions tests select.
	 */
	private int recommendIndex, projectsIndex, settingsIndex, helpIndex;

	// The suite's MIDlet-Version (pom.xml)
	public String version = "1.0";
	public String partnerId, referral, smsNumber, price;
	public String smsPrefix = "love";
	public String serviceCode = "7";
	public String[][] senders = {{"1", "Аноним"}, {"2", "Тайный поклонник"}, {"3", "Тайная поклонница"}};
	public int selectedSender = 0;
	public Image errorImage, infoImage;

	public Settings(Main app) {
		super("Love-BOX", List.IMPLICIT);
		this.app = app;

		for (int i = 0; i < this.sections.length; i++) {
			this.append(this.sections[i], null);
		}
		this.recommendIndex = this.append("Посоветовать другу", null);
		this.projectsIndex = this.append("Наши проекты", null);
		this.settingsIndex = this.append("Настройки", null);
		this.helpIndex = this.append("Помощь", null);

		this.selectCommand = new Command("Выбрать", Command.ITEM, 1);
		this.addCommand(this.selectCommand);
		this.setSelectCommand(this.selectCommand);
		this.exitCommand = new Command("Выход", Command.EXIT, 1);
		this.addCommand(this.exitCommand);
		this.setCommandListener(this);

		this.errorImage = Main.loadImage("/error.png");
		this.infoImage = Main.loadImage("/info.png");

		// "partnerId TAB referral"
		String[] partner = app.splitTabbed(app.readResource("/a"));
		// Expects "/a" to split into at least two fields.
		this.partnerId = partner[0];
		this.referral = partner[1];
		// Needs `app.locale`; after "ua" is chosen this gives number 4446 and price 0.6.
		this.refresh();
	}

	// Short number and price of the chosen country: "locale TAB number TAB price" lines
	public final void refresh() {
		String[] lines = Main.splitString(this.app.readResource("/costs"), '\n');
		// There is no break, so a later line for the same locale wins; with no match, both fields
		// keep their previous values, which is null on the first call.
		for (int i = 0; i < lines.length; i++) {
			String[] cost = this.app.splitTabbed(lines[i]);
			if (cost[0].equals(this.app.locale)) {
				this.smsNumber = cost[1];
				this.price = cost[2];
			}
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (d == this) {
			if (c == this.selectCommand) {
				int i = this.getSelectedIndex();
				// Section positions 0 to 6 are tested before the service indices, which all lie
				// above them.
				if (i >= 0 && i < this.sections.length) {
					this.showSection(i);
				} else if (i == this.recommendIndex) {
					this.app.display.setCurrent(new RecommendForm(this.app));
				} else if (i == this.projectsIndex) {
					this.app.display.setCurrent(this.app.mainMenu);
				} else if (i == this.settingsIndex) {
					// Records this list as the screen the settings form goes back to.
					this.app.settingsForm.returnScreen = this;
					this.app.display.setCurrent(this.app.settingsForm);
				} else if (i == this.helpIndex) {
					this.app.display.setCurrent(new HelpForm(this.app));
				}
			} else if (c == this.exitCommand) {
				// Exit does not end the MIDlet here; the recommend list's own exit does that.
				this.app.display.setCurrent(this.app.recommendList);
			}
		}
	}

	// Section i is resource "/<i + 1>", one "id TAB title TAB text" record a line
	private void showSection(int i) {
		// Section 6 "Разное" reads "/7".
		String[] lines = Main.splitString(this.app.readResource("/" + (i + 1)), '\n');
		String[][] categories = new String[lines.length][];
		CategoryList list = this.app.categoryList;
		// `categoryList` is one shared list reused for every section, so the previous section's
		// entries are cleared first.
		list.deleteAll();
		for (int j = 0; j < lines.length; j++) {
			categories[j] = this.app.splitTabbed(lines[j]);
			list.append(categories[j][1], null);
		}
		// Row j of `categories` matches list entry j and keeps the whole record, including its id.
		list.categories = categories;
		list.setTitle(this.sections[i]);
		this.app.display.setCurrent(list);
	}
}
