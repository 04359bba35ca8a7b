/*
 * Stand-in for the ad SDK's analytics agent VservAgent, which is not available to this build.
 * MainMidlet and SplashCanvas call it; here it sends nothing and shows nothing, so the app can
 * be built and run in MicroEmulator without the SDK or a network. Only the members the callers
 * use are present.
 */
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservAgent {

	public VservAgent(MIDlet midlet, Hashtable config) {
	}

	/** Analytics at start: does nothing. */
	public void showAtStart() {
	}

	/** Analytics at end: does nothing. */
	public void showAtEnd() {
	}
}
