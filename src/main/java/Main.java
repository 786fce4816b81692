/*
 * MIDlet entry point that builds every screen once and picks a locale from the record store. It
 * also offers shared helpers for resources, images and tab-separated text. Screens hold this
 * object and reach each other through its public fields. Most resource text is passed through
 * SplashCanvas.swapHalves when read.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Main extends MIDlet{
	
	public Display display;
	public Settings settings;
	public CategoryList categoryList;
	public SplashCanvas splash;
	public SettingsForm settingsForm;
	public RecommendList recommendList;
	public MainMenu mainMenu;
	String locale = null;
	
	public boolean fallbackLocale = false;
	
	public void startApp()
	{
		// startApp also runs after a resume from pause; the null check stops the screens from
		// being rebuilt.
		if(this.display==null)
		{
			this.display = Display.getDisplay(this);
			locale = readLocaleRecord();
			// When no locale was stored or reading failed, "ru" is assumed and fallbackLocale
			// makes the splash screen open the settings form first.
			if(locale==null)
			{
				locale = "ru";
				fallbackLocale = true;
			}
			
			// The splash screen is created first because readResource calls splash.swapHalves.
			this.splash = new SplashCanvas(this);
			this.settingsForm = new SettingsForm(this);
			
			this.settings = new Settings(this);
			
			this.categoryList = new CategoryList(this);
	        this.recommendList = new RecommendList(this);
	        this.mainMenu = new MainMenu(this);
	        this.display.setCurrent(this.splash);
	        	
		}
	}

	public void pauseApp() {}

	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}
	
	public final String readResource(String src)
	{
		InputStream is = null;
		
		String body = null;
		try
		{
			is = this.getClass().getResourceAsStream(src);
			if (is != null)
			{
				DataInputStream din = new DataInputStream(is);
				// readUTF expects the resource to start with a two-byte length followed by
				// modified UTF-8 data.
				body = din.readUTF();
				din.close();
			}
		}
		catch (IOException e)
		{						
			body = null;
		}
		// These three resources are returned as read; every other one goes through swapHalves with
		// a depth limit of 13.
		if(!src.equals("/a") && !src.equals("/costs") && !src.equals("/ops")){
			if (body == null) {
				return null;
			}
			return this.splash.swapHalves(body, 13, 0);
		} else {
			return body;
		}
	}
	
	// Split string by delimiter; text after the last delimiter is dropped
	public static String[] splitString(String splitMe, char delimiter)
	{
		// Example: "a,b,c" with ',' yields {"a","b"}; an empty input yields an empty array.
		Vector parts = new Vector();
		StringBuffer part = new StringBuffer();
		for(int i=0; i< splitMe.length(); i++)
		{
			char ch = splitMe.charAt(i);
			if(ch==delimiter)
			{
				parts.addElement(part.toString());
				part.setLength(0);
			}
			else
				part.append(ch);
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		
		return result;
	}

	public final String[] splitTabbed(String src)
	{
		// The added tab makes the last field count: "x\ty" gives {"x","y"}, and "" gives {""}.
		return Main.splitString(new StringBuffer().append(src).append("\t").toString(), '\t');
	}
	
	private static String readLocaleRecord()
	{
		String locale = null;
		RecordStore rs = null;
		RecordEnumeration re = null;
		byte[] buf = null;
		
		try
		{
			// Creates the store if it is absent and takes the first enumerated record as the
			// locale. Any exception leaves the result null.
			rs = RecordStore.openRecordStore("lbox", true);
			re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement())
			{
				buf = re.nextRecord();
				if (buf != null)
				{
					try
					{
						locale = new String(buf, 0, buf.length, "UTF-8");
					}
					catch (UnsupportedEncodingException e)
					{
						locale = new String(buf, 0, buf.length);
					}
				}
			}
			rs.closeRecordStore();
		}
		catch (Exception ignore) {}
		
		return locale;
	}
	
	protected static Image loadImage(String filename)
	{
		try
		{
			return Image.createImage(filename);
		}
		catch (IOException ioe)
		{
			return null;
		}
	}
}
