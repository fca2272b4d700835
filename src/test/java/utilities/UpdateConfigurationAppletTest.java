/*
 * Drives UpdateConfigurationApplet against a loopback server thread that answers both the HTTP GET
 * for the configuration XML and the one-line command exchange, recording each command line.
 * Dialogs are captured in a list by overriding the two dialog methods, and PageHost records the
 * page reload. Each test can then check field loading, validation messages, the exact messages
 * sent and the failure path without a window or a browser.
 */
package utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpdateConfigurationAppletTest
{
    /**
     * Protocols TCP/IPv4 and IPX are items 0 and 2 of dataProtocols, the selection the page shows.
     */
    static final String CONFIG = "<Configuration><Protocols>TCP/IPv4,IPX</Protocols><ConfigurePort>7001</ConfigurePort>"
            + "<ConfigureLicenseMonitorPort>7002</ConfigureLicenseMonitorPort>"
            + "<LogClientRequestResponse>response.log</LogClientRequestResponse><LogErrors>error.log</LogErrors>"
            + "<AuthorizedUser>192.0.2.20</AuthorizedUser><AuthorizedUser>192.0.2.21</AuthorizedUser></Configuration>";

    /**
     * Written by the test thread and read by the server thread, hence volatile.
     */
    volatile String config = CONFIG;
    ServerSocket peer;
    final List<String> received = Collections.synchronizedList(new ArrayList<>());
    final List<String> dialogs = new ArrayList<>();
    PageHost host;
    UpdateConfigurationApplet page;

    /**
     * A server on localhost that serves CONFIG over HTTP and answers each message with its command
     * plus 10 and the session 77.
     */
    @Before
    public void openPage() throws Exception
    {
        // Port 0 picks a free port, and binding to loopback keeps the server local.
        peer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> {
            while (true)
            {
                try (Socket s = peer.accept())
                {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    OutputStream out = s.getOutputStream();
                    String line = in.readLine();
                    if (line.startsWith("GET "))
                    {
                        // Skips the request headers up to the blank line; HTTP/1.0 with no length
                        // lets closing the socket end the body.
                        while (!in.readLine().isEmpty())
                            ;
                        out.write(("HTTP/1.0 200 OK\r\n\r\n" + config).getBytes(StandardCharsets.UTF_8));
                        continue;
                    }
                    received.add(line);
                    int command = Integer.parseInt(line.substring(0, line.indexOf("###")));
                    // Replies with the command plus 10, a 0 and session 77: "10###2.0###" gets
                    // "20###0###77".
                    out.write(((command + 10) + "###0###77\n").getBytes(StandardCharsets.UTF_8));
                }
                catch (Exception e)
                {
                    // Any failure, including accept on the socket closed after a test, ends the
                    // thread.
                    return;
                }
            }
        });
        // Daemon, so a thread still blocked in accept cannot keep the JVM alive.
        server.setDaemon(true);
        server.start();
        host = new PageHost(new URL("http://localhost:" + peer.getLocalPort() + "/"));
        page = new UpdateConfigurationApplet()
        {
            void showErrorMessageDlg(String msg) { dialogs.add(msg); }
            void showConfirmMessageDialog(String msg) { dialogs.add(msg); }
        };
        page.setStub(host);
        // start loads the configuration from the code base the stub just supplied.
        page.start();
    }

    @After
    public void closePeer() throws Exception
    {
        peer.close();
    }

    @Test
    public void updateSendsTheTickedFieldsAndUsers() throws Exception
    {
        assertEquals("SKLM Port:", page.cbSKLMPort.getText());
        assertEquals("Update", page.btnUpdate.getText());
        assertEquals("7001|7002|error.log|response.log|192.0.2.20\n192.0.2.21", String.join("|",
                page.txtServerPort.getText(), page.txtSKLMPort.getText(), page.txtErrorLogFile.getText(),
                page.txtResponseLog.getText(), page.txtUserList.getText()));
        assertEquals("[0, 2]", Arrays.toString(page.lstProtocol.getSelectedIndices()));
        // Each field starts unticked and disabled, and ticking its box enables it.
        assertFalse(page.cbServerPort.isSelected() || page.txtServerPort.isEnabled());

        page.cbServerPort.doClick();
        assertTrue(page.txtServerPort.isEnabled());
        page.txtServerPort.setText("7101");
        page.cbProtocol.doClick();
        page.lstProtocol.setSelectedIndices(new int[] {1, 3});
        page.cbAuthorizedUsers.doClick();
        page.txtUserList.setText("192.0.2.30\n192.0.2.31");
        page.btnUpdate.doClick();

        // Only ticked items are sent, and the session 77 from the hello reply is echoed. Protocols
        // 1 and 3, TCP/IPv6 and NetBEUI, map to flag bits 8 and 2 and are sent as 10; users are
        // joined with $$$.
        assertEquals("[10###2.0###, 11###2###77!!!32!!!34!!!7101$$$10, 12###2###77!!!35!!!192.0.2.30$$$192.0.2.31]",
                received.toString());
        assertEquals(1, dialogs.size());
        assertTrue(dialogs.get(0).contains("Configuration file Updated!"));
        // After the confirmation the configuration page is reloaded.
        assertEquals("[" + host.codeBase + "configuration.html]", host.shown.toString());
    }

    @Test
    public void badValuesShowTheirErrorAndSendNothing()
    {
        // One click per rule: nothing ticked, a port below 1024, a port equal to the SKLM port
        // 7002, an octet of 300, a repeated address, and a 36-character log name over the 32
        // limit.
        page.btnUpdate.doClick();
        page.cbServerPort.doClick();
        page.txtServerPort.setText("900");
        page.btnUpdate.doClick();
        page.txtServerPort.setText("7002");
        page.btnUpdate.doClick();
        page.txtServerPort.setText("7101");
        page.cbAuthorizedUsers.doClick();
        page.txtUserList.setText("10.0.0.300");
        page.btnUpdate.doClick();
        page.txtUserList.setText("192.0.2.30\n192.0.2.30");
        page.btnUpdate.doClick();
        page.txtUserList.setText("");
        page.cbErrorLogFile.doClick();
        page.txtErrorLogFile.setText("abcdefghijklmnopqrstuvwxyz0123456789");
        page.btnUpdate.doClick();

        assertEquals(Arrays.asList(" Please select the check box(s) for the value you wish to update! ",
                "Please define a valid value >= 1024.", "SKLM and server port should not be same.",
                "Invalid input!10.0.0.300", "Please remove duplicate values 192.0.2.30",
                "The name of log file cannot be more than 32 characters long."), dialogs);
        // Each failure stops before any connection, so the server saw nothing.
        assertTrue(received.isEmpty());

        page.txtErrorLogFile.setText("short");
        assertTrue(page.verifyAndCorrectLogInformation());
        // A name without an extension gets .log appended.
        assertEquals("short.log", page.txtErrorLogFile.getText());
    }

    @Test
    public void aMissingElementLeavesItsFieldEmptyAndFillsTheRest()
    {
        // The port change proves that the second start reloaded the fields.
        config = CONFIG.replace("<LogErrors>error.log</LogErrors>", "").replace(">7001<", ">7101<");
        page.cbErrorLogFile.doClick();
        page.start();
        assertEquals("7101||response.log", page.txtServerPort.getText() + "|" + page.txtErrorLogFile.getText()
                + "|" + page.txtResponseLog.getText());
        // The second start unticks the box, and the missing LogErrors leaves its field empty.
        assertFalse(page.cbErrorLogFile.isSelected() || page.txtErrorLogFile.isEnabled());
    }

    @Test
    public void unreachableServerShowsTheFailure() throws Exception
    {
        // Closing the server makes the connection fail. The fields were loaded before that, so
        // validation passes and the failure shows as the server-response dialog.
        peer.close();
        page.cbServerPort.doClick();
        page.btnUpdate.doClick();
        assertEquals(Arrays.asList("Server response failed."), dialogs);
    }

    @Test
    public void messagesJoinAndSplitWithPlainSeparators()
    {
        CMessage message = new CMessage();
        Vector fields = new Vector(Arrays.asList("a.b", "", 7, ""));
        String text = message.constructMessage("$$$", fields);
        assertEquals("a.b$$$$$$7$$$", text);
        assertEquals("[a.b, , 7, ]", message.splitMessage("$$$", text).toString());
        assertTrue(message.isError("###", null));
        // A first field that is not a number marks an error even when a reply arrived.
        assertTrue(message.isError("###", "ERROR###bad session"));
        assertFalse(message.isError("###", "21###0###77"));
    }
}
