/*
 * Carries one exchange with the page's server, called as open, send, recv, close. A connection
 * failure leaves the streams null, so send writes nothing and recv returns null, which isError
 * reports; nothing is thrown. constructMessage and splitMessage build and read the field lists.
 */
package utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Builds and splits the configuration messages and carries them, one line each way, to the server
 * that serves the page. Connection failures are not thrown: they end in no reply, which isError
 * reports.
 */
public class CMessage
{
	public static final int UPDATE_HELLO = 10;
	public static final int UPDATE_FIELDS = 11;
	public static final int UPDATE_COMMIT = 12;

	private Socket socket;
	private PrintWriter out;
	private BufferedReader in;

	/**
	 * Joins the text of the elements with sep, e.g. [10, "2.0", ""] and "###" give "10###2.0###".
	 */
	public String constructMessage(String sep, Vector elements)
	{
		StringBuffer msg = new StringBuffer();
		for (int i = 0; i < elements.size(); i++)
		{
			if (i > 0)
				msg.append(sep);
			msg.append(elements.elementAt(i));
		}
		return msg.toString();
	}

	/**
	 * The fields of text between the separators, empty ones kept. sep is plain text.
	 */
	public Vector splitMessage(String sep, String text)
	{
		Vector fields = new Vector(2, 1);
		// Pattern.quote keeps a separator such as "$$$" literal instead of regex anchors, and
		// limit -1 keeps trailing empty fields: "a.b$$$$$$7$$$" gives a.b, "", 7, "". Empty text
		// gives one empty field.
		for (String field : text.split(Pattern.quote(sep), -1))
			fields.addElement(field);
		return fields;
	}

	/**
	 * True for no reply, or for a reply whose first field is not a whole number.
	 */
	public boolean isError(String sep, String reply)
	{
		if (reply == null || reply.length() == 0)
			return true;
		try
		{
			// split always yields at least one field, so elementAt(0) exists; "ERROR###bad
			// session" fails to parse and is an error, while "21###0###77" is not.
			Integer.parseInt(splitMessage(sep, reply).elementAt(0).toString());
			return false;
		}
		catch (NumberFormatException e)
		{
			return true;
		}
	}

	/**
	 * Connects to the host and port of the code base.
	 */
	public void open(URL codeBase)
	{
		try
		{
			// A URL without an explicit port reports -1, so the scheme's default is used, e.g. 80
			// for http.
			int port = codeBase.getPort() == -1 ? codeBase.getDefaultPort() : codeBase.getPort();
			socket = new Socket(codeBase.getHost(), port);
			// Auto-flush sends each println at once, before recv waits for the reply.
			out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			close();
		}
	}

	public void send(String msg)
	{
		if (out != null)
			out.println(msg);
	}

	/**
	 * The reply line, or null when there is none.
	 */
	public String recv()
	{
		try
		{
			// readLine blocks with no timeout until a line or the end of the stream; a server that
			// closes without answering gives null.
			return in == null ? null : in.readLine();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public void close()
	{
		try
		{
			if (socket != null)
				socket.close();
		}
		catch (IOException e)
		{
		}
		socket = null;
		out = null;
		in = null;
	}
}
