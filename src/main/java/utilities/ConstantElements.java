package utilities;

/**
 * Constants shared by the configuration page.
 */
public class ConstantElements
{
	/**
	 * The protocol list, in the order createValueList maps to the flag bits 1, 8, 4 and 2. The
	 * names are matched as substrings of the Protocols text, so none contains another.
	 */
	public static final String[] dataProtocols = {"TCP/IPv4", "TCP/IPv6", "IPX", "NetBEUI"};
}
