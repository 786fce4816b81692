/*
 * Shows a list of categories and, on select, opens a new SMS form for the chosen row. Back returns
 * to the settings screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class CategoryList extends List implements CommandListener {

	public Main app;
	private Command selectCommand, backCommand;
	/**
	 * Must be filled by other code before a selection is made. Each row is passed whole to
	 * SmsForm, which reads index 0 as the entry code and index 2 as the text shown.
	 */
	public String[][] categories;

	public CategoryList(Main app) {
		super("", List.IMPLICIT);
		this.app = app;
		
		this.selectCommand = new Command("Выбрать", Command.ITEM, 1);
		this.addCommand(this.selectCommand);
		this.setSelectCommand(this.selectCommand);
		
		this.backCommand = new Command("Назад", Command.BACK, 1);
		this.addCommand(this.backCommand);
		
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (d == this) {
			if (c == this.selectCommand) {
				int i = this.getSelectedIndex();
				// The bound check drops selections of list rows that have no matching category
				// row.
				if (i >= 0 && i < this.categories.length) {
					app.display.setCurrent(new SmsForm(app, this.categories[i]));
				}
			} else if (c == this.backCommand) {
				app.display.setCurrent(app.settings);
			}
		}
	}
}
