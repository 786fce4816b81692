/*
 * Menu of three promoted applications. Selecting a row builds a fresh description form for it.
 * Exit ends the MIDlet through Main.destroyApp, which calls notifyDestroyed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class RecommendList extends List implements CommandListener {

	private Main app;
	private Command selectCommand, exitCommand;
	private Image jboxImage, sboxImage, hboxImage;
	/**
	 * List positions returned by append. The handler compares the selected index with them, so it
	 * does not depend on row order.
	 */
	private int jboxIndex, sboxIndex, hboxIndex;

	public RecommendList(Main app) {
		super("Рекомендуем", List.IMPLICIT);
		this.app = app;
		// loadImage returns null on failure, and List.append accepts a null image, so such rows
		// appear as text only.
		this.jboxImage = Main.loadImage("/jbox.png");
		this.sboxImage = Main.loadImage("/sbox.png");
		this.hboxImage = Main.loadImage("/hbox.png");
		
		this.jboxIndex = this.append("Joke-BOX", this.jboxImage);
		this.sboxIndex = this.append("Sex-BOX", this.sboxImage);
		this.hboxIndex = this.append("Happy-BOX", this.hboxImage);
		
		this.selectCommand = new Command("Выбрать", Command.ITEM, 1);
		this.addCommand(this.selectCommand);
		this.setSelectCommand(this.selectCommand);
		this.exitCommand = new Command("Выход", Command.EXIT, 1);
		this.addCommand(this.exitCommand);
		
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (d == this) {
			if (c == this.selectCommand) {
				int i = this.getSelectedIndex();
				if (i >= 0) {
					if (i == this.jboxIndex) {
						// A new form is built on every selection, so each one loads its picture
						// again.
						this.app.display.setCurrent(new AboutForm(this.app));
					} else if (i == this.sboxIndex) {
						this.app.display.setCurrent(new SexBoxForm(this.app));
					} else if (i == this.hboxIndex) {
						this.app.display.setCurrent(new HappyBoxForm(this.app));
					}
				}
			} else if (c == this.exitCommand) {
				app.destroyApp(false);
			}
		}
	}
}
