/*
 * Runs LicenseUsagesApplet on a licenseusage.xml written into a temporary folder and checks the
 * header, the client rows, the Back address and the two error texts.
 */
package utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseUsagesAppletTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    PageHost host;

    LicenseUsagesApplet open(String licenseusage) throws Exception
    {
        host = PageHost.serving(folder.getRoot(), "licenseusage.xml", licenseusage);
        return host.start(new LicenseUsagesApplet());
    }

    @Test
    public void showsEachClientAndGoesBack() throws Exception
    {
        LicenseUsagesApplet page = open("<LicenseUsage><SerialNumber>1A2B</SerialNumber><DeviceID>3</DeviceID>"
                + "<LicenseDetails><ClientIPAddress>192.0.2.10</ClientIPAddress><ClientUserName>alice</ClientUserName>"
                + "<ClientLogTime>09:12</ClientLogTime><ClientProcessID>4312</ClientProcessID></LicenseDetails>"
                + "<LicenseDetails><ClientIPAddress>192.0.2.11</ClientIPAddress><ClientUserName>bob</ClientUserName>"
                + "<ClientLogTime>10:03</ClientLogTime><ClientProcessID>918</ClientProcessID></LicenseDetails>"
                + "</LicenseUsage>");

        assertEquals("Serial Number: 0x00001A2B", page.LicAddStaticLabel.getText());
        // The heading row keeps its heading texts, and only data rows take client values.
        assertEquals("Client Address", page.headingRow.lblClientIP.getText());
        LicenseRow second = (LicenseRow) page.vLicenseRow.get(1);
        assertEquals(page.mCenterPanel, second.getParent());
        // Each LicenseDetails fills one row in order: address, user name, login time, process ID.
        assertEquals("192.0.2.11|bob|10:03|918", String.join("|", second.lblClientIP.getText(),
                second.lblClientUserName.getText(), second.lblClientLogTime.getText(), second.lblClientPID.getText()));

        page.mBack.doClick();
        // Back returns to the licence page of the file's DeviceID, here 3.
        assertEquals("[" + host.codeBase + "licenseinfo.html?3]", host.shown.toString());
    }

    @Test
    public void noClientsOrNoFileShowTheirErrors() throws Exception
    {
        // A file without LicenseDetails shows the no-clients text rather than the download error.
        LicenseUsagesApplet page = open("<LicenseUsage><SerialNumber>1A2B</SerialNumber><DeviceID>3</DeviceID></LicenseUsage>");
        assertTrue(page.LiclblError.isVisible());
        assertEquals("Information about the clients using the licenses is not available.", page.LiclblError.getText());

        Files.delete(folder.getRoot().toPath().resolve("licenseusage.xml"));
        // The file was deleted and null writes none, so the download fails.
        page = open(null);
        assertTrue(page.LiclblError.isVisible());
        assertEquals("Error in downloading the client information file.", page.LiclblError.getText());
    }
}
