/*
 * Builds a grid row of four bold, centred, bordered labels for one client of a licence, with texts
 * from the utilities.resources.AppletResources_en bundle when it loads and built-in English
 * otherwise. It has no mouse handling, so every row is display only.
 */
package utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One line of four client labels. Every row starts with the heading texts; fillRow replaces them
 * on the data rows.
 */
class LicenseRow extends JPanel
{
   ResourceBundle resourceBundle;
   JLabel lblClientIP = new JLabel();
   JLabel lblClientUserName = new JLabel();
   JLabel lblClientLogTime = new JLabel();
   JLabel lblClientPID = new JLabel();

   GridLayout gridLayout1 = new GridLayout();
   boolean isResourceBundleFound = false;
   Color lblColor;

   //Constructor
   public LicenseRow()
   {
      try
      {
         jbInit();
      }
      catch(Exception e) {}
   }

   //Component initialization
   private void jbInit() throws Exception
   {
      String os = System.getProperty("os.name");
      // Only Mac and Vista get the fixed dark blue here; every other system, Windows 7 included,
      // uses the active caption colour.
      if(os.indexOf("Mac") != -1 || os.indexOf("Vista") != -1)
         lblColor = new Color(0, 0, 90);
      else
         lblColor = SystemColor.activeCaption;
      try
      {
         resourceBundle = ResourceBundle.getBundle("utilities.resources.AppletResources_en");
         // Probe lookup: an absent "key" throws MissingResourceException and selects the English
         // texts.
         resourceBundle.getString("key");
         isResourceBundleFound = true;
      }
      catch(MissingResourceException mre)
      {
         isResourceBundleFound = false;
      }

      // A found bundle lacking one of the four names throws before any label is added, and the
      // constructor's catch then leaves the panel empty.
      if(isResourceBundleFound)
      {
         lblClientIP.setText(resourceBundle.getString("lblClientIP"));
         lblClientUserName.setText(resourceBundle.getString("lblClientUserName"));
         lblClientLogTime.setText(resourceBundle.getString("lblClientLogTime"));
         lblClientPID.setText(resourceBundle.getString("lblClientPID"));
      }
      else
      {
         lblClientIP.setText("Client Address");
         lblClientUserName.setText("User Name");
         lblClientLogTime.setText("Client login time");
         lblClientPID.setText("Client Process ID");
      }

      // One row, with one equal-width column per label.
      this.setLayout(gridLayout1);
      this.setBackground(Color.white);
      JLabel[] labels = {lblClientIP, lblClientUserName, lblClientLogTime, lblClientPID};
      for (int i = 0; i < labels.length; i++)
      {
         labels[i].setHorizontalAlignment(SwingConstants.CENTER);
         labels[i].setBorder(BorderFactory.createLineBorder(lblColor));
         labels[i].setFont(new java.awt.Font("Serif", Font.BOLD, 14));
         labels[i].setForeground(lblColor);
         this.add(labels[i], null);
      }
   }
}
