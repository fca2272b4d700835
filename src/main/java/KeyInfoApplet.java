/*
 * Builds an applet page that lists license keys reported by a server. init runs jbInit once, which
 * picks colours by operating system, takes display text from the AppletResources bundle or
 * built-in defaults, and lays out north, center and south panels. It then downloads keyinfo.xml
 * from the applet's code base into xmlBuffer and reads it tag by tag through XMLParser. One
 * KeysRow is created for each KeyDetails value, filled by fillRow and added to the center panel. A
 * failed download or bad data shows an error label instead of rows, and the Refresh button asks
 * the browser to show the code-base page again.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;

import utilities.XMLParser;

/**
 * Key Information is displayed dynamically created in KeyInfoApplet Class
 *
 */
public class KeyInfoApplet extends Applet implements ActionListener
{

    /**
     * Appended directly to the text of the code-base URL to form the download address.
     */
    public static final String KEYS_INFO_XML_FILE = "keyinfo.xml";


    /**
     * Set by jbInit. It stays false when the bundle cannot be loaded or lacks the probe key, and
     * then only the built-in English strings are used.
     */
    ResourceBundle resourceBundle;
    boolean isResourceBundleFound = false;




    /**
     * The north panel holds the header lines, the center panel holds the headings and key rows,
     * and the south panel holds the button and footer.
     */
    Panel mCenterPanel = new Panel();
    Panel mSouthPanel = new Panel();
    Panel mNorthPanel = new Panel();

    /**
     * gridLayout1 gives the north panel three rows. gridLayout3 gives the center panel 13 rows,
     * and jbInit raises that count when more than nine keys arrive.
     */
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout3 = new GridLayout();




    BorderLayout borderLayout1 = new BorderLayout();

    Label mTopHeadingLabel = new Label();
    Label SysAddStaticLabel = new Label();
    Label mSSPVersionLabel = new Label();
    Label KeyLine1Heading = new Label();
    Label KeyLine2Heading = new Label();
    Label mKeyFootNoteLabel = new Label();
    Label mCopyrightLabel = new Label();
    /**
     * Hidden until jbInit finds no keys, or the download or data handling fails.
     */
    Label KeylblError = new Label();


    /**
     * Column-heading row. It is built with the no-argument constructor and added above the key
     * rows.
     */
    KeysRow headingRow = new KeysRow();


    /**
     * Scratch string that fillRow reuses for each row number.
     */
    String tmpString = "";

    /**
     * getKeyInfoXML_File_from_Server appends to this buffer without clearing it, so it must be
     * empty before a download.
     */
    String xmlBuffer = "";
    /**
     * Holds one KeysRow per key. Index i matches the i-th value of every tag list that fillRow
     * reads.
     */
    Vector vKeysRow = new Vector(2, 1);

    /**
     * Shared tag-value list. jbInit stores the KeyDetails values here, and fillRow then overwrites
     * it with each tag it reads.
     */
    Vector tmpVector = new Vector(2, 1);

    /**
     * Saved by jbInit for the system-address label and for each KeysRow it creates.
     */
    URL codeBase;

    /**
     * Holds only the most recently created row; all rows are kept in vKeysRow.
     */
    KeysRow kKeysDetails;

    JButton mRefresh = new JButton();

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Set in jbInit from os.name: dark blue on Mac, Vista and Windows 7, otherwise the system
     * caption colour with light grey.
     */
    Color lblColor;
    Color borderColor;


    /**
     * Initialization Applet
     */
    public void init()
    {
        // Any exception from jbInit, including one caused by a missing bundle key, is printed. The
        // applet keeps whatever components were added before the exception.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /****************************************************************************
     ****************************************************************************
     **  Function:   PadSerialNumber(int iSerialNum) 
     **
     **  Args:       iSerialNum
     **              Number whose length is padded.
     **
     **  Returns:    Returns String
     **
     **  Description: This function takes integer number as a parameter.
     **              It makes the integer number into a HEX fomat string 
     **              and pre-pended with the number of '0's to make it 
     **              of length 8 and it also inserts "0X" in front of 
     **              the returned string.
     ****************************************************************************
     **************************************************************************/

    public static String PadSerialNumber(int iSerialNum)
    {

        // An int never needs more than eight hex digits, so the result is always "0x" followed by
        // exactly eight digits.
        int iLen      = 8;
        String tempBuf = "";
        int iNumLeadingZeroes = 0;

        // Worked example: 255 gives "FF" and needs six zeros, so the method returns "0x000000FF".
        // A negative number such as -1 already gives eight digits ("FFFFFFFF"), so the loop below
        // does not run.
        tempBuf  = Integer.toHexString(iSerialNum).toUpperCase();
        iNumLeadingZeroes = iLen - tempBuf.length();

        while(iNumLeadingZeroes > 0)
        {   
            tempBuf = "0" + tempBuf;
            iNumLeadingZeroes--;
        }

        // The prefix is lowercase while the digits are uppercase.
        return "0x" + tempBuf;
    }




    /****************************************************************************
     ** Method		       	: fillRow()
     ** Description	       	: This method gets the data from XML and parse it and populates in rows
     *                      
     ** PARAMETERS          : n - number of key rows to fill
     *****************************************************************************/

    private void fillRow(int n) throws Exception
    {
        // Every tag's values are read by position i, so the i-th value of each tag is taken to
        // belong to the i-th key.
        XMLParser obj = new XMLParser();

        KeysRow kKeysRows;
        // Row numbers start at 1: the first key shows "1" in blue.
        for (int i = 0; i < n; i++)
        {
            kKeysRows = (KeysRow) vKeysRow.get(i);
            tmpString = String.valueOf((i + 1));
            kKeysRows.lblKeysH.setText(tmpString);
            kKeysRows.lblKeysH.setForeground(Color.blue);
        }

        // Each tag read below must have at least n values. A shorter list makes elementAt
        // throw, which skips all later steps, including adding rows to the panel, and jbInit
        // then shows the file-error text.
        tmpVector = obj.getXMLTagValue(xmlBuffer, "SerialNumber");


        for (int i = 0; i < n; i++)
        {
            kKeysRows = (KeysRow) vKeysRow.get(i);
            // Serial numbers must be decimal text within int range, or Integer.parseInt throws.
            // The number is kept on the row as well as shown in hex.
            kKeysRows.serialNumber = Integer.parseInt(tmpVector.elementAt(i).toString());
            kKeysRows.lblSerialNumber.setText(PadSerialNumber(kKeysRows.serialNumber));
        }


        tmpVector = obj.getXMLTagValue(xmlBuffer, "KeyType");
        for (int i = 0; i < n; i++)
        {
            kKeysRows = (KeysRow) vKeysRow.get(i);
            // Type codes 1 and 2 each get a fixed type name and "N/A" for sublicense. Code 0 gets
            // its own name and the ">>" sublicense marker. Any other code shows "Unknown" and
            // "N/A".
            if (Integer.parseInt(tmpVector.elementAt(i).toString()) == 1)
            {
                kKeysRows.lblKeyType.setText("UltraPro");
                kKeysRows.lblSublicense.setText("N/A");
            }
            else
            if (Integer.parseInt(tmpVector.elementAt(i).toString()) == 2)
            {
                kKeysRows.lblKeyType.setText("UltraPro XMT");
                kKeysRows.lblSublicense.setText("N/A");
            }
            else
            if (Integer.parseInt(tmpVector.elementAt(i).toString()) == 0)
            {
                kKeysRows.lblKeyType.setText("SuperPro");
                kKeysRows.lblSublicense.setText(">>");
            }
            else
            {
                kKeysRows.lblKeyType.setText("Unknown");
                kKeysRows.lblSublicense.setText("N/A");
            }
        }

        tmpVector = obj.getXMLTagValue(xmlBuffer, "FormFactor");
        for (int i = 0; i < n; i++)
        {
            kKeysRows = (KeysRow) vKeysRow.get(i);
            // Form-factor codes 0, 1 and 2 map to PARALLEL, USB and SOFT; any other value shows
            // "Unknown". A value that is not a number makes parseInt throw.
            if (Integer.parseInt(tmpVector.elementAt(i).toString()) == 0)
            {
                kKeysRows.lblFormFactor.setText("PARALLEL");
            }
            else
            if (Integer.parseInt(tmpVector.elementAt(i).toString()) == 1)
            {
                kKeysRows.lblFormFactor.setText("USB");
            }
            else
            if (Integer.parseInt(tmpVector.elementAt(i).toString()) == 2)
            {
                kKeysRows.lblFormFactor.setText("SOFT");
            }
            else
            {
                kKeysRows.lblFormFactor.setText("Unknown");
            }
        }


        // HardLimit and the three tags after it are shown exactly as read, with no parsing, so any
        // text is accepted.
        tmpVector = obj.getXMLTagValue(xmlBuffer, "HardLimit");
        for (int i = 0; i < n; i++)
        {
            kKeysRows = (KeysRow) vKeysRow.get(i);
            kKeysRows.lblHardLimit.setText(tmpVector.elementAt(i).toString());
        }
        tmpVector = obj.getXMLTagValue(xmlBuffer, "LicenseInUse");
        for (int i = 0; i < n; i++)
        {
            kKeysRows = (KeysRow) vKeysRow.get(i);
            kKeysRows.lblLicInUse.setText(tmpVector.elementAt(i).toString());
        }
        tmpVector = obj.getXMLTagValue(xmlBuffer, "HighestUse");
        for (int i = 0; i < n; i++)
        {
            kKeysRows = (KeysRow) vKeysRow.get(i);
            kKeysRows.lblHighestUse.setText(tmpVector.elementAt(i).toString());
        }
        tmpVector = obj.getXMLTagValue(xmlBuffer, "NumTimeOut");
        for (int i = 0; i < n; i++)
        {
            kKeysRows = (KeysRow) vKeysRow.get(i);
            kKeysRows.lblNumTimeOut.setText(tmpVector.elementAt(i).toString());
        }
        tmpVector = obj.getXMLTagValue(xmlBuffer, "PartNumber");
        // PartNumber may be absent. In that case the model-number labels keep whatever text
        // KeysRow gave them. When the tag is present, it must have n values like the other tags.
        if (!tmpVector.isEmpty())
        {
            for (int i = 0; i < n; i++)
            {
                kKeysRows = (KeysRow) vKeysRow.get(i);
                kKeysRows.lblPartNumber.setText(tmpVector.elementAt(i).
                        toString());
            }
        }
        // Rows are added to the panel only after every step above succeeds. Any exception
        // leaves the panel with no key rows at all and is passed on to jbInit.
        for (int i = 0; i < n; i++)
        {
            mCenterPanel.add((KeysRow) vKeysRow.get(i), null);
        }
    }

    /**
     * Reads the file line by line and joins the lines with no separator, so line breaks are
     * dropped. The finally block closes the reader whether reading succeeds or throws.
     */
    void getKeyInfoXML_File_from_Server() throws Exception
    {
        BufferedReader dis = null;
        try
        {
        	// A failure while opening or reading is passed on to jbInit, which shows the
        	// download-error text.
        	URL xmlURL = new URL(getCodeBase() + KEYS_INFO_XML_FILE);
            dis = new BufferedReader(new InputStreamReader(xmlURL.openStream()));

            String temp;
            while ((temp = dis.readLine()) != null)
            {
                xmlBuffer = xmlBuffer + temp;
            }
        }
        finally
        {
            // dis is still null when the URL or its stream failed to open, hence the check.
            if (dis != null)
                dis.close();
        }

    }



    /****************************************************************************
     ** Method		       	: jbInit()
     ** Description	       	: This method is used to Create the dynamic objects for the class
     *
     ** PARAMETERS          : None
     *****************************************************************************/

    private void jbInit() throws Exception
    {

        String mSysAddLblLine1;
        String mSSPVersionLabelLine2;
        String mKeyFootNoteLabelString;
        String mKeylblErrorDesc;
        String XMLKeyFileErrorDesc;


        // Read once here and reused for the address label and for every KeysRow.
        codeBase = getCodeBase();

        // Built-in defaults. Only the bundle branch below replaces them, so the address, version,
        // footnote and error texts keep these values when no bundle is found.
        mSysAddLblLine1 = "System Address: ";
        mSSPVersionLabelLine2 = "Sentinel Protection Server Version ";
        mKeyFootNoteLabelString =
                "Not available. The model number cannot be obtained for certain keys. Please contact your developer/vendor for more information.";
        mKeylblErrorDesc = "No Keys details available";
        XMLKeyFileErrorDesc = "Error in downloading the key information file.";

        // os.name is matched by substring, so any name containing "Mac" takes the first branch.
        if (System.getProperty("os.name").indexOf("Mac") != -1)
        {
            lblColor = new Color(0, 0, 90);
            borderColor = new Color(0, 0, 90);
        }
        else
        if (System.getProperty("os.name").indexOf("Vista") != -1)
        {
            lblColor = new Color(0, 0, 90) ;
            borderColor = new Color(0, 0, 90);
        }
        else if (System.getProperty("os.name").indexOf("Windows 7") != -1)
        {
            lblColor = new Color(0, 0, 90) ;
            borderColor = new Color(0, 0, 90);
        }
        else
        {
            lblColor = SystemColor.activeCaption;
            borderColor = Color.lightGray;
        }

        try
        {
            // For the default locale, getBundle picks a locale-specific class such as
            // AppletResources_en when one is present. Asking for "key" confirms that the bundle
            // really loaded.
            resourceBundle = ResourceBundle.getBundle("AppletResources");
            resourceBundle.getString("key"); //just a test to see if resource bundle was found
            isResourceBundleFound = true;

        }
        catch (java.util.MissingResourceException e)
        {
            isResourceBundleFound = false;

        }
        catch (java.lang.NullPointerException n)
        {
            isResourceBundleFound = false;

        }

        // Each getString in this branch must succeed. A missing key throws
        // MissingResourceException, which this method does not catch, so init prints it and the
        // page is left half built.
        if (isResourceBundleFound)
        {
            mTopHeadingLabel.setText(resourceBundle.getString(
                    "mTopHeadingLabel"));

            mSysAddLblLine1 = resourceBundle.getString("SysAddStaticLabel");
            mSSPVersionLabelLine2 = resourceBundle.getString("mSSPVersionLabel");
            KeyLine1Heading.setText(resourceBundle.getString("KeyLine1Heading"));
            KeyLine2Heading.setText(resourceBundle.getString("KeyLine2Heading"));
            mCopyrightLabel.setText(resourceBundle.getString("mCopyrightLabel"));
            mRefresh.setText(resourceBundle.getString("mRefresh"));
            mKeyFootNoteLabelString = resourceBundle.getString("mKeyFootNoteLabel");
            mKeylblErrorDesc = resourceBundle.getString("KeylblError");
            XMLKeyFileErrorDesc = resourceBundle.getString("XMLKeyFileError");

        }
        else
        {
            // Fallbacks for the labels that are otherwise set only from the bundle; the local
            // strings above already hold the remaining texts.
            mTopHeadingLabel.setText("Sentinel License Monitor");
            KeyLine1Heading.setText("This web page shows you details of the keys attached/installed on the system.");
            KeyLine2Heading.setText("Please click on a key number to view the details about the clients who are using the licenses available with this key.");
            mCopyrightLabel.setText("Copyright (c)2009 Example Vendor Ltd.");
            mRefresh.setText("Refresh");
        }

        // The code-base URL is appended inside angle brackets after the label text.
        mSysAddLblLine1 = mSysAddLblLine1 + "<" + codeBase + ">";
        SysAddStaticLabel.setText(mSysAddLblLine1);


        this.setLayout(borderLayout1);
        mTopHeadingLabel.setBackground(lblColor);
        mTopHeadingLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 24));
        mTopHeadingLabel.setForeground(Color.white);
        SysAddStaticLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
        SysAddStaticLabel.setForeground(lblColor);
        mSSPVersionLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
        mSSPVersionLabel.setForeground(lblColor);
        // Zero columns with three rows stacks the heading, address and version lines one per row.
        gridLayout1.setColumns(0);
        gridLayout1.setRows(3);
        mNorthPanel.setLayout(gridLayout1);
        mNorthPanel.setBackground(Color.white);

        mNorthPanel.add(mTopHeadingLabel, null);
        mNorthPanel.add(SysAddStaticLabel, null);
        mNorthPanel.add(mSSPVersionLabel, null);
        this.add(mNorthPanel, java.awt.BorderLayout.NORTH);

        KeyLine1Heading.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
        KeyLine1Heading.setForeground(lblColor);
        KeyLine2Heading.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
        KeyLine2Heading.setForeground(lblColor);
        KeylblError.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
        KeylblError.setForeground(new Color(203, 0, 0));
        KeylblError.setVisible(false);
        headingRow.setBackground(Color.white);
        headingRow.setFont(new java.awt.Font("Serif", Font.PLAIN, 14));
        headingRow.setForeground(new Color(0, 0, 90));
        // 13 rows hold two heading lines, the error label, the column-heading row and room for
        // nine keys. GridLayout gives every row the same height.
        gridLayout3.setRows(13);
        mCenterPanel.setLayout(gridLayout3);
        mCenterPanel.setBackground(Color.white);
        this.setBackground(Color.white);
        mCenterPanel.add(KeyLine1Heading, null);
        mCenterPanel.add(KeyLine2Heading, null);
        mCenterPanel.add(KeylblError, null);
        mCenterPanel.add(headingRow, null);


        try
        {
            // A failure here jumps to the catch, leaving the version label empty and adding no key
            // rows.
            getKeyInfoXML_File_from_Server();
            XMLParser obj = new XMLParser();
            Vector tmpVector1;
            tmpVector1 = obj.getXMLTagValue(xmlBuffer, "ServerVersion");
            // Only the first ServerVersion value is used; when there is none, a fixed fallback
            // version string is shown.
            if (!tmpVector1.isEmpty())
            {
                mSSPVersionLabelLine2 = mSSPVersionLabelLine2 + tmpVector1.elementAt(0);
            }
            else
            {
                mSSPVersionLabelLine2 = mSSPVersionLabelLine2 + "7.6.0";
            }

            mSSPVersionLabel.setText(mSSPVersionLabelLine2);
            tmpVector = obj.getXMLTagValue(xmlBuffer, "KeyDetails");
            if (!tmpVector.isEmpty())
            {
                // The number of KeyDetails values decides how many rows are built.
                int iNumKeys = tmpVector.size();
                // Above nine keys the grid grows to fit: for example, 12 keys give 12 + 4 = 16
                // rows.
                if (iNumKeys > 9)
                {
                    gridLayout3.setRows(iNumKeys + 4);
                }
                for (int i = 0; i < iNumKeys; i++)
                {
                    // All rows are created before any is filled, because fillRow reads them back
                    // from vKeysRow by index.
                    kKeysDetails = new KeysRow(this, codeBase);
                    vKeysRow.add(kKeysDetails);
                }

                fillRow(
                        iNumKeys);
            }
            else
            {
                // The file was read but lists no keys, so the "no keys" text is shown instead.
                KeylblError.setText(mKeylblErrorDesc);
                KeylblError.setVisible(true);
            }
        }
        catch (Exception e)
        {
            // Catching Exception covers number-format and index errors from fillRow as well as I/O
            // errors, so all of them show the same text.
            KeylblError.setText(XMLKeyFileErrorDesc);
            KeylblError.setVisible(true);
        }

        // The center panel is added whether or not loading succeeded, so the headings and any
        // error label still appear.
        this.add(mCenterPanel, java.awt.BorderLayout.CENTER);

        // The "* " prefix is added in both the bundle case and the built-in case.
        mKeyFootNoteLabelString = "* " + mKeyFootNoteLabelString;
        mKeyFootNoteLabel.setText(mKeyFootNoteLabelString);
        mKeyFootNoteLabel.setBackground(Color.white);
        mKeyFootNoteLabel.setFont(new java.awt.Font("Serif", Font.PLAIN, 14));
        mKeyFootNoteLabel.setForeground(new Color(0, 0, 90));
        mCopyrightLabel.setBackground(Color.white);
        mCopyrightLabel.setFont(new java.awt.Font("Serif", Font.PLAIN, 14));
        mCopyrightLabel.setForeground(new Color(0, 0, 90));
        // The button is given a fixed 90 by 25 size.
        mRefresh.setMinimumSize(new Dimension(90, 25));
        mRefresh.setPreferredSize(new Dimension(90, 25));
        // The applet itself receives the click through actionPerformed.
        mRefresh.addActionListener(this);
        mSouthPanel.setLayout(gridBagLayout1);
        mSouthPanel.setBackground(Color.white);
        this.add(mSouthPanel, java.awt.BorderLayout.SOUTH);
        mSouthPanel.add(mKeyFootNoteLabel,
                        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 0, 0));
        mSouthPanel.add(mCopyrightLabel,
                        new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 0, 0));
        mSouthPanel.add(mRefresh,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Start the Applet
     */
    public void start()
    {
    }



    /****************************************************************************
     ** Method		       	: mRefresh_actionPerformed(ActionEvent e)
     ** Description	       	: This method is the implementation of event performed in refresh button
     *                        
     ** PARAMETERS          : object ActionEvent e
     *****************************************************************************/


    void mRefresh_actionPerformed(ActionEvent e)
    {

        try
        {
            URL codeBase = getCodeBase();
            System.out.println(codeBase);
            // Refreshes by asking the browser to display the code-base URL; no data is reloaded
            // inside this applet instance.
            getAppletContext().showDocument(codeBase);
        }
        catch (Exception exp)
        {
            // When showDocument fails, the error is printed and the page is left as it is.
            System.out.println("no refresh");
            exp.printStackTrace();
        }
    }

    /**
     * Action Listener
     */
    public void actionPerformed(ActionEvent e)
    {
        // All button events arrive here and are routed by their source.
        Btn_actionPerformed(e);
    }

    void Btn_actionPerformed(ActionEvent e)
    {
        // Only the refresh button is handled; events from any other source are ignored.
        if (e.getSource().equals(mRefresh))
        {
            mRefresh_actionPerformed(e);
        }
    }
}
