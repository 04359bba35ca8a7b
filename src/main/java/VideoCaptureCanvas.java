/*
 * Shows a live camera preview on a canvas and captures PNG snapshots from it. The constructor
 * builds an ordered list of snapshot encodings from the video.snapshot.encodings system property.
 * startPlayer tries capture locators until one opens, attaches the video control to this canvas
 * and starts playback. The OK command or the fire key starts a SnapshotTask, and Exit stops the
 * preview and shows the main canvas with state 8. When the player reports STOPPED after having
 * started, a DelayedCallback is scheduled, and its onResult starts the player again on a new
 * thread.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;

public final class VideoCaptureCanvas extends Canvas implements ResultListener, CommandListener, PlayerListener
{
	/**
	 * Tried in this order by startPlayer; the first locator that Manager.createPlayer accepts is
	 * kept.
	 */
	private static String[] captureUrls = {
    "capture://video",
    "capture://image",
    "capture://camera",
    "capture://devcam0",
    "capture://devcam1",
};

/**
 * Appended to each encoding that names no width, the 640/480 pair before the 320/240 pair.
 */
private static String[] sizeSuffixes = {
    "&width=640&height=480",
    "&width=480&height=640",
    "&width=320&height=240",
    "&width=240&height=320",
};

	// objects for video and snapshot
	Player player = null;
	/**
	 * Fetched once from the player in startPlayer and kept; PlayerStartTask reads it through
	 * getVideoControl.
	 */
	private VideoControl videoControl = null;

	// other objects
	private Vector encodings;
	/**
	 * Always this canvas; it is the display target for direct video and the area used for
	 * centring.
	 */
	private Canvas canvas;

	// labels for soft keys
	private Command okCommand = new Command("OK", Command.OK, 0);
	/**
	 * Set by takeSnapshot and cleared by consumeSnapshot, so each capture is handed out once.
	 */
	private Image snapshot;
	private DelayedCallback callback;
	private Command exitCommand = new Command("Exit", Command.EXIT, 1);

	/**
	 * Set by the STARTED player event and cleared by stopPreview.
	 */
	private boolean started;

	MIDlet midlet;

	MainCanvas mainCanvas;

	public VideoCaptureCanvas(MIDlet midlet, MainCanvas mainCanvas)
	{
		started = false;
		this.mainCanvas=mainCanvas;
		this.midlet = midlet;

		this.setFullScreenMode(false);

		callback = new DelayedCallback(this, 0);
		addCommand(okCommand);
		snapshot = null;

		addCommand(exitCommand);
		this.setCommandListener(this);
		canvas = this;
		player = null;
    videoControl = null;
    encodings = null;	
			
			// When the property is null, the encoding list stays empty.
			final String encodingsProperty = System.getProperty("video.snapshot.encodings");
    
    encodings = new Vector();
    
    Vector noWidthEncodings = new Vector();
    
    // pairs of (size, encoding), sorted by the smaller side of the size
    Vector sizedEncodings = new Vector();
    
    if (encodingsProperty != null) {
        String encodingsList = encodingsProperty;
        
        // parse property string and update encoding list
        int spaceIndex;
        int searchIndex = 0;
        // Each pass takes the text from the first "encoding" up to the first space as one entry,
        // then drops everything through that space. The final entry is the whole remaining string.
        // For example, "encoding=jpeg encoding=png&width=160&height=120" yields "encoding=jpeg"
        // and then "encoding=png&width=160&height=120".
        while (encodingsList!=null && ((searchIndex = encodingsList.indexOf("encoding")) != -1)) {
            String encoding;
            if ((spaceIndex = encodingsList.indexOf(' ')) != -1) {
                encoding =  encodingsList.substring(searchIndex, spaceIndex);
                encodingsList = encodingsList.substring(spaceIndex + 1);
            } else {
                encoding = encodingsList;
                encodingsList = null;
            }
            int widthParamIndex;
            if ((widthParamIndex = encoding.indexOf("width")) == -1) {
                noWidthEncodings.addElement(encoding);
            }
            else 
            {
                // The full entry, width and height included, is what gets stored as the encoding.
                String encodingBase = new String(encoding);
                String encodingParams = encoding.substring(widthParamIndex);
                int separatorIndex = encodingParams.indexOf('&');
                // In "width=160&height=120" the width is the text from the first '=' up to the
                // first '&', giving "160". The height then runs from the next '=' to a space or
                // the end, giving "120".
                String widthString = encodingParams.substring(encodingParams.indexOf('=')+1, separatorIndex);
                encodingParams = encodingParams.substring(separatorIndex);
                separatorIndex = encodingParams.indexOf(' ');
                String heightString;
                if (separatorIndex == -1) {
                    heightString = encodingParams.substring(encodingParams.indexOf('=')+1);
                } else {
                    heightString = encodingParams.substring(encodingParams.indexOf('=')+1, separatorIndex);
                }
                // Non-numeric size text throws NumberFormatException out of the constructor.
                int width = Integer.parseInt(widthString);
                int height = Integer.parseInt(heightString);                
                
                // sizedEncodings alternates Point and encoding entries. The scan reads only the
                // Points, skipping each encoding with the extra nextElement. It stops at the first
                // Point whose smaller side is not below the new one, so the order stays ascending
                // by smaller side. A new entry with an equal side goes before the existing one.
                Enumeration sizedEncodingsEnumeration = sizedEncodings.elements();
                int insertionIndex = 0;
                while (sizedEncodingsEnumeration.hasMoreElements()) {
                    final Point point = (Point)sizedEncodingsEnumeration.nextElement();
                    final int pointSmallSide = Math.min(point.x, point.y);
                    final int smallSide = Math.min(height, width);
                    if (smallSide > pointSmallSide) {
                        sizedEncodingsEnumeration.nextElement();
                        insertionIndex += 2;
                        continue;
                    }
                    break;
                }

                // The Point goes in first and its encoding right after it, keeping the pair layout
                // the scan relies on.
                sizedEncodings.insertElementAt(new Point(this, width, height), insertionIndex++);
                sizedEncodings.insertElementAt(encodingBase, insertionIndex);
            }
        }
    }
        
    // Odd indices hold the encoding strings, so sized encodings enter the list smallest first.
    for(int k = 1; k < sizedEncodings.size(); k += 2) {
        encodings.addElement(sizedEncodings.elementAt(k));
    }


    for (int k = 0; k < noWidthEncodings.size(); k++) {
        // With four suffixes, length >> 1 is 2. This loop adds the first two suffixes to every
        // width-less encoding, and the next loop adds the last two.
        for (int m = 0; m < (sizeSuffixes.length >> 1); m++) {
            encodings.addElement(noWidthEncodings.elementAt(k).toString()+sizeSuffixes[m]);
        }
    }

    for (int k = 0; k < noWidthEncodings.size(); k++) {
        for (int m = (sizeSuffixes.length >> 1); m < sizeSuffixes.length ; m++) {
            encodings.addElement(noWidthEncodings.elementAt(k).toString()+sizeSuffixes[m]);
        }
    }
		
	}

	/**
	 * Returns false without capturing when there is no player. If getSnapshot fails, it stops the
	 * preview, shows the main canvas with state 8 and returns false.
	 */
	public final boolean takeSnapshot()
	{
		// Check if Player is set up previously
		if (player == null)
		{
			return false;
		}

		// The restart runs on this thread, so the capture below waits for it.
		if (player.getState() != Player.STARTED)
		{
			new PlayerStartTask(this).run();
		}
		byte[] imageData;

		try
		{
			imageData = videoControl.getSnapshot("encoding=png");
		}
		catch (Exception e)
		{
			stopPreview();
			Display.getDisplay(midlet).setCurrent(mainCanvas);
			MainCanvas.screenState = 8;
			return false;
		}
		// Image.createImage throws if the bytes cannot be decoded. That call sits outside the try,
		// so the exception reaches the caller, and SnapshotTask catches it.
		snapshot = Image.createImage(imageData, 0, imageData.length);
		System.out.println(snapshot.getWidth() + "  " + snapshot.getHeight());
		return true;
	}

	/**
	 * Does nothing when a player already exists. Otherwise it creates a player, realizes it, and
	 * attaches the video control full-screen, or centred if full screen is refused. It then
	 * registers this listener, prefetches and starts. Any exception that escapes stops the preview
	 * and shows the main canvas with state 8.
	 */
	private final void startPlayer()
	{
		try
		{
			if (player != null)
			{
				return;
			}
			int i = 0;
			do
			{
				try
				{
					player = Manager.createPlayer(captureUrls[i]);
				}
				catch (Exception e)
				{
					// If the last locator also fails, the loop breaks with player still null. The
					// realize call then throws NullPointerException, which the outer handler
					// takes.
					i++;
					if (i < captureUrls.length)
					{
						continue;
					}
				}
				break;
			}
			while (true);

			 // show preview in fullscreen mode if possible
			try
			{
				player.realize();
				if (videoControl == null)
				{
					videoControl = (VideoControl) player.getControl("VideoControl");
				}
				videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);

				try
				{
					videoControl.setDisplayFullScreen(true);
				}

				catch (MediaException e)
				{
					// The shift halves the spare space, so a 176-wide canvas showing a 160-wide
					// video gets x = 8.
					videoControl.setDisplayLocation((canvas.getWidth() - videoControl.getDisplayWidth()) >> 1,
					                                (canvas.getHeight() - videoControl.getDisplayHeight()) >> 1);
				}
			}
			catch (IllegalArgumentException e)
			{
				if (player.getState() == Player.CLOSED)
				{
					startPlayer();
				}
			}
			catch (IllegalStateException e)
			{
				startPlayer();
			}
			catch (MediaException ex)
			{
			}

			// The listener is registered before start so that playerUpdate receives the STARTED
			// event that sets started.
			player.addPlayerListener(this);
			videoControl.setVisible(true);
			player.prefetch();
			player.start();
		}
		catch (Exception e)
		{
			stopPreview();
			Display.getDisplay(midlet).setCurrent(mainCanvas);
			MainCanvas.screenState = 8;
		}
	}

	public final void stopPreview()
	{
		// started is cleared before player.stop(), so the STOPPED event that follows does not
		// schedule a restart in playerUpdate. Nothing more happens without a player or control, or
		// when the player is not in STARTED state.
		started = false;
		if (player != null)
		{
			if (videoControl != null)
			{
				if (player.getState() != Player.STARTED)
				{
					return;
				}
				videoControl.setVisible(false);
				try
				{
					player.stop();
				}
				catch (MediaException e)
				{
					Display.getDisplay(midlet).setCurrent(mainCanvas);
					MainCanvas.screenState = 8;
				}
			}
		}
	}

	public final void startPlayerThread()
	{
		// Unlike takeSnapshot, which calls run() directly, this starts the task on a new thread.
		new PlayerStartTask(this).start();
	}

	public final Image consumeSnapshot()
	{
		Image image = snapshot;
		snapshot = null;
		return image;
	}

	/**
	 * Only a wait message is painted here; in direct-video mode the video control draws the
	 * preview over this canvas.
	 */
	protected final void paint(Graphics g)
	{
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xffffff);
		g.drawString("Please wait...", getWidth()>>1, getHeight()>>1, Graphics.BASELINE|Graphics.HCENTER);
	}

	protected final void keyPressed(int key)
	{
		int action = getGameAction(key);
		// The fire key from KeyBindings, or the FIRE game action, acts as the OK command.
		if (key == KeyBindings.fireKey || action == Canvas.FIRE)
		{
			commandAction(okCommand, this);
		}
	}

	public final void commandAction(Command command, Displayable screen)
	{
		if (command.equals(okCommand))
		{
			// The capture runs on a new thread, so this command callback returns without waiting
			// for getSnapshot and scaling.
			new SnapshotTask(this).start();
		}
		else if (command.equals(exitCommand))
		{
			stopPreview();
			Display.getDisplay(midlet).setCurrent(mainCanvas);
			MainCanvas.screenState = 8;
		}
	}

	public final void playerUpdate(Player source, String event, Object eventData)
	{
		System.out.println("PLAYER UPDATE   " + event);
		if (event.equals(PlayerListener.STARTED))
		{
			started = true;
		}
		// Only a stop that follows a start triggers a restart. The old callback is cancelled, a
		// new one is made, and scheduleTask is called with 500 ms and this listener, whose
		// onResult starts the player thread.
		if (event.equals(PlayerListener.STOPPED) && started)
		{
			callback.cancel();
			callback = new DelayedCallback(this, 0);
			DelayedCallback.scheduleTask(500L, this, 0);
		}
	}

	public final void onResult()
	{
		System.out.println("ALEX INSIDE PLAYER TASK");
		startPlayerThread();
	}

	/**
	 * Static access to the private control for PlayerStartTask.
	 */
	static VideoControl getVideoControl(VideoCaptureCanvas canvas)
	{
		return canvas.videoControl;
	}

	/**
	 * Lets PlayerStartTask run the private startPlayer.
	 */
	static void initPlayer(VideoCaptureCanvas canvas)
	{
		canvas.startPlayer();
	}

	/**
	 * Nearest-neighbour scaling: target pixel (x, y) takes source pixel (x*oldWidth/newWidth,
	 * y*oldHeight/newHeight). Going from 640 to 240 wide, target x = 3 maps to source x = 8, so
	 * the image is drawn at x = 3 - 8 = -5.
	 */
	static Image scaleImage(VideoCaptureCanvas canvas, Image image, int newWidth, int newHeight)
	{
		int oldWidth = image.getWidth();
		int oldHeight = image.getHeight();
		Image buffer = Image.createImage(newWidth, newHeight);
		Graphics g = buffer.getGraphics();

		// draw the source image into the buffer one pixel at a time.

		// trick the image that it's positioned at the pixel where we are about to draw.
		// this way the matching source pixel lands in the 1 pixel clip.
		for (int y = 0; y < newHeight; y++)
		{
			for (int x = 0; x < newWidth; x++)
			{
				g.setClip(x, y, 1, 1);
				g.drawImage(image, x - ( (x * oldWidth) / newWidth),
				            y - ( (y * oldHeight) / newHeight),
				            Graphics.LEFT | Graphics.TOP);
			}
		}
		// Image.createImage(Image) returns an immutable copy of the mutable buffer.
		return Image.createImage(buffer);
	}
}
