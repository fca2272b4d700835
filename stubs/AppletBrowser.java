/*
 * Stand-in for the web browser that hosts the applets: no browser on this machine runs them. Run
 * with the built classes on the class path:
 *   java -cp target/classes stubs/AppletBrowser.java http://localhost:7002/keyinfo.html
 * It fetches the page, reads its <applet> tag, creates that class and gives it this AppletStub
 * (code base: the page's folder; document base: the page) and AppletContext, then calls init and
 * start in a window of the tag's size. showDocument prints the address and shows that page in the
 * same window once the current event is done.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings("removal")
public class AppletBrowser implements AppletStub, AppletContext
{
    final JFrame frame = new JFrame();
    Applet applet;
    URL page;

    public static void main(String[] args) throws Exception
    {
        AppletBrowser browser = new AppletBrowser();
        browser.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        browser.showDocument(new URL(args[0]));
    }

    void show(URL url)
    {
        try (InputStream in = url.openStream())
        {
            String tag = find(new String(in.readAllBytes(), StandardCharsets.UTF_8), "<applet([^>]*)>");
            String code = find(tag, "code=\"([^\"]+)\"").replaceAll("\\.class$", "").replace('/', '.');
            if (applet != null)
            {
                applet.stop();
                applet.destroy();
                frame.getContentPane().remove(applet);
            }
            page = url;
            applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
            applet.setStub(this);
            applet.setPreferredSize(new Dimension(Integer.parseInt(find(tag, "width=\"(\\d+)\"")),
                    Integer.parseInt(find(tag, "height=\"(\\d+)\""))));
            frame.getContentPane().add(applet);
            frame.setTitle(url.toString());
            frame.pack();
            frame.setVisible(true);
            applet.init();
            applet.start();
            frame.validate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    static String find(String text, String regex)
    {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
        return m.find() ? m.group(1) : "";
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase()
    {
        try { return new URL(page, "./"); }
        catch (Exception e) { return page; }
    }
    /**
     * Returns null for every name, unlike a browser, which gives the values of the applet tag's
     * param elements.
     */
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    // AppletContext
    public void showDocument(URL url)
    {
        System.out.println(url);
        SwingUtilities.invokeLater(() -> show(url));
    }
    /**
     * The target is ignored and the page always replaces the current one in the same window,
     * unlike a browser, which honours named targets such as _blank.
     */
    public void showDocument(URL url, String target) { showDocument(url); }
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
