import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * <p>The class publishes an image as a JPEG to a given URL.<p>
 */
final class ImageUploader
{

	/** Image publishing URL */
	private String publish = null;

	/** Parent game canvas */
	private MainCanvas parent = null;

	/** Filename of the attachment */
	private String attachmentname;

	/** The label sent with the image */
	private String description;

	/** Image to be published as JPEG */
	private Image attachment = null;

	/**
	 * <p>Create the image publishing object.</p>
	 *
	 * @param url URL to publish the image to.
	 */
	ImageUploader(final String url, final MainCanvas _parent)
	{
		parent = _parent;
		publish = url;

	
	}

	/**
	 * <p>Sets the data for publishing.</p>
	 *
	 * @param img Image to attach.
	 * @param filename Name of the image.
	 * @param context Description of the image.
	 */
	public final void setUploadData(final Image img, final String filename, final String context)
	{
		attachment = img;
		attachmentname = filename;
		description = context;
	}

	/**
	 * <p>A synchronous service call that performs the publishing operation.</p>
	 * @return Remote service result.
	 */
	public final String upload()
	{

		StringBuffer strBuff = new StringBuffer();
		HttpConnection publishing = null;
		OutputStream dos = null;
		InputStream is = null;
		try
		{
			Random r = new Random(System.currentTimeMillis());
			// The product overflows int freely. The result is only used as part of the boundary
			// text.
			int delim = SineTables.abs(r.nextInt() * 99999999);
			String _boundary = "---------------------------" + delim;
			String twoHyphens = "--";
			String boundary = _boundary;
			String lineEnd = "\r\n";
			String xx = "";
			// This is the header of the file part; ImageContext writes the JPEG bytes right after
			// it. lastPattern ends that part with CRLF, adds the label part, and closes with the
			// boundary followed by "--".
			xx += twoHyphens + boundary + lineEnd;
			xx += "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"" + attachmentname + "\"" + lineEnd;
			xx += "Content-Type: image/jpg" + lineEnd;

			xx += lineEnd;

			String lastPattern = lineEnd;
			lastPattern += twoHyphens + boundary + lineEnd;
			lastPattern += "Content-Disposition: form-data; name=\"label\"" + lineEnd + lineEnd;
			lastPattern += description;

			lastPattern += lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;

			System.out.println(0);

			publishing = (HttpConnection) Connector.open(publish);

			// Header and method are set before any body is written, while the connection is still
			// in setup state.
			publishing.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			publishing.setRequestMethod(HttpConnection.POST);

			dos = publishing.openOutputStream();

			dos.write(xx.getBytes());

			int quality = 95;

			// writes the image as JPEG to the stream
			new ImageContext(	attachment, quality, dos);

			dos.write(lastPattern.getBytes());

			dos.flush();

			dos.close();

			is = publishing.openInputStream();
			int ch;

			int count = 0;

			// read response from input stream
			while ( ( (ch = is.read()) != -1) & (count++ < 16384))
			{
				strBuff.append( (char) ch);
			}

			is.close();
			publishing.close();
			parent.busy = false;
			MainCanvas.screenState = 51;
			return strBuff.toString();
		}

		catch (IOException e)
		{

			// Returns the exception text as the result; loading and screenState are left as they
			// were, and whatever was opened is closed.
			try
			{
				if (is != null) is.close();
				if (dos != null) dos.close();
				if (publishing != null) publishing.close();
			}
			catch (IOException closing)
			{
			}
			return e.toString();
		}
		 
	}
}
