/*
 * Downloads licenseinfo.xml from the applet's code base and shows its serial number, device ID and
 * per-license values as a table of LicenseInfoRow panels inside a scroll pane, with a heading
 * panel above and Back and Refresh buttons below. init calls jbInit, which reads the file into
 * xmlBuffer before any layout is built. If nothing was read and fewer than five reloads are
 * counted, jbInit asks the browser to reload licenseinfo.html and returns without building the
 * page. Otherwise it lays out the panels, parses the buffer, creates one row per LicenseDetails
 * tag and lets fillRow fill and place them. The static DeviceID is shared with LicenseInfoRow,
 * which uses it to build its usage-page link.
 */
package utilities;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LicenseInfoApplet extends Applet implements ActionListener
{
   ResourceBundle resourceBundle;
   /**
    * Set only in jbInit, by probing the bundle for the key "key".
    */
   boolean isResourceBundleFound = false;

   JPanel mCenterPanel   = new JPanel();
   JPanel mSouthPanel    = new JPanel();
   JPanel mNorthPanel    = new JPanel();

   GridBagLayout gridBagLayout1 = new GridBagLayout();
   GridBagLayout gridBagLayout2 = new GridBagLayout();
   GridBagLayout gridBagLayout3 = new GridBagLayout();
   GridBagLayout gridBagLayout4 = new GridBagLayout();

   BorderLayout borderLayout1   = new BorderLayout();

   Label mLicTopLabel           = new Label();
   Label SysAddStaticLabel      = new Label();
   Label LicAddStaticLabel      = new Label();
   Label LicLine1Heading        = new Label();
   Label LicLine2Heading        = new Label();
   Label mCopyrightLabel        = new Label();
   Label LiclblError            = new Label();

   /**
    * Built with the no-argument constructor, so it has no parent or code base and keeps its column
    * titles as text; it sits in grid row 0 of mCenterPanel above the data rows.
    */
   LicenseInfoRow headingRow    = new LicenseInfoRow();

   String tmpString        = "";

   /**
    * Each line read from the file is appended with no separator, so a tag split across two lines
    * is joined back together.
    */
   String xmlBuffer        = "";

   /**
    * One LicenseInfoRow per LicenseDetails tag, in tag order; fillRow matches parsed values to
    * these rows by index.
    */
   Vector vLicsRow         = new Vector(2,1);

   /**
    * Scratch list that is replaced by each getXMLTagValue call, so it only holds the tag list most
    * recently parsed.
    */
   Vector tmpVector        = new Vector(2,1);
   Vector deviceIDVector	= new Vector(2,1);

   URL codeBase;

   LicenseInfoRow LicenseDetails;

   JButton mRefresh       = new JButton();
   JButton mBack          = new JButton();

   Color lblColor;
   Color borderColor;

   /**
    * Static so LicenseInfoRow can read the device ID without a reference to the applet. It holds
    * the value from the last load that parsed the file, and 0 before any.
    */
   static int DeviceID;
   /**
    * Sent as the query string of licenseinfo.html on reload and Refresh; it stays "0" until a
    * parse finds a DeviceID.
    */
   static String strDeviceID = "0";
   /**
    * Counts reloads made because the file came back empty, and jbInit resets it once it builds the
    * page. Being static, it keeps its value for any new applet instance loaded by the same class
    * loader, which is what lets the limit of five hold across reloads.
    */
   static int count = 0;

   /**Initialize the applet*/

   public void init()
    {
     // Any exception thrown out of jbInit is swallowed here, so a failure leaves the applet partly
     // built and shows no message.
     try
     {
       jbInit();
     }
     catch(Exception e) 	{}
    }

  /**
   * Parses lID as a decimal long, writes it in uppercase hex, left-pads it with zeros to at least
   * four digits and prefixes 0x. For example "255" becomes FF, then 00FF, then 0x00FF, while
   * "70000" becomes 0x11170 with no truncation. Text that is not a number throws
   * NumberFormatException to the caller.
   */
  public static String PadLicenseID(String lID)
  {
      long l = Long.parseLong(lID);
      String strHex = null;
      int desired_strLicID = 4;
      strHex = Long.toHexString(l).toUpperCase();
      // prepend zeros to make 4 digits
      for (int i = desired_strLicID - strHex.length(); i > 0; --i) strHex = "0"+strHex;
      strHex = "0x" + strHex;
      return (strHex);
  }

  /**
   * Unlike PadLicenseID, this does not convert the input: it treats sN as hex text that is already
   * formed, uppercases it and pads it to eight digits, so "1a2b" becomes 0x00001A2B.
   */
  public static String PadSerialNumber(String sN)
  {
      String strHex = null;
      int desired_strSN = 8;
      strHex = sN.toUpperCase();
      // prepend zeros to make 8 digits
      for (int i = desired_strSN - strHex.length(); i > 0; --i) strHex = "0"+strHex;
      strHex = "0x" + strHex;
      return (strHex);
  }

     /**
      * Precondition: vLicsRow holds at least iRows rows, and each tag list has at least iRows
      * values. Values are matched to rows only by position. Any exception is passed on to jbInit,
      * which shows the file-error text, and no row is added.
      */
     private void fillRow(int iRows) throws Exception
   {
      XMLParser prs = new XMLParser();
      LicenseInfoRow row;

      //Number the rows in the first col
      for (int iLoop = 0; iLoop < iRows; iLoop++)
      {
         // The first column shows a 1-based position, so the first data row reads 1.
         row = (LicenseInfoRow) vLicsRow.get(iLoop);

         tmpString = String.valueOf(iLoop + 1);
         row.lblLicenseH.setText(tmpString);

         row.lblLicenseH.setForeground(Color.blue);
      }

      tmpVector = prs.getXMLTagValue(xmlBuffer,"LicenseID");
      for(int iLoop = 0; iLoop < iRows; iLoop++)
      {
         row = (LicenseInfoRow) vLicsRow.get(iLoop);

         String strTMP = tmpVector.elementAt(iLoop).toString();
         // The value is parsed as an int before it is padded, so a value beyond int range throws
         // here, before this row's label is set.
         row.LicenseID = Integer.parseInt(strTMP);
         
         strTMP = PadLicenseID(strTMP);
         row.lblLicenseID.setText(strTMP);
      }

      tmpVector = prs.getXMLTagValue(xmlBuffer,"UserLimit");
      for(int iLoop = 0; iLoop < iRows; iLoop++)
      {
         row = (LicenseInfoRow) vLicsRow.get(iLoop);
         row.lblUserLimit.setText(tmpVector.elementAt(iLoop).toString());
      }

      tmpVector = prs.getXMLTagValue(xmlBuffer,"LicenseInUse");
      for(int iLoop = 0; iLoop < iRows; iLoop++)
      {
         row = (LicenseInfoRow) vLicsRow.get(iLoop);
         row.lblLicInUse.setText(tmpVector.elementAt(iLoop).toString());
      }

      //Add the rows here
      //after setting all the values to the labels so that can have fixed heights
      for (int iLoop = 0,iLoop1 = 1; iLoop < iRows ; iLoop++, iLoop1++)
      {
         row = (LicenseInfoRow) vLicsRow.get(iLoop);
         mCenterPanel.add(row, new GridBagConstraints(0, iLoop1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
         //Add empty label to occupy the rest extra space..
         if((iLoop == (iRows - 1)) && iRows < 10) //If the row is less than 10, add a dummpy panel so that can have fixed height of rows
         {
            // The filler shares the last row's grid cell and has weighty 1.0, so the spare height
            // is given to that grid row. With 10 or more rows, no filler is added and the scroll
            // pane takes over.
            mCenterPanel.add(new JPanel(), new GridBagConstraints(0, iLoop1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
         }
      }
   }

    /**
     * Reads the file line by line into xmlBuffer. On any failure it prints the stack trace and
     * keeps whatever was read before the failure, and the finally block closes the reader if it
     * was opened.
     */
    void getLicenseInfoXML_File_from_Server()
    {
      URL url = null;
      BufferedReader in       = null;

		try
		{
			url = new URL(getCodeBase() + "licenseinfo.xml");

			in  = new BufferedReader(new InputStreamReader(url.openStream()));

			String brRead;

			while((brRead = in.readLine()) != null)
			{
				xmlBuffer = xmlBuffer + brRead;
			}
		}
		catch(Exception ioe)
		{
			ioe.printStackTrace();
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch(Exception e)
			{
			}
		}
    }
   //Component initialization
    private void jbInit() throws Exception
   {
  try
  {
	URL url;
  		codeBase = this.getCodeBase();

		getLicenseInfoXML_File_from_Server();
		// Retry gate for an empty download. It waits 500 ms, sends the browser to licenseinfo.html
		// with the device ID, counts the attempt and returns before any layout. After five such
		// attempts it builds the page from the empty buffer.
		if(xmlBuffer.length() == 0 && count < 5) // First time
		{
			java.lang.Thread.sleep(500);
			url = new URL(codeBase + "licenseinfo.html" + "?" + strDeviceID);
			getAppletContext().showDocument(url);
			count++;
			return;
		}

  }
  catch(Exception e){}

	// The reset gives a later empty download five fresh reloads.
	count = 0;


   String strLicString = "License details for the Sentinel Key selected are not available.";

   String strAdd = "System Address (Sentinel Keys Server Host): ";
   String strSN  = "Serial Number: ";
   String strLicFileMissing = "Error in downloading the license information file.";

   // Chosen from a substring of os.name: Mac and Vista both get a dark navy, and every other
   // system gets the system active-caption color.
   if(System.getProperty("os.name").indexOf("Mac") != -1)
   {
      lblColor = new Color(0, 0, 90);
      borderColor = new Color(0, 0, 90);
   }
   else if(System.getProperty("os.name").indexOf("Vista") != -1)
   {
      lblColor = new Color(0, 0, 90);
      borderColor = new Color(0, 0, 90);
   }
   else
   {
      lblColor = SystemColor.activeCaption;
      borderColor = Color.lightGray;
   }

   try
   {
      // getString("key") throws MissingResourceException when that key is absent, so the bundle is
      // used only if the probe succeeds.
      resourceBundle = ResourceBundle.getBundle("utilities.resources.AppletResources_en");
      resourceBundle.getString("key");
      isResourceBundleFound = true;
   }
   catch(MissingResourceException mre)
   {
      isResourceBundleFound = false;
   }
   catch(NullPointerException e)
   {
      e.printStackTrace();
      isResourceBundleFound = false;
   }

   // Once the probe succeeds, every key below must also be present; a missing one throws out of
   // jbInit, init swallows it, and the page is never built.
   if(isResourceBundleFound == true)
   {
      mLicTopLabel.setText(resourceBundle.getString("mLicTopLabel"));
      strSN                = resourceBundle.getString("LicAddStaticLabel");
      LicLine1Heading.setText(resourceBundle.getString("LicLine1Heading"));
      LicLine2Heading.setText(resourceBundle.getString("LicLine2Heading"));
      mCopyrightLabel.setText(resourceBundle.getString("mCopyrightLabel"));
      mRefresh.setText(resourceBundle.getString("mRefresh"));
      mBack.setText(resourceBundle.getString("mBack"));
      strLicString = resourceBundle.getString("LiclblError");
      strAdd       = resourceBundle.getString("SysAddStaticLabel");
      strLicFileMissing = resourceBundle.getString("LicFileError");
   }
   else
   {
      mLicTopLabel.setText("Sentinel Keys License Monitor > License Information");
      // This text only lasts when jbInit returns early because no LicenseDetails were found; every
      // other path replaces it at the end with strAdd and the code base.
      SysAddStaticLabel.setText("System Address: ");
      LicLine1Heading.setText("This Web page shows the licenses available with the Sentinel Key.");
      LicLine2Heading.setText("Click on license# to view information about the clients using them.");
      mCopyrightLabel.setText("Copyright (c) 2010 Example Corp.");
      mRefresh.setText("Refresh");
      mBack.setText("Back");
   }
   // The applet grid stacks three rows: row 0 for the north panel, row 1 for the scroll pane and
   // row 2 for the south panel.
   this.setLayout(gridBagLayout2);

   mNorthPanel.setLayout(gridBagLayout4);

   // Now for the specific labels
   mLicTopLabel.setBackground(lblColor);
   mLicTopLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 20));
   mLicTopLabel.setForeground(Color.white);

   mCenterPanel.setLayout(gridBagLayout3);

   SysAddStaticLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
   SysAddStaticLabel.setForeground(lblColor);

   LicAddStaticLabel.setBackground(Color.white);
   LicAddStaticLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 15));
   LicAddStaticLabel.setForeground(lblColor);

   LicLine1Heading.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
   LicLine1Heading.setForeground(lblColor);
   LicLine2Heading.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
   LicLine2Heading.setForeground(lblColor);

   LiclblError.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
   LiclblError.setForeground(new Color(203, 000, 000));
   LiclblError.setVisible(false);

   setBackground(Color.white);
   mNorthPanel.setBackground(Color.white);
   mCenterPanel.setBackground(Color.white);
   headingRow.setBackground(Color.white);
   headingRow.setFont(new java.awt.Font("Serif", Font.PLAIN, 14));
   headingRow.setForeground(new Color(0,0,90));
   mSouthPanel.setBackground(Color.white);

   mSouthPanel.setLayout(gridBagLayout1);

   mCopyrightLabel.setBackground(Color.white);
   mCopyrightLabel.setFont(new java.awt.Font("Serif", Font.PLAIN, 14));
   mCopyrightLabel.setForeground(lblColor);

   mRefresh.setMinimumSize(new Dimension(120, 25));
   mRefresh.setPreferredSize(new Dimension(120, 25));
   mRefresh.setForeground(lblColor);
   mRefresh.addActionListener(this);

   mBack.setMinimumSize(new Dimension(120, 25));
   mBack.setPreferredSize(new Dimension(120, 25));
   mBack.setForeground(lblColor);
   mBack.addActionListener(this);

   // Add the coomponents to the relevant panels first
   mNorthPanel.add(LicLine1Heading, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
   mNorthPanel.add(LicLine2Heading, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
   mNorthPanel.add(LiclblError, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
   mCenterPanel.add(headingRow,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

  JScrollPane scrollPane = new JScrollPane();

  // Fixed at 500 by 501 pixels, so tables taller than this scroll rather than grow the applet.
  scrollPane.setMaximumSize(new Dimension(500, 500 + 1));
  scrollPane.setMinimumSize(new Dimension(500, 500 + 1));
  scrollPane.setPreferredSize(new Dimension(500, 500 + 1));
  this.add(scrollPane,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(15, 05, 15, 05), 0, 0));
  // mCenterPanel becomes the scrolled view, so rows that fillRow adds later appear inside the
  // scroll pane.
  scrollPane.getViewport().add(mCenterPanel, null);

  scrollPane.setBorder(BorderFactory.createEmptyBorder());


   this.add(mSouthPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
           ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
   this.add(mNorthPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
             ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

   mNorthPanel.add(mLicTopLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
   mNorthPanel.add(SysAddStaticLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
   mNorthPanel.add(LicAddStaticLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

   mSouthPanel.add(mCopyrightLabel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
           ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

   mSouthPanel.add(mBack, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
           ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   mSouthPanel.add(mRefresh, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
           ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
  try
  {
   // Now add the rows ....
   XMLParser prs = new XMLParser();

  //get the Serail Number
  tmpVector = prs.getXMLTagValue(xmlBuffer,"SerialNumber");
  // Only the first SerialNumber value is used; the label then reads strSN followed by the padded
  // value, such as a prefix and 0x00001A2B.
  String strSerialNumber = tmpVector.elementAt(0).toString();
  strSerialNumber = PadSerialNumber(strSerialNumber);

  strSerialNumber = strSN + strSerialNumber;
  LicAddStaticLabel.setText(strSerialNumber);

  // Get the DeviceID
   deviceIDVector = prs.getXMLTagValue(xmlBuffer, "DeviceID");

   // With no DeviceID tag the ID falls back to 0. A value that is not a number throws to the catch
   // below and shows the file-error text.
   if(deviceIDVector.isEmpty())
	{
		strDeviceID = "0";
		DeviceID = 0;
	}
	else
	{
		strDeviceID = deviceIDVector.elementAt(0).toString();
		DeviceID = Integer.parseInt(strDeviceID);
	}

  tmpVector = prs.getXMLTagValue(xmlBuffer,"LicenseDetails");

  // With no LicenseDetails tags, the "not available" text is shown and a filler is placed in row
  // 0. The return skips the system-address text set at the end of jbInit.
  if(tmpVector.isEmpty())
   {
    LiclblError.setText(strLicString);
    LiclblError.setVisible(true);
    mCenterPanel.add(new JPanel(),new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    return;
  		}

  // The row count comes from the number of LicenseDetails tags; fillRow then indexes the
  // LicenseID, UserLimit and LicenseInUse lists up to this count.
  int iRows = tmpVector.size();

  for(int iLoop=0;iLoop < iRows; iLoop++)
   {
    // Each data row gets this applet and the code base so that its number label can open the usage
    // page.
    LicenseDetails = new LicenseInfoRow(this, codeBase);
    vLicsRow.add(LicenseDetails);
   }
  fillRow(iRows);
   }
   catch(Exception ne)
   {
   	// fillRow adds rows to the panel only after it has set every value, so a failure while setting
   	// values leaves just headingRow and this filler in the center panel.
   	ne.printStackTrace();
    LiclblError.setText(strLicFileMissing);
    LiclblError.setVisible(true);
    mCenterPanel.add(new JPanel(),new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
   }
  
   // The label ends with the code base in angle brackets.
   strAdd += "<" + codeBase + ">";
  SysAddStaticLabel.setText(strAdd);
   }
   /**Start the applet*/
   public void start()
   {
   }

   /**
    * Reloads licenseinfo.html with the current device ID as its query; this relies on codeBase
    * having been set by jbInit, and a URL failure is ignored.
    */
   void mRefresh_actionPerformed(ActionEvent e)
   {
      URL url;

      try
		{
			url = new URL(codeBase + "licenseinfo.html" + "?" + strDeviceID);
			getAppletContext().showDocument(url);
		}
		catch (Exception exc1)
		{
		}
   }

   /**
    * Sends the browser to keyinfo.html under the code base.
    */
   void mBack_actionPerformed(ActionEvent e)
   {
      URL url;
      try
		{
			url = new URL(codeBase + "keyinfo.html");
			getAppletContext().showDocument(url);
		}
		catch (Exception exc1)
		{
		}
   }
   public void actionPerformed(ActionEvent pActionEvent)
	{
	   Btn_actionPerformed(pActionEvent);
	}

	void Btn_actionPerformed(ActionEvent pActionEvent)
	{
		// Picks the handler by comparing the event source with each button; any other source is
		// ignored.
		if (pActionEvent.getSource().equals(mRefresh))
		{
			mRefresh_actionPerformed(pActionEvent);
		}
       else if (pActionEvent.getSource().equals(mBack))
		{
			mBack_actionPerformed(pActionEvent);
		}
	}
}
