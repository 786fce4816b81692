/*
 * Menu of three external sites. Opening an entry launches its address through the platform, adding
 * the stored referral as a query string when one is set. Back returns to the settings screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MainMenu extends List implements CommandListener {

	private Main app;
	private Command openCommand, backCommand;
	private Image portalImage, chatImage, flirtImage;
	/**
	 * These are the positions returned by append, so the choice of link follows the list order
	 * without fixed numbers.
	 */
	private int portalIndex, flirtIndex, chatIndex;
	

	public MainMenu(Main app) {
		super("Наши проекты", List.IMPLICIT);
		this.app = app;

		this.portalImage = Main.loadImage("/erwap.png");
		this.flirtImage = Main.loadImage("/flirt.png");
		this.chatImage = Main.loadImage("/chat.png");
		
		this.portalIndex = this.append("Эротический портал", this.portalImage);
		this.flirtIndex = this.append("Знакомства", this.flirtImage);
		this.chatIndex = this.append("Смс-чат", this.chatImage);
		
		this.openCommand = new Command("Открыть", Command.ITEM, 1);
		this.addCommand(this.openCommand);
		this.setSelectCommand(this.openCommand);
		
		this.backCommand = new Command("Назад", Command.BACK, 1);
		this.addCommand(this.backCommand);
		
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (d == this) {
			if (c == this.openCommand) {
				int i = this.getSelectedIndex();
				// A negative index means nothing is selected. An index that matches none of the
				// three stored ones leaves openLink null, and nothing is opened.
				if (i >= 0) {
					String openLink = null;
					
					if (i == this.portalIndex) {
						openLink = "http://portal.example";
					} else if (i == this.flirtIndex) {
						openLink = "http://flirt.portal.example";
					} else if (i == this.chatIndex) {
						openLink = "http://chat.portal.example";
					}
					
					if (openLink != null) {				
						String referral = app.settings.referral;
						// With referral "r=9" the link becomes the site address plus "/?r=9"; an
						// empty referral leaves it unchanged.
						if (referral.length() > 0) {
							openLink = new StringBuffer().append(openLink).append("/?").append(referral).toString();
						}
			
						// Exceptions from platformRequest are swallowed and nothing is shown to
						// the user.
						try {
							app.platformRequest(openLink);
						} catch (Exception e) {
						}
					}
				}
			} else if (c == this.backCommand) {
				app.display.setCurrent(app.settings);
			}
		}
	}
}
