import javax.microedition.lcdui.Display;

final class SnapshotTask extends Thread
{
	private final VideoCaptureCanvas ___the_instance;

	SnapshotTask(final VideoCaptureCanvas that)
	{
		___the_instance = that;
	}

	public final void run()
	{
		try
		{
			boolean flag = ___the_instance.takeSnapshot();
			// The preview stops whether or not the capture succeeded.
			___the_instance.stopPreview();
			if (!flag)
			{
				return;
			}
			Display.getDisplay(___the_instance.midlet).setCurrent(___the_instance.mainCanvas);
			Thread.sleep(200);
			___the_instance.mainCanvas.setCoverImage(___the_instance.consumeSnapshot());

			int w = ___the_instance.mainCanvas.bannerImage.getWidth();
			int h = ___the_instance.mainCanvas.bannerImage.getHeight();

			int maxWidth = ___the_instance.mainCanvas.getScreenWidth();

			// Keeps the aspect ratio. For example, 640x480 scaled to a width of 240 gives a height
			// of 180. A width of 0 throws ArithmeticException, which the catch below turns into
			// the exit path.
			int maxHeight = (h * maxWidth) / w;
			___the_instance.mainCanvas.bannerImage = VideoCaptureCanvas.scaleImage(___the_instance, ___the_instance.mainCanvas.bannerImage, maxWidth, maxHeight);

			MainCanvas.screenState = 47;

		}
		catch (Exception exception)
		{
			___the_instance.stopPreview();
			Display.getDisplay(___the_instance.midlet).setCurrent(___the_instance.mainCanvas);
			MainCanvas.screenState = 8;
		}
		catch (OutOfMemoryError allTheory)
		{
			___the_instance.stopPreview();
			Display.getDisplay(___the_instance.midlet).setCurrent(___the_instance.mainCanvas);
			MainCanvas.screenState = 8;
		}
		finally
		{
			System.gc();
		}
	}
}
