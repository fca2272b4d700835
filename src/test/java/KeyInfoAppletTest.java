/*
 * Runs KeyInfoApplet against a PageHost whose code base is a temporary folder holding the
 * keyinfo.xml each test writes, then reads the built labels and rows. Mouse events go straight to
 * the key-number label, and every page the applet asks to open lands in host.shown, so navigation
 * is checked as a list of addresses.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utilities.PageHost;

public class KeyInfoAppletTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Format arguments in order: serial, key type, form factor, part number, hard limit, licences
     * in use, highest use, time-outs.
     */
    static final String KEY = "<KeyDetails><SerialNumber>%d</SerialNumber><KeyType>%d</KeyType>"
            + "<FormFactor>%d</FormFactor><PartNumber>%s</PartNumber><HardLimit>%d</HardLimit>"
            + "<LicenseInUse>%d</LicenseInUse><HighestUse>%d</HighestUse><NumTimeOut>%d</NumTimeOut></KeyDetails>";

    PageHost host;

    /**
     * With null nothing is written, so the applet finds no file unless an earlier one is still in
     * the folder.
     */
    KeyInfoApplet open(String keyinfo) throws Exception
    {
        host = PageHost.serving(folder.getRoot(), "keyinfo.xml", keyinfo);
        return host.start(new KeyInfoApplet());
    }

    static void mouse(java.awt.Component c, int id)
    {
        // dispatchEvent delivers to the listeners synchronously, so the next line already sees the
        // effect; x, y and click count are 1.
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, 1, 1, 1, false));
    }

    @Test
    public void showsEachKeyAndOpensItsLicences() throws Exception
    {
        KeyInfoApplet page = open("<KeyInfo><ServerVersion>8.0.1</ServerVersion>"
                + String.format(KEY, 6699, 0, 1, "MOD-100", 10, 2, 5, 0)
                + String.format(KEY, 48879, 1, 2, "MOD-200", 25, 7, 12, 3) + "</KeyInfo>");

        assertTrue(page.mSSPVersionLabel.getText().endsWith("8.0.1"));
        assertTrue(page.SysAddStaticLabel.getText().endsWith("<" + host.codeBase + ">"));
        assertEquals(2, page.vKeysRow.size());
        KeysRow second = (KeysRow) page.vKeysRow.get(1);
        assertEquals(page.mCenterPanel, second.getParent());
        // Key type 1 shows as UltraPro, form factor 2 as SOFT and serial 48879 as 0x0000BEEF,
        // eight hex digits; the key number is the 1-based row position.
        assertEquals("2|UltraPro|SOFT|0x0000BEEF|MOD-200|25|7|12|3|N/A", String.join("|",
                second.lblKeysH.getText(), second.lblKeyType.getText(), second.lblFormFactor.getText(),
                second.lblSerialNumber.getText(), second.lblPartNumber.getText(), second.lblHardLimit.getText(),
                second.lblLicInUse.getText(), second.lblHighestUse.getText(), second.lblNumTimeOut.getText(),
                second.lblSublicense.getText()));

        mouse(second.lblKeysH, MouseEvent.MOUSE_ENTERED);
        assertEquals(Cursor.HAND_CURSOR, second.getCursor().getType());
        mouse(second.lblKeysH, MouseEvent.MOUSE_PRESSED);
        page.mRefresh.doClick();
        // The press gives the licence page with the serial in decimal, and Refresh shows the code
        // base itself.
        assertEquals("[" + host.codeBase + "licenseinfo.html?48879, " + host.codeBase + "]", host.shown.toString());
    }

    @Test
    public void headingRowIgnoresThePointerAndMissingKeysOrFileShowErrors() throws Exception
    {
        KeyInfoApplet page = open("<KeyInfo><ServerVersion>8.0.1</ServerVersion></KeyInfo>");
        assertTrue(page.KeylblError.isVisible());
        assertTrue(page.KeylblError.getText().startsWith("No Keys details available"));

        // The heading keeps "Keys#", so both events are ignored: the cursor stays default and
        // nothing is shown.
        mouse(page.headingRow.lblKeysH, MouseEvent.MOUSE_ENTERED);
        mouse(page.headingRow.lblKeysH, MouseEvent.MOUSE_PRESSED);
        assertEquals("Keys#", page.headingRow.lblKeysH.getText());
        assertEquals(Cursor.DEFAULT_CURSOR, page.headingRow.getCursor().getType());
        assertTrue(host.shown.isEmpty());

        Files.delete(folder.getRoot().toPath().resolve("keyinfo.xml"));
        page = open(null);
        assertEquals("Error in downloading the key information file.", page.KeylblError.getText());
        assertTrue(page.KeylblError.isVisible());
    }
}
