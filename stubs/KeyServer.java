/*
 * Stand-in for the licence-key server, which drives hardware keys and can't be had here. Run from
 * the project's root:  java stubs/KeyServer.java [port] [data folder]   (7002 and stubs/data by
 * default). On localhost it serves the pages of src/main/webapp and the XML files of the data
 * folder over HTTP ("/" gives keyinfo.html; a query is ignored when picking the file). The XML
 * files stand for what the keys would report. On the same port it answers the configuration
 * messages of utilities.CMessage and writes the fields and users they carry into
 * sntlconfigsrvr.xml.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KeyServer
{
    static final String CONFIG = "sntlconfigsrvr.xml";
    static final Map<String, String> TAGS = Map.of("30", "LogErrors", "31", "ConfigureLicenseMonitorPort",
            "32", "ConfigurePort", "33", "LogClientRequestResponse", "34", "Protocols");
    // The protocol names of utilities.ConstantElements, with the flag bit each is sent as.
    static final String[] PROTOCOLS = {"TCP/IPv4", "TCP/IPv6", "IPX", "NetBEUI"};
    static final int[] BITS = {1, 8, 4, 2};

    static Path data;
    static Path pages = Path.of("src/main/webapp");
    static String session;
    static int lastSession;

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7002;
        data = Path.of(args.length > 1 ? args[1] : "stubs/data");
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Key server stand-in on http://localhost:" + port + "/ with " + data);
        while (true)
        {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket)
    {
        try (socket)
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            String line = in.readLine();
            if (line == null)
                return;
            if (!line.startsWith("GET "))
            {
                out.write((answer(line) + "\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine())
                ;
            String path = line.split(" ")[1].replaceAll("\\?.*", "");
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.isEmpty())
                name = "keyinfo.html";
            Path file = Files.exists(data.resolve(name)) ? data.resolve(name) : pages.resolve(name);
            if (!Files.exists(file))
            {
                out.write("HTTP/1.0 404 Not Found\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String type = name.endsWith(".html") ? "text/html" : "text/xml";
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * hello: 10###version###  gets 20###0###<new session>
     * fields: 11###<n>###<session>!!!<n tags>!!!<n values joined by $$$>  gets 21###0###<session>
     * commit: 12###<n>###<session>!!!35!!!<n users joined by $$$>  gets 22###0###<session>
     */
    static synchronized String answer(String message)
    {
        System.out.println("message: " + message);
        try
        {
            String[] fields = message.split(Pattern.quote("###"), -1);
            if (fields[0].equals("10"))
            {
                session = String.valueOf(++lastSession);
                return "20###0###" + session;
            }
            String[] inner = fields[2].split(Pattern.quote("!!!"), -1);
            if (session == null || !inner[0].equals(session) || !(fields[0].equals("11") || fields[0].equals("12")))
                return "ERROR###unknown message or session";
            int count = Integer.parseInt(fields[1]);
            Document doc = load();
            if (fields[0].equals("11"))
            {
                String[] values = inner[count + 1].split(Pattern.quote("$$$"), -1);
                for (int i = 0; i < count; i++)
                {
                    String tag = TAGS.get(inner[i + 1]);
                    set(doc, tag, tag.equals("Protocols") ? protocols(Integer.parseInt(values[i])) : values[i]);
                }
                save(doc);
                return "21###0###" + session;
            }
            String[] users = inner[2].split(Pattern.quote("$$$"), -1);
            if (count > 0)
            {
                NodeList old = doc.getElementsByTagName("AuthorizedUser");
                while (old.getLength() > 0)
                    old.item(0).getParentNode().removeChild(old.item(0));
                for (int i = 0; i < count && !users[0].equals("REMOVE_ALL_USERS"); i++)
                    doc.getDocumentElement().appendChild(doc.createElement("AuthorizedUser")).setTextContent(users[i].trim());
                save(doc);
            }
            String reply = "22###0###" + session;
            session = null;
            return reply;
        }
        catch (Exception e)
        {
            return "ERROR###" + e;
        }
    }

    static String protocols(int bits)
    {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < BITS.length; i++)
            if ((bits & BITS[i]) != 0)
                names.append(names.length() > 0 ? "," : "").append(PROTOCOLS[i]);
        return names.toString();
    }

    static void set(Document doc, String tag, String value)
    {
        Node node = doc.getElementsByTagName(tag).item(0);
        if (node == null)
            node = doc.getDocumentElement().appendChild(doc.createElement(tag));
        node.setTextContent(value);
    }

    static Document load() throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data.resolve(CONFIG).toFile());
        // The blanks between elements go, so that save indents the file anew.
        NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath()
                .evaluate("//text()[normalize-space()='']", doc, XPathConstants.NODESET);
        for (int i = 0; i < blanks.getLength(); i++)
            blanks.item(i).getParentNode().removeChild(blanks.item(i));
        return doc;
    }

    static void save(Document doc) throws Exception
    {
        Transformer out = TransformerFactory.newInstance().newTransformer();
        out.setOutputProperty(OutputKeys.INDENT, "yes");
        out.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        out.transform(new DOMSource(doc), new StreamResult(data.resolve(CONFIG).toFile()));
    }
}
