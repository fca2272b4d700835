/*
 * Shows a table of the clients using a license, read from licenseusage.xml on the applet's
 * codebase. init calls jbInit, which chooses colours and label text, builds the north, centre and
 * south panels, then downloads the file into xmlBuffer. It parses the SerialNumber, DeviceID and
 * LicenseDetails tags with XMLParser, creates one LicenseRow per LicenseDetails entry, and lets
 * fillRow fill and place those rows. The Back button sends the browser to licenseinfo.html, using
 * the static DeviceID that jbInit stored.
 */
package utilities;

import java.applet.Applet;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LicenseUsagesApplet extends Applet implements ActionListener {

  ResourceBundle resourceBundle;
  /**
   * Set by jbInit's bundle probe; it decides between bundle text and the built-in English strings.
   */
  boolean isResourceBundleFound = false;
  JPanel mCenterPanel = new JPanel();
  JPanel mSouthPanel = new JPanel();
  JPanel mNorthPanel = new JPanel();
  JLabel LicLine1Heading=new JLabel();
  JLabel LicAddStaticLabel=new JLabel();
  Label mLicTopHeadingLabel = new Label();
  JLabel LiclblError=new JLabel();
  Label mCopyrightLabel = new Label();
  /**
   * Always placed at grid row 0 of mCenterPanel, so data rows start at row 1.
   */
  LicenseRow headingRow= new LicenseRow();
  String tmpString = "";
  /**
   * Holds the downloaded file's lines joined with no line separators; the download appends to it,
   * so it must start empty.
   */
  String xmlBuffer = "";
  /**
   * One LicenseRow per LicenseDetails entry; index i here matches index i of each client tag's
   * value list in fillRow.
   */
  Vector vLicenseRow = new Vector(2,1);
  Vector tmpVector = new Vector(2,1);
  LicenseRow LicenseUseDetails= null;
  JButton mBack = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  Color lblColor;
  Color borderColor;
  /**
   * Set only when a DeviceID tag is present and parses as an int. When the tag is missing, only
   * strDeviceID becomes "0" and DeviceID keeps its earlier value, 0 on a first load.
   */
  static int DeviceID;
  static String strDeviceID;

  public LicenseUsagesApplet()
  {
  }

  public void init()
  {
    try
    {
      // Download and parse errors are handled inside jbInit. A key missing from a bundle that was
      // found throws out of jbInit before the layout is built, and that exception is dropped here.
      jbInit();
    }
    catch(Exception ex)
    {
    }
  }

  /**
   * Uppercases sn, left-pads it with zeros to 8 characters and prefixes "0x". For example "1a2b"
   * becomes "0x00001A2B", while a value already 8 or more characters long is left unpadded because
   * i is not positive.
   */
  public static String PadSerialNumber(String sn)
  {
    int final_len = 8;
    sn=sn.toUpperCase();
    String Sn_In_String = sn;
    int i = final_len-Sn_In_String.length();
    while (i > 0){
      Sn_In_String = "0" + Sn_In_String;
      i--;
    }
    return "0x"+Sn_In_String;
  }




  /**
   * Fills the first nCountRows rows by index from each client tag list, then places them at grid
   * rows 1..nCountRows, since row 0 holds the heading. A tag with fewer values than rows throws,
   * and the exception is passed on to jbInit, which shows the file error. Every later field and
   * the whole placement loop are then skipped, so no data rows are shown.
   */
  private void fillRow(int nCountRows) throws Exception{
    XMLParser XMLpr = new XMLParser();
    int i;
    tmpVector = XMLpr.getXMLTagValue(xmlBuffer, "ClientIPAddress");
	for(i=0;i<nCountRows;i++)
	{
	 ((LicenseRow)vLicenseRow.get(i)).lblClientIP.setText(tmpVector.elementAt(i).toString());
	}
	tmpVector = XMLpr.getXMLTagValue(xmlBuffer, "ClientUserName");
	// The user name tag alone may be absent; its labels then keep their initial text. If the tag
	// is present with fewer values than rows, it still throws.
	if (!tmpVector.isEmpty())
	{
	  for(i=0;i<nCountRows;i++)
	  {
	    ((LicenseRow)vLicenseRow.get(i)).lblClientUserName.setText(tmpVector.elementAt(i).toString());
	  }
	}
	tmpVector = XMLpr.getXMLTagValue(xmlBuffer, "ClientLogTime");
	for(i=0;i<nCountRows;i++)
	{
	  ((LicenseRow)vLicenseRow.get(i)).lblClientLogTime.setText(tmpVector.elementAt(i).toString());
	}
	tmpVector = XMLpr.getXMLTagValue(xmlBuffer, "ClientProcessID");
	for(i=0;i<nCountRows;i++)
	{
	 ((LicenseRow)vLicenseRow.get(i)).lblClientPID.setText(tmpVector.elementAt(i).toString());
	}

	int j=1;
	for (i=0;i<nCountRows;i++,j++)
	{
	  mCenterPanel.add(((LicenseRow)vLicenseRow.get(i)),new GridBagConstraints(0,j, 1, 1, 1.0,0.0
	                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
	  // With fewer than 10 rows, a filler panel with weighty 1.0 shares the last row's cell and
	  // takes the spare height. For example, 3 rows sit at grid rows 1 to 3 with the filler at row
	  // 3.
	  if(i==(nCountRows-1) && nCountRows<10){
        mCenterPanel.add(new JPanel(),
         new GridBagConstraints(0,j, 1, 1, 1.0,1.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
       }
    }
  }


  /**
   * Reads the file relative to the applet's codebase as UTF-8. Any failure is ignored and keeps
   * whatever lines were read. An empty buffer then surfaces in jbInit, where looking up the first
   * SerialNumber throws.
   */
  void getLicenseUsagesXML_File_from_Server() {
    BufferedReader infile = null;
    try
    {
       URL cidUrl  = new URL(this.getCodeBase()+"licenseusage.xml");
       infile = new BufferedReader(new InputStreamReader(cidUrl.openStream(),"UTF-8"));
       String buf;
       while ((buf = infile.readLine()) != null) {
       xmlBuffer= xmlBuffer+buf;
       }
    }
    catch (Exception e) {
    }
    finally {
      try {
        if (infile != null)
          infile.close();
      }
      catch (Exception e) {
      }
    }
  }


  /**
   * Builds the whole UI and loads the data in one pass. Label texts must be set before the
   * download, because the error paths show those strings.
   */
  private void jbInit() throws Exception{
    String LicAddStaticLabel_Initial_String = "Serial Number: ";
    String LicUsages_lblError_String = "Information about the clients using the licenses is not available.";
    String LicUsages_lblFileError_String = "Error in downloading the client information file.";

    try
    {
      // Mac and Vista both use dark navy (0,0,90); every other system uses the active caption
      // colour.
      if (System.getProperty("os.name").indexOf("Mac") != -1) {
	    lblColor= new Color(0,0,90);
	    borderColor = new Color(0,0,90);
      }
      else if(System.getProperty("os.name").indexOf("Vista") != -1)
      {
	    lblColor= new Color(0, 0, 90);
	    borderColor = new Color(0, 0, 90);
      }
      else {
	    lblColor= SystemColor.activeCaption;
	    borderColor = Color.lightGray;
      }


      resourceBundle = ResourceBundle.getBundle("utilities.resources.AppletResources_en");
      // Throws MissingResourceException when the bundle lacks "key", so the flag becomes true only
      // when the bundle loads and has that key.
      resourceBundle.getString("key");
      isResourceBundleFound = true ;
    }
    catch (MissingResourceException mre)
    {
       isResourceBundleFound = false;
    }
    catch (NullPointerException npe)
    {
        npe.printStackTrace();
        isResourceBundleFound = false;
    }


    if(isResourceBundleFound) {
      mLicTopHeadingLabel.setText(resourceBundle.getString("mLicUsagesTopLabel"));
      LicLine1Heading.setText(resourceBundle.getString("LicUsagesLine1Heading"));
      mCopyrightLabel.setText(resourceBundle.getString("mCopyrightLabel"));
      mBack.setText(resourceBundle.getString("mBack"));
      // These three strings are used later: in the serial number label, the empty-data message and
      // the download-error message.
      LicAddStaticLabel_Initial_String = resourceBundle.getString("LicAddStaticLabel");
      LicUsages_lblError_String = resourceBundle.getString("LicUsageslblError");
      LicUsages_lblFileError_String = resourceBundle.getString("LicUsagesFileError");
    }
    else {
      mLicTopHeadingLabel.setText("Sentinel Keys License Monitor > License Information > Client Information");
      LicLine1Heading.setText("This Web page shows details of the clients using the licenses.");
      mCopyrightLabel.setText("Copyright (c) 2010 Example Vendor Corp.");
      mBack.setText("Back");
    }

    // The applet has one column: the north panel at row 0, the scroll pane at row 1 and the south
    // panel at row 2.
    this.setLayout(gridBagLayout2);
    mNorthPanel.setLayout(gridBagLayout4);
    mLicTopHeadingLabel.setBackground(lblColor);
    mLicTopHeadingLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 20));
    mLicTopHeadingLabel.setForeground(Color.white);
    LicAddStaticLabel.setBackground(Color.white);
    LicAddStaticLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 15));
    LicAddStaticLabel.setForeground(lblColor);
    mCenterPanel.setLayout(gridBagLayout3);
    LicLine1Heading.setBackground(Color.white);
    LicLine1Heading.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
    LicLine1Heading.setForeground(lblColor);
    mCopyrightLabel.setBackground(Color.white);
    mCopyrightLabel.setFont(new java.awt.Font("Serif", Font.PLAIN, 14));
    mCopyrightLabel.setForeground(lblColor);
    mBack.setMinimumSize(new Dimension(120, 25));
    mBack.setPreferredSize(new Dimension(120, 25));
    mBack.setForeground(lblColor);
    mBack.addActionListener(this);
    LiclblError.setBackground(Color.white);
    LiclblError.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
    LiclblError.setForeground(Color.red);
    LiclblError.setVisible(false);

    this.setBackground(Color.white);
    this.setForeground(Color.white);
    mCenterPanel.setBackground(Color.white);
    mCenterPanel.setForeground(Color.black);
    mSouthPanel.setBackground(Color.white);
    mSouthPanel.setLayout(gridBagLayout1);
    mNorthPanel.setBackground(Color.white);
    // The scroll pane wraps mCenterPanel and has weighty 1.0, so the table area takes the leftover
    // height.
    JScrollPane jScrollPane=new JScrollPane();
	jScrollPane.setMinimumSize(new Dimension(500,501));
	jScrollPane.setPreferredSize(new Dimension(500,501));
	this.add(jScrollPane,new GridBagConstraints(0,1, 1, 1, 1.0,1.0
                      ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(15,5,15,5), 0,0));


	mCenterPanel.add(headingRow,new GridBagConstraints(0,0,1,1, 1.0,0
	  ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
	jScrollPane.getViewport().add(mCenterPanel);
	jScrollPane.setBorder(BorderFactory.createEmptyBorder());

	this.add(mSouthPanel,    new GridBagConstraints(0,2, 1, 1, 1.0,0.0
                      ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
    this.add(mNorthPanel,    new GridBagConstraints(0,0, 1, 1, 1.0,0
                      ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
    mNorthPanel.add(mLicTopHeadingLabel,  new GridBagConstraints(0,0, 1, 1, 1.0,0
                      ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
    mNorthPanel.add(LicAddStaticLabel,    new GridBagConstraints(0,1, 1, 1, 1.0,0
                      ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0,0));
    mNorthPanel.add(LicLine1Heading,    new GridBagConstraints(0,2, 1, 1, 1.0,0
                      ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0,0));
    mNorthPanel.add(LiclblError,    new GridBagConstraints(0,3, 1, 1, 1.0,0
                      ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0,0));
    mSouthPanel.add(mCopyrightLabel,     new GridBagConstraints(0,2, 1, 1, 1.0,0.0
                      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
    mSouthPanel.add(mBack,       new GridBagConstraints(0,0, 1, 1, 0.0,0.0
                      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

	try{
	      // The download must happen before any tag lookup, since every lookup reads xmlBuffer.
	      getLicenseUsagesXML_File_from_Server();

		  XMLParser XMLpr = new XMLParser();
		  tmpVector = XMLpr.getXMLTagValue(xmlBuffer, "SerialNumber");
	      // Only the first SerialNumber value is used. An empty list throws here and leads to the
	      // file-error message.
	      String sn = PadSerialNumber(tmpVector.elementAt(0).toString());

	      LicAddStaticLabel_Initial_String = LicAddStaticLabel_Initial_String+sn;
	      LicAddStaticLabel.setText(LicAddStaticLabel_Initial_String);

	      tmpVector = XMLpr.getXMLTagValue(xmlBuffer, "DeviceID");

          if(tmpVector.isEmpty()){ //Device ID is empty in XML file
            strDeviceID = "0";
          }else{
            strDeviceID = tmpVector.elementAt(0).toString();
            // A non-numeric DeviceID throws NumberFormatException, which also leads to the
            // file-error message.
            DeviceID = Integer.parseInt(strDeviceID);
          }

		  // Only the number of LicenseDetails entries is used; it decides how many rows are built.
		  tmpVector = XMLpr.getXMLTagValue(xmlBuffer, "LicenseDetails");
		  if (tmpVector.isEmpty())
		  {
		    LiclblError.setText(LicUsages_lblError_String);
		    LiclblError.setVisible(true);
		    // A stretching filler at row 0 pushes the heading row to the top, and the return skips
		    // building rows.
		    mCenterPanel.add(new JPanel(), new GridBagConstraints(0,0, 1, 1, 1.0,1.0
                      ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
		    return;
		  }
		  int nCountRows=0;
		  int i;
		  nCountRows = tmpVector.size();

		  // The rows must exist before fillRow, which looks them up by index in vLicenseRow.
		  for(i=0; i<nCountRows; i++)
		  {
            LicenseUseDetails = new LicenseRow();
            vLicenseRow.add(LicenseUseDetails);
          }

		  fillRow(nCountRows);
    }
    catch(Exception e){
      LiclblError.setText(LicUsages_lblFileError_String);
      LiclblError.setVisible(true);
      mCenterPanel.add(new JPanel(), new GridBagConstraints(0,0, 1, 1, 1.0,1.0
                      ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
    }
  }

  public void start()
  {
  }

  void mBack_actionPerformed(ActionEvent e) {
    try{

      String tmpdevID = Integer.toString(DeviceID);
      // Passes the device number as a bare query string; for example, DeviceID 5 gives
      // "licenseinfo.html?5". Any failure is ignored.
      URL url1 = new URL(this.getCodeBase() + "licenseinfo.html" + "?" + tmpdevID);
      this.getAppletContext().showDocument(url1);

    }
    catch(Exception f){
    }

  }

  /**
   * Every action event goes to Btn_actionPerformed, which acts only on events whose source is
   * mBack.
   */
  public void actionPerformed(ActionEvent e) {
    Btn_actionPerformed(e);
  }

  void Btn_actionPerformed(ActionEvent e) {
    if (e.getSource().equals(mBack))
      mBack_actionPerformed(e);
  }
}
