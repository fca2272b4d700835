/*
 * Returns, in document order, the text between each case-insensitive <tag> and </tag> pair, with
 * attributes and nesting not handled.
 */
package utilities;

import java.util.Vector;

public class XMLParser {

  public Vector getXMLTagValue(String xml, String tag) throws Exception
	{
        String XMLLeft = xml;
		Vector vt = new Vector();
		String OpenTag = "<"+tag+">";
		String CloseTag = "</"+tag+">";
		int	OpenInx = XMLLeft.toLowerCase().indexOf(OpenTag.toLowerCase());
		while ( OpenInx != -1 )
		{
			int CloseInx = XMLLeft.toLowerCase().indexOf(CloseTag.toLowerCase());
			// A missing close tag, or one before the open tag, throws. For example,
			// "<a>1</a><a>2</a>" with tag a yields [1, 2].
			if ( (CloseInx == -1) || (CloseInx < OpenInx))
				throw new Exception("Parse Error");
			vt.addElement(XMLLeft.substring(OpenInx + OpenTag.length() , CloseInx));
			try
			{
				XMLLeft = XMLLeft.substring(CloseInx + CloseTag.length());
			}
			catch(Exception e) { XMLLeft="";}
			OpenInx = XMLLeft.toLowerCase().indexOf(OpenTag.toLowerCase());
		}
		return vt;
	}
}
