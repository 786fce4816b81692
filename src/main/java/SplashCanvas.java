/*
 * Splash screen that paints a fixed background color and a centered logo. On any key or OK it
 * moves to the settings form when no locale was stored, or to the settings screen otherwise. It
 * also holds swapHalves, which Main uses on resource text.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends Canvas implements CommandListener {

	private Main app;
	private Image logo;
	private Command okCommand;
	private int width;
	private int height;

	SplashCanvas(Main app)
	{				
		this.app = app;
		
		this.okCommand = new Command("OK", Command.OK, 1);
		this.addCommand(this.okCommand);
		this.setCommandListener(this);
		
		try
		{
			this.logo = Image.createImage("/logo.png");
		}
		catch (Exception e)
		{
			this.logo = null;
		}
		// Size is read once here and reused by paint.
		this.width = this.getWidth();
		this.height = this.getHeight();
	}
	
	public final void paint(Graphics g)
	{
		g.setColor(16382457);
		g.fillRect(0, 0, width, height);
		if (logo != null) {
			// In MIDP, anchor 0 means top-left, so these offsets center the image.
			g.drawImage(logo, (width - logo.getWidth()) / 2, (height - logo.getHeight()) / 2, 0);
		}
	}

	// Recursively swaps the two halves of the string, down to maxDepth levels
	public final String swapHalves(String input, int maxDepth, int depth)
	{
		// Recursion stops at maxDepth or when either half would be one character or shorter. For
		// "abcdefgh", the halves "abcd" and "efgh" become "cdab" and "ghef", joined as "ghefcdab".
		// "abcdef" gives "defabc", because each "abc" half splits into a first part of 1 and stays
		// as it is.
		int str_len = input.length();
		String ret_str;

		int half = str_len / 2;

		if (depth < maxDepth && half > 1 && str_len - half > 1) {
			depth++;
			String lhs = swapHalves(input.substring(0, half), maxDepth, depth);
			String rhs = swapHalves(input.substring(half, str_len), maxDepth, depth);
			ret_str = new StringBuffer().append(rhs).append(lhs).toString();
		} else {
			ret_str = input;
		}
		return ret_str;
	}

	private void showNext() {
		if (this.app.fallbackLocale) {
			this.app.settingsForm.returnScreen = this.app.settings;
			this.app.display.setCurrent(this.app.settingsForm);
		}
		else {
			this.app.display.setCurrent(this.app.settings);
		}
	}
	
	protected final void keyPressed(int key) {
		showNext();
	}
	
	public final void commandAction(Command c, Displayable d) {
		if (d == this) {
			if (c == this.okCommand) {
				showNext();
			}
		}
	}
}
