/*
 * Stand-in for MMAPI's (JSR-135) VideoControl, which microemu-midp 2.0.4 lacks. It declares
 * only the members VideoCaptureCanvas, PlayerStartTask and SnapshotTask use, with the standard
 * signatures and constant value. In MMAPI it extends GUIControl, which microemu-midp also lacks,
 * so here it extends Control directly. Implemented by the camera stand-in CameraPlayer.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object arg);

	void setDisplayLocation(int x, int y);

	void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

	int getDisplayWidth();

	int getDisplayHeight();

	void setVisible(boolean visible);

	byte[] getSnapshot(String imageType) throws MediaException;
}
