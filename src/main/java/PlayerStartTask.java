/*
 * Starts the camera preview of a VideoCaptureCanvas, either on a new thread through start() or on
 * the caller's own thread through run().
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

final class PlayerStartTask extends Thread
{
	private final VideoCaptureCanvas parent;

	PlayerStartTask(VideoCaptureCanvas canvas)
	{
		parent = canvas;
	}

	public final void run()
	{
		if (parent.player != null && VideoCaptureCanvas.getVideoControl(parent) != null
				&& parent.player.getState() != Player.STARTED)
		{
			VideoCaptureCanvas.getVideoControl(parent).setVisible(true);
			try
			{
				parent.player.start();
			}
			catch (MediaException e)
			{
				Display.getDisplay(parent.midlet).setCurrent(parent.mainCanvas);

				MainCanvas.screenState = 8;

				System.out.println("" + e.toString());
			}
			return;
		}
		// Reached when there is no player or video control, or the player is already started;
		// startPlayer returns at once whenever a player exists.
		VideoCaptureCanvas.initPlayer(parent);

	}
}
