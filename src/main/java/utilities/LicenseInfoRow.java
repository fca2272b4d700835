/*
 * A JPanel holding one table row: four line-bordered labels for the row number, license ID, user
 * limit and licenses in use, placed in equal-width cells in the order they are added. Every row is
 * built with the column titles as its text; the applet overwrites the texts of data rows, while
 * its heading row keeps the titles. The mouse methods act only when the first label's text differs
 * from "License#". Pressing the number of a data row opens licenseUsages.html with the applet's
 * static DeviceID and this row's LicenseID.
 */
package utilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

class LicenseInfoRow extends JPanel
{

   ResourceBundle resourceBundle;
//   Basics rows
   JLabel lblLicenseH = new JLabel();
   JLabel lblLicenseID = new JLabel();
   JLabel lblUserLimit = new JLabel();
   JLabel lblLicInUse = new JLabel();

   int serialNumber;
   int deviceID;
   /**
    * Assigned by the applet's fillRow from the parsed decimal text, and used to build the
    * usage-page query.
    */
   int LicenseID;

   GridLayout gridLayout1 = new GridLayout();
   /**
    * Yellow one-pixel outline shown on the number label while the pointer is over it.
    */
   Border m_activeBorder = new MatteBorder(1, 1, 1, 1, Color.yellow);
   URL codeBase;

   LicenseInfoApplet parent;
   boolean isResourceBundleFound = false;
   Color lblColor;
   Color borderColor;

   //Constructor
   public LicenseInfoRow()
   {
     // Used for the heading row, so parent and codeBase stay null. A usage-page request from such
     // a row fails inside its own try and does nothing.
     try
      {
        jbInit();
      }
      catch(Exception e)	{}
   }

   public LicenseInfoRow(LicenseInfoApplet parentRef, URL codeBasePath)
  {
      try
       {
      this.codeBase = codeBasePath;
		  this.parent = parentRef;
     this.jbInit();
       }
      catch (Exception e)	{}
  }

 //Component initialization
  private void jbInit() throws Exception
  {
   // Picks the same colors and runs the same bundle probe as the applet; if the bundle or its
   // "key" entry is missing, the English titles below are used.
   try
   {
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
		isResourceBundleFound = false;
   }

   if(isResourceBundleFound == true)
   {
     lblLicenseH.setText(resourceBundle.getString("lblLicenseH"));
     lblLicenseID.setText(resourceBundle.getString("lblLicenseID"));
     lblUserLimit.setText(resourceBundle.getString("lblUserLimit"));
     lblLicInUse.setText(resourceBundle.getString("lblLicInUse"));
   }
   else
   {
    lblLicenseH.setText("License#");
    lblLicenseID.setText("License ID");
    lblUserLimit.setText("User Limit");
    lblLicInUse.setText("Licenses-In-Use");
   }

   // Only the number label listens for the mouse, so the hover and press behavior applies to the
   // first column alone.
   lblLicenseH.addMouseListener(new LicLabelAdapter(this));

  // A default GridLayout is a single row of equal cells and ignores the GridBagConstraints passed
  // to add, so the columns follow the order of the add calls.
  this.setLayout(gridLayout1);

  this.setBackground(Color.white);

  this.add(lblLicenseH, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
         ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  lblLicenseH.setHorizontalAlignment(SwingConstants.CENTER);

  this.add(lblLicenseID, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  lblLicenseID.setHorizontalAlignment(SwingConstants.CENTER);

  this.add(lblUserLimit, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  lblUserLimit.setHorizontalAlignment(SwingConstants.CENTER);

  this.add(lblLicInUse, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  lblLicInUse.setHorizontalAlignment(SwingConstants.CENTER);
  lblLicenseH.setBorder(BorderFactory.createLineBorder(lblColor));
  lblLicenseH.setFont(new java.awt.Font("Serif", Font.BOLD, 16));
  lblLicenseH.setForeground(lblColor);

  lblLicenseID.setBorder(BorderFactory.createLineBorder(lblColor));
  lblLicenseID.setFont(new java.awt.Font("Serif", Font.BOLD, 16));
  lblLicenseID.setForeground(lblColor);

  lblUserLimit.setBorder(BorderFactory.createLineBorder(lblColor));
  lblUserLimit.setFont(new java.awt.Font("Serif", Font.BOLD, 16));
  lblUserLimit.setForeground(lblColor);

  lblLicInUse.setBorder(BorderFactory.createLineBorder(lblColor));
  lblLicInUse.setFont(new java.awt.Font("Serif", Font.BOLD, 16));
  lblLicInUse.setForeground(lblColor);
  }
    void changeCursorHand(MouseEvent e)
    {
		// The check matches only the fallback title "License#", so a heading row showing that text
		// gets no hand cursor or highlight.
		if(lblLicenseH.getText().compareTo("License#") != 0)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			lblLicenseH.setBorder(m_activeBorder);
      lblLicenseH.repaint();
		}
    }

  void changeCursorDefault(MouseEvent e)
   {
		if(lblLicenseH.getText().compareTo("License#") != 0)
		{
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // Restores the plain line border that jbInit gave this label.
      lblLicenseH.setBorder(BorderFactory.createLineBorder(lblColor));
      lblLicenseH.repaint();

		}
  }

  void displayLicenseUsagesDetails()
  {
	  try
		{
			String strLicenseID = Integer.toString(LicenseID);
			String strDeviceID = Integer.toString(LicenseInfoApplet.DeviceID);

			// Both values are joined with a second "?", so for device 5 and license 3 the URL ends
			// in licenseUsages.html?5?3.
			URL ClientPage = new URL(codeBase + "licenseUsages.html" + "?" + strDeviceID + "?" + strLicenseID);

			// Any error, including the null parent of a heading row, is swallowed by the catch
			// below.
			parent.getAppletContext().showDocument(ClientPage);
		}
       catch (Exception ex) { }
  }

  void lblLicenseH_mousePressed(MouseEvent e)
  {
		// Uses the same title guard as the hover methods before opening the usage page.
		if(lblLicenseH.getText().compareTo("License#") != 0)
   		displayLicenseUsagesDetails();
  }

}
