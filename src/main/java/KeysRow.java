/*
 * Builds one grid row of ten bold, centred, bordered labels for a key table, taking texts from the
 * AppletResources bundle when it loads and from built-in English otherwise. Only the key-number
 * label gets a mouse listener, a LabelAdapter built on this row, and the three handlers here
 * decide what happens. A row whose key-number text is still "Keys#" counts as the heading and
 * ignores the pointer. On any other row, entering shows the hand cursor and a yellow border,
 * leaving restores them, and a press asks the parent applet's context to open the licence page for
 * serialNumber under codeBase.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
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

/**
 * One line of key labels. The no-argument constructor makes the heading row, while data rows also
 * get the applet and code base that the licence link needs.
 */
class KeysRow extends JPanel
{

   ResourceBundle resourceBundle;
   JLabel lblKeysH = new JLabel();
   JLabel lblKeyType = new JLabel();
   JLabel lblFormFactor = new JLabel();
   JLabel lblSerialNumber = new JLabel();
   JLabel lblPartNumber = new JLabel();
   JLabel lblHardLimit = new JLabel();
   JLabel lblLicInUse = new JLabel();
   JLabel lblHighestUse = new JLabel();
   JLabel lblNumTimeOut = new JLabel();
   JLabel lblSublicense = new JLabel();

   /**
    * Appended in decimal to the licence link: a key shown as 0x0000BEEF opens
    * licenseinfo.html?48879. It is read at press time, so it must hold the row's key before the
    * row can be clicked.
    */
   int serialNumber;

   GridLayout gridLayout1 = new GridLayout();
   /**
    * Shown on the key number while the pointer is over a data row.
    */
   Border m_activeBorder = new MatteBorder(1, 1, 1, 1, Color.yellow);
   /**
    * Null on the heading row, like parent; both are used only in the press handler, which the
    * heading text keeps from running.
    */
   URL codeBase;

   KeyInfoApplet parent;
   boolean isResourceBundleFound = false;
   Color lblColor;

   //Constructor
   public KeysRow()
   {
      try
      {
         jbInit();
      }
      catch(Exception e) {}
   }

   public KeysRow(KeyInfoApplet parentRef, URL codeBasePath)
   {
      this.codeBase = codeBasePath;
      this.parent = parentRef;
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
      // Mac, Vista and Windows 7 get a fixed dark blue, and any other system uses its active
      // caption colour, for both text and borders.
      if(os.indexOf("Mac") != -1 || os.indexOf("Vista") != -1 || os.indexOf("Windows 7") != -1)
         lblColor = new Color(0, 0, 90);
      else
         lblColor = SystemColor.activeCaption;
      try
      {
         resourceBundle = ResourceBundle.getBundle("AppletResources");
         // getString throws MissingResourceException for an absent key, so a bundle without "key"
         // counts as not found and every label takes its fallback.
         resourceBundle.getString("key"); //just a test to see if resource bundle was found
         isResourceBundleFound = true;
      }
      catch(MissingResourceException mre)
      {
         isResourceBundleFound = false;
      }

      // Parallel arrays: index i gives a label, its bundle key and its English text, and the order
      // is the left-to-right column order.
      JLabel[] labels = {lblKeysH, lblKeyType, lblFormFactor, lblSerialNumber, lblPartNumber,
            lblHardLimit, lblLicInUse, lblHighestUse, lblNumTimeOut, lblSublicense};
      String[] names = {"lblKeysH", "lblKeyType", "lblFormFactor", "lblSerialNumber", "lblPartNumber",
            "lblHardLimit", "lblLicInUse", "lblHighestUse", "lblNumTimeOut", "lblSublicense"};
      String[] fallback = {"Keys#", "Key Type", "Form Factor", "Serial Number", "Model Number",
            "Hard Limit", "Licenses-In-Use", "Highest Used", "Time-Outs ", "Sublicense"};

      // The no-argument GridLayout is one row with a column per added component, so the ten labels
      // get equal widths.
      this.setLayout(gridLayout1);
      this.setBackground(Color.white);
      for (int i = 0; i < labels.length; i++)
      {
         // The handlers compare with the literal "Keys#", so a bundle must give lblKeysH exactly
         // that text or its heading will react like a data row. A label key missing from a found
         // bundle throws here, and the constructor's catch leaves this label and the later ones
         // unadded.
         labels[i].setText(isResourceBundleFound ? resourceBundle.getString(names[i]) : fallback[i]);
         labels[i].setHorizontalAlignment(SwingConstants.CENTER);
         labels[i].setBorder(BorderFactory.createLineBorder(lblColor));
         labels[i].setFont(new java.awt.Font("Serif", Font.BOLD, 14));
         labels[i].setForeground(lblColor);
         this.add(labels[i], null);
      }

      // Registered on every row, the heading too. The handlers below check the label text to tell
      // the heading apart.
      lblKeysH.addMouseListener(new LabelAdapter(this));
   }

   void changeCursorHand(MouseEvent e)
   {
      // "Keys#" is the heading text. Data rows hold the key number set by fillRow, so only they
      // react.
      if(lblKeysH.getText().compareTo("Keys#") != 0)
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         lblKeysH.setBorder(m_activeBorder);
         lblKeysH.repaint();
      }
   }

   void changeCursorDefault(MouseEvent e)
   {
      if(lblKeysH.getText().compareTo("Keys#") != 0)
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         lblKeysH.setBorder(BorderFactory.createLineBorder(lblColor));
         lblKeysH.repaint();
      }
   }

   void lbl_mousePressed(MouseEvent e)
   {
      if(lblKeysH.getText().compareTo("Keys#") != 0)
      {
         // A malformed URL or any failure in the context is swallowed, so a failed press changes
         // nothing.
         try
         {
            // Gives licenseinfo.html?<serial>, the serial in decimal.
            parent.getAppletContext().showDocument(new URL(codeBase + "licenseinfo.html?" + serialNumber));
         }
         catch (Exception ex) { }
      }
   }
}
