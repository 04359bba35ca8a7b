import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Runs the Vserv ad flow first and starts the game only once VservManager.startMainApp is true;
 * until then pauseApp leaves the game untouched. A resume finds the game started and leaves it.
 */
public class MainMidlet extends MIDlet {
	static Hashtable configHashTable;
	static boolean isStartInstanceRunning = false;
	/** The canvas startMainApp made; a resume after pauseApp keeps it and its thread. */
	private MainCanvas canvas;

	/********
	 * Shows the game canvas and starts its thread.
	 */
	public void startMainApp () {
		try {
			// Any exception while creating the canvas or its thread is only printed, and the
			// display stays as it was.
			canvas = new MainCanvas(this);
			Display.getDisplay(this).setCurrent(canvas);
			Thread gameThread = new Thread(canvas);
			gameThread.start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void pauseMainApp () {
	}
	public void destroyMainApp (boolean unconditional) {
	}

	public void constructorMainApp () {
	}
	public void pauseApp () {
		if (VservManager.startMainApp == true) {
			pauseMainApp();
		}
	}
	public void destroyApp (boolean unconditional) {
		destroyMainApp(unconditional);
	}

	/********
	 * Starts the main application once the ad flow is done; otherwise starts the analytics and ad flow once.
	 */
	protected void startApp () {
		if (VservManager.startMainApp == true) {
			if (canvas == null) startMainApp();
		}
		else {
			// The static flag makes a repeated startApp return at once while the ad flow runs, so
			// the agent and manager are created only once per class load.
			if (isStartInstanceRunning) return;
			isStartInstanceRunning = true;

			// Analytics Settings
			configHashTable = new Hashtable();
			configHashTable.put("analyticsKey", "71");
			configHashTable.put("analyticsName", "OVI_Updates");
			new VservAgent(this, configHashTable).showAtStart();

			// Settings for the static ad shown at start
			configHashTable = new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("staticAdTemplate", "staticAd_start.txt");
			configHashTable.put("zoneId", "5252");
			configHashTable.put("cancelLabel", "Continue"); // Label of the Continue button
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("showAt", "both");
			configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("showAds", "true");

			VservManager vservManager = new VservManager(this, configHashTable);
			vservManager.showAtStart();
		}
		
	}
}
