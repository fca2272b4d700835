/*
 * Serves as both AppletStub and AppletContext for tests. serving writes the data file and points
 * the code base at its folder, start attaches this host and runs init, and showDocument records
 * each address instead of opening it. Document base and code base are the same folder, and the
 * other context calls do nothing or return null.
 */
package utilities;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * The browser's part for a test: gives an applet its code base and keeps the addresses that the
 * applet asks to show.
 */
@SuppressWarnings("removal")
public class PageHost implements AppletStub, AppletContext
{
    public final URL codeBase;
    /**
     * String forms of the requested addresses in call order, which the tests compare whole.
     */
    public final List<String> shown = new ArrayList<>();

    public PageHost(URL codeBase)
    {
        this.codeBase = codeBase;
    }

    /**
     * A host whose code base is folder, after text, when there is any, is written to the named file
     * there.
     */
    public static PageHost serving(File folder, String file, String text) throws IOException
    {
        // Null text leaves the folder as it is, so an earlier file stays until a test deletes it.
        if (text != null)
            Files.writeString(folder.toPath().resolve(file), text);
        // File.toURI ends an existing directory's URI with a slash, so a file name can be appended
        // to the code base directly.
        return new PageHost(folder.toURI().toURL());
    }

    /**
     * Runs the applet as the browser does: gives it this host, then calls init.
     */
    public <A extends Applet> A start(A page)
    {
        // Only init runs; a test that needs start calls it itself.
        page.setStub(this);
        page.init();
        return page;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public void showDocument(URL url) { shown.add(url.toString()); }
    public void showDocument(URL url, String target) { showDocument(url); }
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
