/*
 * Promotional screen for a second downloadable application, built like the other description
 * forms. It has a tagline, an optional picture, a description, a download command that opens a
 * link through the platform, and Back to the recommendations list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public final class SexBoxForm extends Form implements CommandListener {

	private Main app;
	private Command backCommand, downloadCommand;
	private Image image;

	public SexBoxForm(Main app) {
		super("Sex-BOX");
		this.app = app;
		
		this.image = Main.loadImage("/sbox2.png");
		this.backCommand = new Command("Назад", Command.BACK, 1);
		this.downloadCommand = new Command("Скачать", Command.OK, 1);
		
		this.append("Шутки ниже пояса ;)\n");
		if (this.image != null) {
			this.append(this.image);
		}
		this.append("\nSex-BOX - это уникальный сборник пошлых смс-сообщений с функцией анонимной отправки.");
		
		this.addCommand(this.downloadCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (d == this) {
			if (c == this.downloadCommand) {
				// The link carries the partner id. "&a=1" is appended only when the referral is
				// empty and the partner id is not "1", so partner "1" never gets it.
				String downloadLink = new StringBuffer().append("http://sbox.portal.example/jad.php?id=").append(app.settings.partnerId).toString();
				if (app.settings.referral.length() == 0 && ! app.settings.partnerId.equals("1")) {
					downloadLink = new StringBuffer().append(downloadLink).append("&a=1").toString();
				}
				try {
					// Any exception from platformRequest is ignored.
					app.platformRequest(downloadLink);
				} catch (Exception e) {
				}
			} else if (c == this.backCommand) {
				app.display.setCurrent(app.recommendList);
			}
		}
	}
}
