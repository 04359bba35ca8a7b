/*
 * Captures a frame from a VideoCaptureCanvas preview on its own thread, gives it to the main
 * canvas scaled to the screen width and sets screen state 47. Any exception or out-of-memory error
 * instead stops the preview and returns to the main canvas with state 8.
 */
import javax.microedition.lcdui.Display;

final class SnapshotTask extends Thread
{
	private final VideoCaptureCanvas parent;

	SnapshotTask(final VideoCaptureCanvas canvas)
	{
		parent = canvas;
	}

	public final void run()
	{
		try
		{
			boolean captured = parent.takeSnapshot();
			parent.stopPreview();
			if (!captured)
			{
				return;
			}
			Display.getDisplay(parent.midlet).setCurrent(parent.mainCanvas);
			Thread.sleep(200);
			parent.mainCanvas.setPickedPhoto(parent.consumeSnapshot());

			int w = parent.mainCanvas.pickedPhoto.getWidth();
			int h = parent.mainCanvas.pickedPhoto.getHeight();

			int maxWidth = parent.mainCanvas.getScreenWidth();

			// Keeps the aspect ratio: a 640x480 photo on a 240-wide screen gets height 480*240/640
			// = 180.
			int maxHeight = (h * maxWidth) / w;
			parent.mainCanvas.pickedPhoto = VideoCaptureCanvas.scaleImage(parent, parent.mainCanvas.pickedPhoto, maxWidth, maxHeight);

			MainCanvas.screenState = 47;

		}
		catch (Exception exception)
		{
			parent.stopPreview();
			Display.getDisplay(parent.midlet).setCurrent(parent.mainCanvas);
			MainCanvas.screenState = 8;
		}
		catch (OutOfMemoryError e)
		{
			parent.stopPreview();
			Display.getDisplay(parent.midlet).setCurrent(parent.mainCanvas);
			MainCanvas.screenState = 8;
		}
		finally
		{
			System.gc();
		}
	}
}
