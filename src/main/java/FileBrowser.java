/*
 * Lists the device file system with the FileConnection API and hands a chosen picture to the
 * owning MainCanvas. commandAction drives navigation: Open stores the highlighted entry in
 * selectedName and calls loadPath, Back trims the last segment of currentPath, and Home returns to
 * the owner. loadPath joins currentPath and selectedName into a URL; a directory's entries are
 * appended to this list, while a file is decoded, scaled to screen width by scaleImage and passed
 * to the owner. A null currentPath means the registry roots are listed next. loadPath only
 * appends, so each caller clears the list with deleteAll first.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemListener;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public final class FileBrowser extends List implements Runnable,
		FileSystemListener, CommandListener {

	private Image preview = null;
	/**
	 * Static, so the last MIDlet passed to any instance supplies the Display for every screen
	 * switch.
	 */
	private static MIDlet midlet;
	/**
	 * Prefix of every URL built here; Back compares currentPath with it to tell when the top has
	 * been reached.
	 */
	private String rootPath = "file:///";
	private Command backCommand = new Command("Back", Command.SCREEN, 1);
	private Command openCommand = new Command("Open", Command.EXIT, 2);
	private Command homeCommand = new Command("Home", Command.SCREEN, 3);
	/**
	 * Null until roots are listed; afterwards a URL ending in '/' that selectedName is appended
	 * to.
	 */
	public String currentPath = null;
	/**
	 * Entry name picked by Open; it is cleared once a directory is entered so the next URL is the
	 * directory itself.
	 */
	private String selectedName = null;
	private FileConnection currentConnection = null;
	private FileConnection selectedConnection = null;
	private MainCanvas owner;
	private boolean loading = false;

	FileBrowser(MIDlet app, MainCanvas canvas) {
		super("File List", List.IMPLICIT);
		owner = canvas;
		midlet = app;
		rootPath = "file:///";
		currentPath = null;
		selectedName = null;
		currentConnection = null;
		selectedConnection = null;

		setCommandListener(this);
		addCommand(backCommand);

		setCommandListener(this);
		addCommand(openCommand);

		setCommandListener(this);
		addCommand(homeCommand);

		setCommandListener(this);
	}

	protected final void loadPath() {
		loading = true;
		// First call or after a reset: show the registry roots and make rootPath the current
		// level.
		if (currentPath == null) {
			Enumeration roots = FileSystemRegistry.listRoots();
			currentPath = rootPath;
			setTitle(currentPath);
			while (roots.hasMoreElements()) {
				String rootName = (String) roots.nextElement();
				append(rootName, null);
			}
			Display.getDisplay(midlet).setCurrent(this);
		} else {
			if (null != selectedName) {
				setTitle(currentPath + selectedName);
			} else {
				setTitle(currentPath);
			}

			try {
				// The URL is currentPath plus the picked name when one is set, otherwise
				// currentPath alone (Back reloads that way).
				if (null != selectedName) {
					currentConnection = (FileConnection) Connector.open(
							currentPath + selectedName, Connector.READ);
				} else {
					currentConnection = (FileConnection) Connector.open(
							currentPath, Connector.READ);
				}
				if (currentConnection.isDirectory()) {
					if (null != selectedName) {
						currentPath = currentPath + selectedName;
						selectedName = null;
					}
					try {
						Enumeration fileEnum = currentConnection.list();

						while (fileEnum.hasMoreElements()) {
							append((String) fileEnum.nextElement(), null);
						}
					} catch (Exception e) {
						// A listing failure is only printed, so the list may show a partial or
						// empty directory.
						System.out.print(e.toString());
					}
					Display.getDisplay(midlet).setCurrent(this);
					try {
						if (currentConnection != null) {
							currentConnection.close();
							currentConnection = null;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				} else {
					InputStream inputStream = null;
					try {
						String path = currentPath + selectedName;
						// Names ending in "mp4" are not decoded; the owner is shown with
						// screenState 5 and the browser resets to the roots.
						if (path.endsWith("mp4")) {
							currentPath = null;
							selectedName = null;
							Display.getDisplay(midlet).setCurrent(owner);
							owner.screenState = 5;
							owner.ignoreNextInput = true;
							return;
						}
						selectedConnection = (FileConnection) Connector
								.open(currentPath + selectedName, Connector.READ);
						inputStream = currentConnection
								.openInputStream();
						// Decoding failure lands in the catch below, which sets
						// owner.actionPending so the next Open goes to screenState 8.
						preview = Image.createImage(inputStream);
						Display.getDisplay(midlet).setCurrent(owner);
						Thread.sleep(200);
						owner.setPickedPhoto(preview);
						int w = owner.pickedPhoto.getWidth();
						int h = owner.pickedPhoto.getHeight();
						owner.ignoreNextInput = true;
						// resize image to fullscreen
						int maxWidth = owner.getScreenWidth();
						// Keeps the aspect ratio: a 640x480 photo on a 240-wide screen gives 480 *
						// 240 / 640 = 180 rows.
						int newHeight = h * maxWidth / w;
						owner.pickedPhoto = scaleImage(
								owner.pickedPhoto, maxWidth, newHeight);
						owner.screenState = 47;
						// Resetting currentPath makes the next loadPath start again from the
						// roots.
						currentPath = null;
						inputStream.close();
						selectedConnection.close();
					} catch (Exception e) {
						owner.actionPending = true;
						try {
							if (inputStream != null) inputStream.close();
							if (selectedConnection != null) selectedConnection.close();
						} catch (IOException ex) {
						}
					} finally {
						// currentConnection is closed on every file outcome, success or failure.
						try {
							currentConnection.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		loading = false;
	}

	/**
	 * Nearest-neighbour scale that draws the whole source, clipped to one target pixel, so that
	 * source pixel (j*w/newWidth, i*h/newHeight) lands at (j, i). It costs newWidth*newHeight draw calls.
	 */
	private static Image scaleImage(Image src, int newWidth, int newHeight) {
		int w = src.getWidth();
		int h = src.getHeight();
		Image image = Image.createImage(newWidth, newHeight);
		Graphics graphics = image.getGraphics();
		for (int i = 0; i < newHeight; i++) {
			for (int j = 0; j < newWidth; j++) {
				graphics.setClip(j, i, 1, 1);
				// Example: w 640, newWidth 240, j 1 gives source x 2, so the draw offset is 1 - 2 = -1.
				int dx = j - (j * w / newWidth);
				int dy = i - (i * h / newHeight);
				graphics.drawImage(src, dx, dy, Graphics.LEFT | Graphics.TOP);
			}
		}
		// Copying the mutable canvas into an immutable Image is what the caller receives.
		return Image.createImage(image);
	}

	public final void commandAction(Command command, Displayable screen) {
		if (command == openCommand) {
			if (!owner.actionPending) {
				try {
					// With an empty list getSelectedIndex is -1, getString throws, and the catch
					// returns to the owner with screenState 5.
					selectedName = getString(getSelectedIndex());
					deleteAll();
					loadPath();
				} catch (Exception e) {
					currentPath = null;
					selectedName = null;
					Display.getDisplay(midlet).setCurrent(owner);
					owner.screenState = 5;
					owner.ignoreNextInput = true;
				}
			} else {
				// A previous load failed, so instead of browsing the owner is shown with
				// screenState 8.
				currentPath = null;
				selectedName = null;
				try {
					owner.screenState = 8;
					Display.getDisplay(midlet).setCurrent(owner);
				} catch (Exception e) {
					currentPath = null;
					selectedName = null;
					Display.getDisplay(midlet).setCurrent(owner);
					owner.screenState = 5;
					owner.ignoreNextInput = true;
				}
			}
		}
		if (command == homeCommand) {
			currentPath = null;
			selectedName = null;
			try {
				deleteAll();
				owner.screenState = 5;
				owner.ignoreNextInput = true;
				Display.getDisplay(midlet).setCurrent(owner);
			} catch (Exception e) {
				currentPath = null;
				selectedName = null;
				Display.getDisplay(midlet).setCurrent(owner);
				owner.screenState = 5;
				owner.ignoreNextInput = true;
			}
		}
		if (command == backCommand) {
			System.out.println(currentPath.equals(rootPath));
			if (currentPath.equals(rootPath)) {
				try {
					deleteAll();
					currentPath = null;
					Display.getDisplay(midlet).setCurrent(owner);
					owner.screenState = 5;
					owner.ignoreNextInput = true;
				} catch (Exception e) {
					currentPath = null;
					selectedName = null;
					Display.getDisplay(midlet).setCurrent(owner);
					owner.screenState = 5;
					owner.ignoreNextInput = true;
				}
			} else if (!currentPath.equals(rootPath)) {
				int index = currentPath.lastIndexOf('/',
						currentPath.length() - 2);
				currentPath = currentPath.substring(0, index + 1);
				if (currentPath.equals(rootPath)) {
					currentPath = null;
				}
				deleteAll();
				loadPath();
			}
		}
	}

	/**
	 * Root insertions and removals are ignored; the list is only refreshed by the commands.
	 */
	public final void rootChanged(int state, String rootName) {
	}

	public final void run() {
	}
}
