/*
 * Runs one HTTP fetch of request.url on its own thread and hands the result to the request's
 * listener. The body is read byte by byte into a string, stored in request.responseText and passed
 * to deliverResult, which uses request.state to choose whether the listener gets that text or an
 * image decoded from it. Failures set request.cancelled, and also connectionFailed when no stream
 * opens, and are reported through the listener's showError with connectionErrorText or
 * serverErrorText. All input and output goes through fields of the shared request object, which
 * this thread both reads and writes.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches the URL held in request.url on its own thread and hands the body to the listener
 * according to request.state.
 */
final class HttpFetchThread extends Thread {

	/**
	 * Shared with the caller: url, state, listener and the error texts are read from it, and
	 * responseText, cancelled and connectionFailed are written back to it.
	 */
	private final NetworkController request;

	HttpFetchThread(NetworkController request) {
		this.request = request;
	}

	public final void run() {
		InputStream reader = null;
		HttpConnection con = null;
		int ch;
		StringBuffer buf;
		// A request cancelled before the thread runs does nothing, with no error report.
		if (!request.cancelled) {
			try {
				buf = new StringBuffer();
				try {
					// If opening fails, the exception is swallowed and con stays null, so the
					// openInputStream call below throws and takes the connection-error path.
					con = (HttpConnection) Connector.open(request.url);
				}
				catch (Exception e) {
				}
				try {
					reader = con.openInputStream();
				}
				catch (Exception e) {
					// Setting connectionFailed skips the read and the delivery below.
					request.connectionFailed = true;
					request.cancelled = true;
					request.listener.showError (request.connectionErrorText);
				}
				if (!request.connectionFailed) {
					// getLength returns -1 when the server sends no content length, which selects
					// the read-to-end loop below.
					long length = con.getLength();
					// A status other than 200 OK takes the server-error path below.
					if (con.getResponseCode() != HttpConnection.HTTP_OK) {
						throw new IOException(request.serverErrorText);
					}
					if (length != -1) {
						// With a known length the loop makes exactly that many reads; once the
						// stream ends, the remaining reads return -1 and append nothing, so a
						// short body ends early without an error.
						for (int i = 0; i < length; i++) {
							if ((ch = reader.read()) != -1) {
								// Each byte becomes one char in the range 0 to 255, which lets the
								// ISO-8859-1 getBytes in deliverResult restore the original bytes.
								buf.append((char)ch);
							}
						}
					}
					else {
						while ((ch = reader.read()) != -1) {
							reader.available();
							buf.append((char)ch);
						}
					}

					try {
						// Stored before delivery, so the text is kept even if the listener then
						// throws.
						request.responseText = buf.toString();
						deliverResult(request.responseText, request.state);
					}
					catch (Exception e) {
						// Text states do not catch exceptions themselves, so an exception from the
						// listener lands here and is reported as a server error.
						request.cancelled = true;
						request.listener.showError (request.serverErrorText);
					}

					// These closes run only on the success path; the IOException handler below
					// closes for the failure path.
					reader.close();
					con.close();
				}
			}
			catch (IOException e) {
				// Reached by the non-200 check above or by an I/O error during reading.
				request.listener.showError (request.serverErrorText);
				request.cancelled = true;
				try {
					if (reader != null) reader.close();
					if (con != null) con.close();
				}
				catch (IOException closing) {
				}
				// With a null result the text states call nothing, and the image states fail on
				// result.getBytes and only print the trace, so the listener gets no reply.
				if (!request.connectionFailed) {
					deliverResult(null, request.state);
				}
			}
		}
	}

	/**
	 * Passes the fetched text, or an image decoded from it, to the listener
	 * according to the request state.
	 * @param result
	 * @param state
	 */
	private void deliverResult(String result, int state) {
		// States 1, 3, 5, 7, 9, 11, 13, 14, 16, 17 and 18 deliver text, and 2, 4, 6, 8, 10, 12 and
		// 15 deliver an image; any other state delivers nothing. The state is passed back to the
		// listener as the third argument.
		switch (state) {
			case 1:
				// A null or empty body sends no callback for a text state.
				if (result != null && result.length() > 0) {
					request.listener.handleResponse (null, result, 1);
				}
				break;
			case 2:	//String image textual data
				try {
					// ISO-8859-1 maps each char back to a single byte, so the byte count equals
					// result.length(), which is then used as the image length.
					byte[] imageTextBytes = result.getBytes("ISO-8859-1");
					Image resourceImage = Image.createImage(imageTextBytes, 0, result.length());
					if (resourceImage != null) {
						request.listener.handleResponse (resourceImage, null, 2);
					}
				}
				catch (Exception e) {
					// Undecodable image data ends here, and the listener receives no callback.
					e.printStackTrace();
				}
				break;
			case 3:
				if (result != null && result.length() > 0) {
					request.listener.handleResponse (null, result, 3);
				}
				break;
			case 4:	//String image textual data
				try {
					byte[] imageTextBytes = result.getBytes("ISO-8859-1");
					Image resourceImage = Image.createImage(imageTextBytes, 0, result.length());
					if (resourceImage != null) {
						request.listener.handleResponse (resourceImage, null, 4);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5:
				if (result != null && result.length() > 0) {
					request.listener.handleResponse (null, result, 5);
				}
				break;
			case 6:	//String image textual data
				try {
					byte[] imageTextBytes = result.getBytes("ISO-8859-1");
					Image resourceImage = Image.createImage(imageTextBytes, 0, result.length());
					if (resourceImage != null) {
						request.listener.handleResponse (resourceImage, null, 6);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				if (result != null && result.length() > 0) {
					request.listener.handleResponse (null, result, 7);
				}
				break;
			case 8:	//String image textual data
				try {
					byte[] imageTextBytes = result.getBytes("ISO-8859-1");
					Image resourceImage = Image.createImage(imageTextBytes, 0, result.length());
					if (resourceImage != null) {
						request.listener.handleResponse (resourceImage, null, 8);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 9:
				if (result != null && result.length() > 0) {
					request.listener.handleResponse (null, result, 9);
				}
				break;
			case 10:	//String image textual data
				try {
					byte[] imageTextBytes = result.getBytes("ISO-8859-1");
					Image resourceImage = Image.createImage(imageTextBytes, 0, result.length());
					if (resourceImage != null) {
						// States 10 and 12 pass an empty string instead of null as the text
						// argument.
						request.listener.handleResponse (resourceImage, "", 10);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 11:
				if (result != null && result.length() > 0) {
					request.listener.handleResponse (null, result, 11);
				}
				break;
			case 12:	//String image textual data
				try {
					byte[] imageTextBytes = result.getBytes("ISO-8859-1");
					Image resourceImage = Image.createImage(imageTextBytes, 0, result.length());
					if (resourceImage != null) {
						request.listener.handleResponse (resourceImage, "", 12);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 13:
				if (result != null && result.length() > 0) {
					request.listener.handleResponse (null, result, 13);
				}
				break;
			case 14:
				if (result != null && result.length() > 0) {
					request.listener.handleResponse (null, result, 14);
				}
				break;
			case 15:	//String image textual data
				try {
					byte[] imageTextBytes = result.getBytes("ISO-8859-1");
					Image resourceImage = Image.createImage(imageTextBytes, 0, result.length());
					if (resourceImage != null) {
						request.listener.handleResponse (resourceImage, null, 15);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 16:
				if (result != null && result.length() > 0) {
					request.listener.handleResponse (null, result, 16);
				}
				break;
			case 17:
				if (result != null && result.length() > 0) {
					request.listener.handleResponse (null, result, 17);
				}
				break;
			case 18:
				if (result != null && result.length() > 0) {
					request.listener.handleResponse (null, result, 18);
				}
				break;
		}
	}

}
