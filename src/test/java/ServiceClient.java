import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;

/**
 * Test helpers around the photo service stand-in: starts it and points the app at it, registers
 * users and uploads photos as other users of the service would, and fills the app's forms.
 */
final class ServiceClient {
	private ServiceClient() {
	}

	/** Starts the service on the port (0: a free one) and points the app's service.url at it. */
	static PhotoService start(int port) throws Exception {
		PhotoService service = PhotoService.start(port);
		System.setProperty("service.url", "http://127.0.0.1:" + service.port() + "/service/get_base.aspx?geturlbase=1");
		return service;
	}

	static String api(PhotoService service) {
		return "http://127.0.0.1:" + service.port() + "/service/api.aspx?";
	}

	/** A request of another user of the service; returns the reply. */
	static String get(PhotoService service, String query) throws Exception {
		return new String(read(new URL(api(service) + query).openStream()), "ISO-8859-1");
	}

	static int register(PhotoService service, String name) throws Exception {
		Matcher m = Pattern.compile("user_id:(\\d+)#").matcher(get(service, "screentype=1&user_name=" + name));
		m.find();
		return Integer.parseInt(m.group(1));
	}

	/** Uploads a 160x120 photo of one colour for the user, as the app's upload does. */
	static void upload(PhotoService service, int userId, int rgb) throws Exception {
		BufferedImage photo = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = photo.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 160, 120);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(photo, "jpeg", jpeg);
		HttpURLConnection con = (HttpURLConnection) new URL(api(service) + "screentype=4&user_id=" + userId).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=XX");
		OutputStream out = con.getOutputStream();
		out.write(("--XX\r\nContent-Disposition: form-data; name=\"uploadedfile\"; filename=\"p.jpg\"\r\n"
				+ "Content-Type: image/jpeg\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(jpeg.toByteArray());
		out.write("\r\n--XX--\r\n".getBytes("ISO-8859-1"));
		out.close();
		read(con.getInputStream());
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}

	/** Types the text into the form the app shows and gives its SUBMIT command. */
	static void submit(MainCanvas canvas, String text) throws Exception {
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		for (int i = 0; i < 100 && !(display.getCurrent() instanceof Form); i++) {
			Thread.sleep(50);
		}
		Form form = (Form) display.getCurrent();
		((TextField) form.get(0)).setString(text);
		TestDevice.command(form, "SUBMIT");
		// The app shows the canvas again; wait for it so a later form is not taken for this one.
		for (int wait = 0; wait < 100 && display.getCurrent() == form; wait++) {
			Thread.sleep(50);
		}
	}

	/** A field of the canvas that no accessor shows. */
	static Object field(MainCanvas canvas, String name) throws Exception {
		Field field = MainCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(canvas);
	}

	/** The colour the screen shows at a point. */
	static int shown(MainCanvas canvas, int x, int y) {
		Image screen = Image.createImage(320, 240);
		canvas.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}
}
