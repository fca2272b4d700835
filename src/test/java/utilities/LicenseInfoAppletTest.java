/*
 * Runs LicenseInfoApplet on a licenseinfo.xml written into a temporary folder and checks the
 * header, the rows, the addresses it asks to open and its two error texts.
 */
package utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseInfoAppletTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    PageHost host;

    LicenseInfoApplet open(String licenseinfo) throws Exception
    {
        host = PageHost.serving(folder.getRoot(), "licenseinfo.xml", licenseinfo);
        return host.start(new LicenseInfoApplet());
    }

    @Test
    public void showsEachLicenceAndOpensItsClients() throws Exception
    {
        LicenseInfoApplet page = open("<LicenseInfo><SerialNumber>1A2B</SerialNumber><DeviceID>3</DeviceID>"
                + "<LicenseDetails><LicenseID>255</LicenseID><UserLimit>5</UserLimit><LicenseInUse>1</LicenseInUse></LicenseDetails>"
                + "<LicenseDetails><LicenseID>4660</LicenseID><UserLimit>10</UserLimit><LicenseInUse>2</LicenseInUse></LicenseDetails>"
                + "</LicenseInfo>");

        // The hex serial 1A2B is shown zero-padded to eight digits.
        assertEquals("Serial Number: 0x00001A2B", page.LicAddStaticLabel.getText());
        LicenseInfoRow second = (LicenseInfoRow) page.vLicsRow.get(1);
        assertEquals(page.mCenterPanel, second.getParent());
        // LicenseID 4660 shows as 0x1234, unpadded, after the 1-based row number.
        assertEquals("2|0x1234|10|2", String.join("|", second.lblLicenseH.getText(), second.lblLicenseID.getText(),
                second.lblUserLimit.getText(), second.lblLicInUse.getText()));

        second.lblLicenseH.dispatchEvent(new MouseEvent(second.lblLicenseH, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        page.mRefresh.doClick();
        page.mBack.doClick();
        String base = host.codeBase.toString();
        // Press opens licenseUsages.html?<DeviceID>?<LicenseID in decimal>, Refresh reloads
        // licenseinfo.html?<DeviceID>, and Back goes to keyinfo.html.
        assertEquals("[" + base + "licenseUsages.html?3?4660, " + base + "licenseinfo.html?3, " + base + "keyinfo.html]",
                host.shown.toString());
    }

    @Test
    public void noLicencesOrNoFileShowTheirErrors() throws Exception
    {
        LicenseInfoApplet page = open("<LicenseInfo><SerialNumber>1A2B</SerialNumber><DeviceID>3</DeviceID></LicenseInfo>");
        assertTrue(page.LiclblError.isVisible());
        assertEquals("License details for the Sentinel Key selected are not available.", page.LiclblError.getText());

        Files.delete(folder.getRoot().toPath().resolve("licenseinfo.xml"));
        // With the file gone, each new applet may ask to reload the page. The loop keeps opening
        // new ones while any asks and expects five requests in all before the error shows, so the
        // retry count outlives a single applet.
        int reloads = 0;
        do
        {
            page = open(null);
            reloads += host.shown.size();
        } while (!host.shown.isEmpty());
        assertEquals(5, reloads);
        assertTrue(page.LiclblError.isVisible());
        assertEquals("Error in downloading the license information file.", page.LiclblError.getText());
    }
}
