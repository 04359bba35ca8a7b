/*
 * Stand-in for the ad SDK's VservManager, which is not available to this build. MainMidlet and
 * SplashCanvas call it; here no ad is shown and no network is used: showAtStart hands over to
 * the app at once, and showAtEnd ends the MIDlet at once. Only the members the callers use are
 * present.
 */
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

	/** Becomes true once the start flow is over; MainMidlet reads it in startApp and pauseApp. */
	public static boolean startMainApp = false;

	private final MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	/**
	 * No ad: sets startMainApp and runs the MIDlet's public startMainApp() at once, on the
	 * calling thread (inside startApp). The SDK only knows a MIDlet, so the method is found by
	 * name through reflection.
	 */
	public void showAtStart() {
		startMainApp = true;
		try {
			midlet.getClass().getMethod("startMainApp").invoke(midlet);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * No ad: ends the MIDlet. As the MIDP contract asks of a MIDlet that calls notifyDestroyed
	 * (the host will not call destroyApp after it), destroyApp(true) is run first; it is
	 * protected in MIDlet, hence reflection. An exception from it is printed and ignored, as a
	 * host does for an unconditional destroy.
	 */
	public void showAtEnd() {
		try {
			Method destroyApp = MIDlet.class.getDeclaredMethod("destroyApp", boolean.class);
			destroyApp.setAccessible(true);
			destroyApp.invoke(midlet, Boolean.TRUE);
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
		midlet.notifyDestroyed();
	}
}
