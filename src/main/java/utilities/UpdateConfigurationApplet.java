/*
 * Presents a form for changing chosen settings of a server configuration file and sends the
 * changes to the server the applet was loaded from. On start, the configuration XML is read from
 * the code base into xmlBuffer and parsed into the text fields and protocol list, and then every
 * checkbox is unticked and its field disabled. When the update button is pressed, only ticked
 * fields are validated and sent, in a fixed order: the two log names, the two ports, then the
 * address list. The upload is three round trips through CMessage: a hello whose reply carries a
 * session id, the field update built from createTagList and createValueList, and a commit carrying
 * the user list. After a successful upload the form reloads, and the static port fields keep the
 * last loaded or accepted ports as fallbacks for unticked port boxes.
 */
package utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.SocketException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UpdateConfigurationApplet extends JApplet implements ActionListener, ListSelectionListener
{
	/**
	 * Stays null when the bundle lookup in the constructor fails; each read of it in this class is
	 * guarded by isResourceBundleFound.
	 */
	ResourceBundle	resourceBundle;
	/**
	 * Set by setCodeBase. The XML file, the CMessage connections and the page navigations all
	 * resolve against it, and parseInformation stops early while it is null.
	 */
	URL 			codeBase;
	/**
	 * Last loaded or accepted server port, set by fnSetServerPort and verifyPortValue. It is
	 * static, so every instance of this class shares it, and verifyPortIdenticalValues falls back
	 * to it when the server-port box is unticked.
	 */
	private static int iServerPort	=	0;
	/**
	 * Last loaded or accepted SKLM port, set by fnSetSKLMPort and verifySKLMPortValue; it is
	 * static and is the fallback for an unticked SKLM box in verifyPortIdenticalValues.
	 */
	private static int iSKLMPort   	= 	0;
	/**
	 * Chooses between the bundle texts and the English literals, both in jbInit and in the
	 * messages of the verify methods.
	 */
	boolean isResourceBundleFound = false;
	
	GridBagLayout gbLayoutMain = new GridBagLayout();
	JTextArea txtTitle = new JTextArea();
	JTextField txtErrorLogFile = new JTextField();
	JCheckBox cbErrorLogFile = new JCheckBox();
	JButton btnBack = new JButton();
	JButton btnUpdate = new JButton();
	JCheckBox cbResponseLog = new JCheckBox();
	JTextField txtResponseLog = new JTextField();
	JCheckBox cbSKLMPort = new JCheckBox();
	JTextField txtSKLMPort = new JTextField();
	JCheckBox cbServerPort = new JCheckBox();
	JTextField txtServerPort = new JTextField();
	JCheckBox cbProtocol = new JCheckBox();
	JList lstProtocol = new JList();
	/**
	 * Collects the lines read by getConfigurationFile_FromServer. parseInformation empties it
	 * after each parse, so the next read does not append to old content.
	 */
	String xmlBuffer = "";
	JCheckBox cbAuthorizedUsers = new JCheckBox();
	
	JScrollPane pnlAuthorizedUserList = new JScrollPane();
	JTextArea txtUserList = new JTextArea();
	JScrollPane pnlList = new JScrollPane();
	String confInfoMsg, conf_err_tip, conf_err_text, conf_btn_back_tip,conf_btn_back_text,conf_resp_log_tip,conf_resp_log_text,conf_SKLM_port_tip,conf_SKLM_port_text,conf_user_tip,conf_user_text,conf_proto_tip,conf_proto_text,conf_btn_srvr_text,conf_btn_srvr_tip,conf_btn_update_tip,conf_btn_update_text;
	String conf_help_text_SKLM,conf_help_text_Server,conf_help_text_Protocol,conf_help_text_UserList,conf_help_text_ErrorLog,conf_help_text_ResponseLog;
	
	Border compoundBevelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
			Color.white, new Color(115, 114, 105), new Color(165, 163, 151)), BorderFactory.createEmptyBorder(2, 2, 2, 2));

	Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(115, 114, 105), new Color(
			165, 163, 151));

	Border listBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.lightGray,
			Color.white, new Color(124, 124, 124), new Color(178, 178, 178)), BorderFactory.createEmptyBorder(5, 5, 5, 5));
	
	/**
	 * Built once by allocateXMLSpace. mainXMLB is reused for every parse, and rootXMLDoc holds the
	 * root of the latest parsed file for getFirstTagText.
	 */
	private DocumentBuilderFactory mainXMLBF;
	private DocumentBuilder mainXMLB;
	private Document mainXMLDocument;
	private Element rootXMLDoc;

	JLabel lblHelpError = new JLabel();
	JLabel lblHelpResponseLog = new JLabel();
	JLabel lblHelpSKLMPort = new JLabel();
	JLabel lblHelpServerPort = new JLabel();
	JLabel lblHelpProtocol = new JLabel();
	JLabel lblHelpUserList = new JLabel();	
	/**
	 * Label and title colours, chosen per platform in jbInit; clrText doubles as the background of
	 * the checkboxes and help labels.
	 */
	private Color clrLabel = null;
	private Color clrText = null;
	private Font fntDialogText = new Font("Serif", Font.PLAIN, 15); //$NON-NLS-1$
	private Font fntHelpText = new Font("Serif", Font.PLAIN, 11); //$NON-NLS-1$
	
	/**
	 * Builds the DOM factory and builder that parseAndSetValues uses. Comments are dropped and
	 * adjacent text and CDATA are merged, so getTextContent yields one string per element;
	 * validation and namespace handling are off.
	 */
	private void allocateXMLSpace()
	{
		mainXMLBF = DocumentBuilderFactory.newInstance();
		try
		{
			mainXMLBF.setIgnoringComments(true);
			mainXMLBF.setCoalescing(true);
			mainXMLBF.setNamespaceAware(false);
			mainXMLBF.setValidating(false);
			// Keep external entities and DTDs out of the parsed configuration
			try
			{
				// A parser that rejects one of these feature names skips the rest of this block,
				// but the builder is still created below.
				mainXMLBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
				mainXMLBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				mainXMLBF.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (ParserConfigurationException e)
			{
			}
			mainXMLBF.setXIncludeAware(false);
			mainXMLBF.setExpandEntityReferences(false);
			mainXMLB = mainXMLBF.newDocumentBuilder();
			// Starts as an empty document; each parse in parseAndSetValues replaces it.
			mainXMLDocument = mainXMLB.newDocument();
		}
		catch (ParserConfigurationException e)
		{
		}
	}

	/**
	 * Reloads the form from the server file and then resets the boxes. The reset has to follow the
	 * parse: it leaves the text that was just loaded visible but disabled.
	 */
	private void refreshInformation(boolean isSet)
	{
		parseInformation();
		resetControls(isSet);
	}
	
	/**
	 * setSelected on a JCheckBox does not fire its action listeners, so the enabled state of each
	 * field is set here directly to match its box.
	 */
	private void resetControls(boolean isTrue)
	{
		cbAuthorizedUsers.setSelected(isTrue);
		cbProtocol.setSelected(isTrue);
		cbResponseLog.setSelected(isTrue);
		cbServerPort.setSelected(isTrue);
		cbSKLMPort.setSelected(isTrue);
		cbErrorLogFile.setSelected(isTrue);
		txtErrorLogFile.setEnabled(isTrue);
		txtResponseLog.setEnabled(isTrue);		
		txtServerPort.setEnabled(isTrue);
		txtSKLMPort.setEnabled(isTrue);
		txtUserList.setEnabled(isTrue);
		lstProtocol.setEnabled(isTrue);
	}
	
	/**
	 * Runs each time the applet starts, so every start reloads the server file and leaves all
	 * boxes unticked.
	 */
	public void start()
	{
		refreshInformation(false);
	}

	/**
	 * The bundle lookup and its texts have to come before jbInit, which reads
	 * isResourceBundleFound and sets the texts on the widgets. Any exception from jbInit is ignored.
	 */
	public UpdateConfigurationApplet()
	{
		try
		{
			// A missing bundle or a null name leaves isResourceBundleFound false, and jbInit then
			// falls back to its English literals.
			resourceBundle = ResourceBundle.getBundle("utilities.resources.AppletResources_en");
			isResourceBundleFound = true;
		}
		catch ( MissingResourceException missingResourceException)
		{
			isResourceBundleFound = false;
		}
		catch ( NullPointerException exception)
		{
			isResourceBundleFound = false;
		}
		// Every key read here must exist in the bundle. getString throws MissingResourceException
		// for a missing key, and this block lies outside the try above, so such an exception would
		// leave the constructor.
		if (isResourceBundleFound)
		{
			confInfoMsg = resourceBundle.getString("Configuration_Info_Msg");
			conf_err_tip =  resourceBundle.getString("Configuration_Err_Log_Tip");
			conf_err_text =  resourceBundle.getString("Configuration_Err_Log_Text");
			conf_btn_back_tip =  resourceBundle.getString("Configuration_Back_Tip");
			conf_btn_back_text =  resourceBundle.getString("Configuration_Back_Text");
			conf_btn_update_tip =  resourceBundle.getString("Configuration_Update_Tip");
			conf_btn_update_text =  resourceBundle.getString("Configuration_Update_Text");
			conf_resp_log_tip =  resourceBundle.getString("Configuration_Resp_Tip");
			conf_resp_log_text =  resourceBundle.getString("Configuration_Resp_Text");
			conf_SKLM_port_tip =  resourceBundle.getString("Configuration_Port_Tip");
			conf_SKLM_port_text =  resourceBundle.getString("Configuration_Port_Text");
			conf_btn_srvr_tip =  resourceBundle.getString("Configuration_Serv_Port_Tip");
			conf_btn_srvr_text =  resourceBundle.getString("Configuration_Serv_Port_Text");
			conf_proto_tip =  resourceBundle.getString("Configuration_Prot_Tip");
			conf_proto_text =  resourceBundle.getString("Configuration_Prot_Text");
			conf_user_tip =  resourceBundle.getString("Configuration_Auth_User_Tip");
			conf_user_text =  resourceBundle.getString("Configuration_Auth_User_Text");
			
			conf_help_text_SKLM = resourceBundle.getString("Configuration_help_text_SKLM_TEXT");
			conf_help_text_Server = resourceBundle.getString("Configuration_help_text_Server_TEXT");
			conf_help_text_Protocol = resourceBundle.getString("Configuration_help_text_Protocol_TEXT");
			conf_help_text_UserList = resourceBundle.getString("Configuration_help_text_UserList_TEXT");	
			conf_help_text_ErrorLog = resourceBundle.getString("Configuration_help_text_ErrorLog_TEXT");
			conf_help_text_ResponseLog = resourceBundle.getString("Configuration_help_text_ResponseLog_TEXT");
		}
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * getCodeBase needs the applet stub; if the call fails, codeBase keeps its previous value,
	 * which is null until a lookup succeeds.
	 */
	private void setCodeBase()
	{
		try
		{
			codeBase = this.getCodeBase();
		}
		catch (Exception exception)
		{
		}
	}

	/**
	 * Shows welcome.html from the code base directory by appending the name to the URL's string
	 * form; any failure is ignored.
	 */
	void goBack()
	{
		try
		{
			URL url = new URL(codeBase + "welcome.html"); //$NON-NLS-1$ //$NON-NLS-2$
			getAppletContext().showDocument(url);
		}
		catch (Exception exception)
		{
		}
	}
	/**
	 * Reloads configuration.html from the code base once an update has succeeded; any failure is
	 * ignored.
	 */
	void callRefresh()
	{
		try
		{
			URL url = new URL(codeBase + "configuration.html"); //$NON-NLS-1$ //$NON-NLS-2$
			getAppletContext().showDocument(url);
		}
		catch (Exception exception)
		{
		}
	}

	/**
	 * Builds the grid. The title spans four columns in row 0. Rows 1 to 6 each hold a checkbox in
	 * column 0, its input in column 1 and a help label in column 2, and the update button sits in
	 * row 7. allocateXMLSpace runs first, so the parser exists before start triggers a parse.
	 */
	private void jbInit() throws Exception
	{
		allocateXMLSpace();
		getContentPane().setBackground(Color.white);
		setFont(fntDialogText);
		setLayout(gbLayoutMain);
		txtTitle.setFont(new Font("Serif", Font.BOLD, 17));
		if (isResourceBundleFound)
		{
			txtTitle.setText(confInfoMsg);
			cbErrorLogFile.setToolTipText(conf_err_tip);
			cbErrorLogFile.setText(conf_err_text);
			btnBack.setToolTipText(conf_btn_back_tip);
			btnBack.setText(conf_btn_back_text);
			btnUpdate.setToolTipText(conf_btn_update_tip);
			btnUpdate.setText(conf_btn_update_text);
			cbResponseLog.setToolTipText(conf_resp_log_tip);
			cbResponseLog.setText(conf_resp_log_text);
			cbSKLMPort.setToolTipText(conf_SKLM_port_tip);
			cbSKLMPort.setText(conf_SKLM_port_text);
			cbProtocol.setToolTipText(conf_proto_tip);
			cbProtocol.setText(conf_proto_text);
			cbServerPort.setToolTipText(conf_btn_srvr_tip);
			cbServerPort.setText(conf_btn_srvr_text);
			cbAuthorizedUsers.setToolTipText(conf_user_tip);
			cbAuthorizedUsers.setText(conf_user_text);
			
			lblHelpResponseLog.setText(conf_help_text_ResponseLog);
			lblHelpError.setText(conf_help_text_ErrorLog);
			lblHelpSKLMPort.setText(conf_help_text_SKLM); 
			lblHelpServerPort.setText(conf_help_text_Server); 
			lblHelpProtocol.setText(conf_help_text_Protocol); 
			lblHelpUserList.setText(conf_help_text_UserList); 
			
		}
		else
		{
			txtTitle
					.setText("Please input  the information for fields you wish to update the configuration file. Please note that the values changed will not be reflected until you restart the Sentinel Server.");
			cbErrorLogFile.setToolTipText("Set the error log information.");
			cbErrorLogFile.setText("Error log");
			btnBack.setToolTipText("Go to the previous page");
			btnBack.setText("Back");
			btnUpdate.setToolTipText("Update the values");
			btnUpdate.setText("Update"); //$NON-NLS-1$
			cbResponseLog.setToolTipText("Set the server response log."); //$NON-NLS-1$
			cbResponseLog.setText("Response log:"); //$NON-NLS-1$
			cbSKLMPort.setToolTipText("Sets the SKLM port information.");
			cbSKLMPort.setText("SKLM Port:");
			cbServerPort.setToolTipText("Set the server listening port information");
			cbServerPort.setText("Server Port:");
			cbProtocol.setToolTipText("Allows selection of protocols supported.");
			cbProtocol.setText("Protocol(s):");
			cbAuthorizedUsers.setToolTipText("Authenticated user list for all the IP's allowed to access the functionality.");
			cbAuthorizedUsers.setText("Authorized user list");
			
			lblHelpResponseLog.setText("Defines Response Log file name. (Name only)");
			lblHelpError.setText("Defines Error Log file name. (Name only)");
			lblHelpSKLMPort.setText("<HTML>Defines SKLM Port value <B>{1024 to 65535}</B>.<br>0 is a special case to disable the HTTP thread</br><HTML>"); 
			lblHelpServerPort.setText("<HTML>Defines server port.<B>{1024 to 65535}</B>.<br>0 is a special case to disable the main thread</br></HTML>"); 
			lblHelpProtocol.setText("Defines Protocol(s) for which processing thread is created.");
			lblHelpUserList.setText("IP address(es) for the remote admin. (Maximum 32)");
			
		}
		
		// On a Mac the label colour is a fixed dark blue; on other systems it follows the system's
		// active caption colour.
		if (System.getProperty("os.name").indexOf("Mac") != -1) //$NON-NLS-1$ //$NON-NLS-2$
		{
			clrLabel = new Color(0, 0, 90);
			clrText = Color.white;
		}
		else
		{
			clrLabel = SystemColor.activeCaption;
			clrText = Color.WHITE;
		}
		
		txtTitle.setLineWrap(true);
		txtTitle.setWrapStyleWord(true);
		txtTitle.setEditable(false);
		// The title reverses the scheme, with white text on the label colour.
		txtTitle.setForeground(clrText);
		txtTitle.setBackground(clrLabel);

		cbErrorLogFile.setForeground(clrLabel);
		btnBack.setForeground(clrLabel);
		btnUpdate.setForeground(clrLabel);
        cbResponseLog.setForeground(clrLabel);
        cbSKLMPort.setForeground(clrLabel);
        cbServerPort.setForeground(clrLabel);
        cbProtocol.setForeground(clrLabel);
        cbAuthorizedUsers.setForeground(clrLabel);
		lblHelpResponseLog.setForeground(clrLabel);
        lblHelpError.setForeground(clrLabel);
        lblHelpSKLMPort.setForeground(clrLabel);
        lblHelpServerPort.setForeground(clrLabel);
        lblHelpProtocol.setForeground(clrLabel);
        lblHelpUserList.setForeground(clrLabel);
        
        lblHelpResponseLog.setBackground(clrText);
        lblHelpError.setBackground(clrText);
        lblHelpSKLMPort.setBackground(clrText);
        lblHelpServerPort.setBackground(clrText);
        lblHelpProtocol.setBackground(clrText);
        lblHelpUserList.setBackground(clrText);
        cbErrorLogFile.setBackground(clrText);
                      
		// The action command strings are set, but actionPerformed dispatches by comparing event
		// sources, so they play no part in routing.
		cbErrorLogFile.setActionCommand("cbErrorLogFile");
		cbErrorLogFile.setFont(fntDialogText);
		cbErrorLogFile.addActionListener(this);
		btnBack.setFont(fntDialogText);
		btnBack.setMaximumSize(new Dimension(100, 23)); 
		btnBack.setMinimumSize(new Dimension(100, 23)); 
		btnBack.setPreferredSize(new Dimension(100, 23)); 
		btnBack.setActionCommand("btnBack");
		btnBack.setVisible(false);
		btnBack.addActionListener(this);
		btnUpdate.setFont(fntDialogText);
		btnUpdate.setMaximumSize(new Dimension(120, 23)); 
		btnUpdate.setMinimumSize(new Dimension(120, 23));
		btnUpdate.setPreferredSize(new Dimension(120, 23));
		btnUpdate.setActionCommand("btnUpdate");
		btnUpdate.addActionListener(this);
		// Each input starts disabled and becomes editable only while its checkbox is ticked; see
		// actionPerformed and resetControls.
		txtErrorLogFile.setEnabled(false);
		txtErrorLogFile.setFont(fntDialogText); 
		txtErrorLogFile.setMaximumSize(new Dimension(170, 23)); 
		txtErrorLogFile.setMinimumSize(new Dimension(170, 23)); 
		txtErrorLogFile.setPreferredSize(new Dimension(170, 23)); 
		cbResponseLog.setBackground(clrText);
		cbResponseLog.setFont(fntDialogText);
		cbResponseLog.setActionCommand("cbResponseLog");
		cbResponseLog.addActionListener(this);
		txtResponseLog.setEnabled(false);
		txtResponseLog.setFont(fntDialogText); 
		txtResponseLog.setMaximumSize(new Dimension(170, 23)); 
		txtResponseLog.setMinimumSize(new Dimension(170, 23)); 
		txtResponseLog.setPreferredSize(new Dimension(170, 23)); 
		cbSKLMPort.setBackground(clrText);
		cbSKLMPort.setFont(fntDialogText); 
		cbSKLMPort.setActionCommand("cbSKLMPort");
		cbSKLMPort.addActionListener(this);
		txtSKLMPort.setEnabled(false);
		txtSKLMPort.setFont(fntDialogText); 
		txtSKLMPort.setMaximumSize(new Dimension(170, 23)); 
		txtSKLMPort.setMinimumSize(new Dimension(170, 23)); 
		txtSKLMPort.setPreferredSize(new Dimension(170, 23)); 
		cbServerPort.setBackground(clrText);
		cbServerPort.setFont(fntDialogText);
		cbServerPort.setActionCommand("cbServerPort");
		cbServerPort.addActionListener(this);
		txtServerPort.setEnabled(false);
		txtServerPort.setFont(fntDialogText); 
		txtServerPort.setMaximumSize(new Dimension(170, 23)); 
		txtServerPort.setMinimumSize(new Dimension(170, 23)); 
		txtServerPort.setPreferredSize(new Dimension(170, 23)); 
		
		cbProtocol.setBackground(clrText);
		cbProtocol.setFont(fntDialogText);
		cbProtocol.setActionCommand("cbProtocol");
		cbProtocol.addActionListener(this);
		// Horizontal scrolling is off for both scroll panes; the user list wraps at word
		// boundaries instead.
		pnlList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		pnlList.getViewport().setBackground(clrText);
		pnlList.setFont(fntDialogText); 
		pnlList.setMinimumSize(new Dimension(170, 100)); 
		pnlList.setPreferredSize(new Dimension(170, 100));
		
		lstProtocol.setEnabled(false);
		lstProtocol.setFont(fntDialogText); 
		lstProtocol.setBorder(listBorder);
		lstProtocol.setMaximumSize(new Dimension(170, 100)); 
		lstProtocol.setMinimumSize(new Dimension(170, 100)); 
		lstProtocol.setPreferredSize(new Dimension(170, 100));
		lstProtocol.getSelectionModel().addListSelectionListener(this);

		cbAuthorizedUsers.setBackground(clrText);
		cbAuthorizedUsers.setFont(fntDialogText);
		cbAuthorizedUsers.setActionCommand("cbAuthorizedUsers");
		pnlAuthorizedUserList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		pnlAuthorizedUserList.setViewportBorder(bevelBorder);
		pnlAuthorizedUserList.getViewport().setBackground(clrText);
		pnlAuthorizedUserList.setFont(fntDialogText); 
		pnlAuthorizedUserList.setAutoscrolls(true);
		pnlAuthorizedUserList.setMinimumSize(new Dimension(170, 180)); 
		pnlAuthorizedUserList.setPreferredSize(new Dimension(170, 180));
		txtUserList.setEnabled(false);
		txtUserList.setFont(fntDialogText);
		txtUserList.setSize(new Dimension(165, 180));
		txtUserList.setLineWrap(true);
		txtUserList.setWrapStyleWord(true);
		
		lblHelpError.setFont(fntHelpText);
		lblHelpResponseLog.setFont(fntHelpText);
		lblHelpSKLMPort.setFont(fntHelpText);
		lblHelpServerPort.setFont(fntHelpText);
		lblHelpProtocol.setFont(fntHelpText);
		lblHelpUserList.setFont(fntHelpText);
		// The list and text area go into the viewports; the scroll panes themselves are what is
		// placed on the grid below.
		pnlAuthorizedUserList.getViewport().add(txtUserList);
		pnlList.getViewport().add(lstProtocol);
		// Cells with weightx 1.0 share the spare width. The update button's weighty of 1.0 in row
		// 7 takes the spare height, which keeps rows 0 to 6 packed at the top.
		getContentPane().add(pnlAuthorizedUserList, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(lblHelpUserList, new GridBagConstraints(2, 6, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(8, 5, 5, 5), 0, 0));

		getContentPane().add(cbAuthorizedUsers, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(txtTitle, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(btnUpdate, new GridBagConstraints(0, 7, 2, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(cbProtocol, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(txtServerPort, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(lblHelpServerPort, new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(8, 5, 5, 5), 0, 0));
		getContentPane().add(cbServerPort, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		
		getContentPane().add(cbSKLMPort, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(cbResponseLog, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(txtResponseLog, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		
		getContentPane().add(lblHelpResponseLog, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(8, 5, 5, 5), 0, 0));

		getContentPane().add(txtSKLMPort, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		
		getContentPane().add(lblHelpSKLMPort, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(8, 5, 5, 5), 0, 0));

		getContentPane().add(cbErrorLogFile, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 1, 1));
		getContentPane().add(txtErrorLogFile, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 1, 0));
		getContentPane().add(pnlList, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		
		getContentPane().add(lblHelpProtocol, new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(8, 5, 5, 5), 0, 0));
		
		getContentPane().add(lblHelpError, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		new Insets(8, 5, 5, 5), 0, 0));
		
		cbAuthorizedUsers.addActionListener(this);
		// List indices follow ConstantElements.dataProtocols. fnSetTheSelectedProtocolsInList and
		// the protocol bits in createValueList both depend on that order.
		lstProtocol.setListData(ConstantElements.dataProtocols);
	}

	/**
	 * Loads the server file into the form. Without a code base nothing is read, and the fields
	 * keep their current text.
	 */
	private void parseInformation()
	{
		 try
		 {
			 setCodeBase();
		     if (codeBase == null)
		        	return;
		 }
		 catch (Exception exception)
		 {
		 }
		 // The read fills xmlBuffer, or on a SocketException resets the fields to defaults;
		 // parseAndSetValues then returns at once if the buffer is still empty.
		 getConfigurationFile_FromServer();
		 parseAndSetValues();
		 
		 xmlBuffer = "";
	}

	/**
	 * The cast holds because actionPerformed routes only cbErrorLogFile events here.
	 */
	public void cbErrorLogFile_actionPerformed(ActionEvent e)
	{
		if (((JCheckBox) e.getSource()).isSelected())
		{
			txtErrorLogFile.setEnabled(true);
		}
		else
		{
			txtErrorLogFile.setEnabled(false);
		}
	}

	/**
	 * Enables the address list only while its box is ticked; only cbAuthorizedUsers events are
	 * routed here.
	 */
	public void cbAuthorizedUsers_actionPerformed(ActionEvent e)
	{
		if (((JCheckBox) e.getSource()).isSelected())
		{
			txtUserList.setEnabled(true);

		}
		else
		{
			txtUserList.setEnabled(false);
		}
	}
	
	/**
	 * Validates and completes the error-log name when its box is ticked. A name of more than 32
	 * trimmed characters is refused. A name with no dot and fewer than 29 characters gets .log
	 * appended in the field, so createValueList sends the completed name. Example: server (6
	 * characters) becomes server.log, err.txt stays as it is, and a 30-character name without a
	 * dot is also kept, because 30 >= 32 - 3.
	 */
	boolean verifyAndCorrectLogInformation()
	{
		String fileName = txtErrorLogFile.getText();
		int length = 0;
		int actualLength = 0;
		String extn = null;
		String msg = null;
		
		if (isResourceBundleFound)
			msg = resourceBundle.getString("SHK_MSG_001");
		else
			msg = "The name of log file cannot be more than %d characters long.";
		// An unticked box passes without any check, because its value is not sent.
		if ( cbErrorLogFile.isSelected() == false || fileName == null )
			return true;
		
		length = fileName.trim().length();
		if ( length > 32 )
		{
			showErrorMessageDlg(String.format(msg,32));
			return false;
		}
		
		extn =  "log";
		actualLength = length;
		
		// A blank name, a name containing a dot, or one of 29 to 32 characters is accepted as
		// typed.
		if (length <= 0 || fileName.contains(".") == true || actualLength >= 32 - extn.length())
			return true;
		
		// The extension is appended to the untrimmed field text.
		fileName = fileName + "." + extn;
		
		txtErrorLogFile.setText(fileName);			
		txtErrorLogFile.repaint();
		return true;
	}
	
	/**
	 * Applies the rules of verifyAndCorrectLogInformation to the response-log field, using its own
	 * message key.
	 */
	boolean verifyAndCorrectResponseLogInformation()
	{
		String fileName = txtResponseLog.getText();
		int length = 0;
		int actualLength = 0;
		String extn = null;
		String msg = null;
		
		if (isResourceBundleFound)
			msg = resourceBundle.getString("SHK_MSG_002");
		else
			msg = "The name of response log file cannot be more than %d characters long.";
		if ( cbResponseLog.isSelected() == false || fileName == null )
			return true;
		
		length = fileName.trim().length();
		if ( length > 32 )
		{
			showErrorMessageDlg(String.format(msg,32));
			return false;
		}
		
		extn =  "log";
		actualLength = length;
		
		if (length <= 0 || fileName.contains(".") == true || actualLength >= 32 - extn.length())
			return true;
		
		fileName = fileName + "." + extn;
		
		txtResponseLog.setText(fileName);			
		txtResponseLog.repaint();
		return true;
	}
	
	/**
	 * Reads the SKLM port field. An empty field is rewritten to 7002, and 7002 is returned. Text
	 * that is not an integer yields 0, the same as a typed 0, so verifySKLMPortValue shows the
	 * zero-port confirmation for both. Example: abc gives 0, and " 8080 " gives 8080.
	 */
	private int getSKLMPort()
	{
		int lms_port = 0;	
		if( txtSKLMPort.getText().trim().length() == 0)
		{
			txtSKLMPort.setText("7002");
			return Integer.parseInt("7002");
		}
		
		try
		{
			lms_port = Integer.parseInt(txtSKLMPort.getText().trim()); 
		}
		catch (NumberFormatException e)
		{
			lms_port = 0;
		}
		return lms_port;
	}
	

	/**
	 * Server-port counterpart of getSKLMPort: an empty field becomes 7001, and non-numeric text
	 * yields 0.
	 */
	private int getServerPort()
	{
		int server_port = 0;
		if( txtServerPort.getText().trim().length() == 0)
		{
			txtServerPort.setText("7001");
			return Integer.parseInt("7001");
		}
		try
		{
			server_port = Integer.parseInt(txtServerPort.getText().trim());	
		}
		catch (NumberFormatException e)
		{
			server_port = 0;
		}
		return server_port;
	}
	
	
	/**
	 * Refuses the same nonzero port for SKLM and server. A ticked box contributes its field value
	 * and an unticked one the stored static port. Example: the file loaded server port 7001, and
	 * the user ticks only SKLM and types 7001; value1 = 7001 and value2 = iServerPort = 7001, so
	 * the update is refused. Two zeros pass.
	 */
	boolean verifyPortIdenticalValues()
	{
		int value1 = iSKLMPort;
		int value2 = iServerPort;
		String msg = null;
		
		if (isResourceBundleFound)
				msg = resourceBundle.getString("SHK_MSG_003");
		else
				msg = "SKLM and server port should not be same.";
		if(cbSKLMPort.isSelected() == true)
		{
			value1 = getSKLMPort();
		}
		if(cbServerPort.isSelected() == true)
		{
			value2 = getServerPort();
		}
		if ( value2 == value1 && value2 != 0)
		{
			showErrorMessageDlg(msg);
			return false;
		}
		return true;
}
	

	/**
	 * Checks the SKLM port when its box is ticked. 0 asks the user to confirm, values below 1024
	 * (negatives included) or at or above 65535 are refused, and an accepted value is stored in
	 * iSKLMPort. Example: a 0 confirmed with Yes also passes the upper check because 0 < 65535, so
	 * iSKLMPort becomes 0.
	 */
	boolean verifySKLMPortValue()
	{
		int value = 0;		
		int call_Param = 0;

		String message = null;
		
		if ( cbSKLMPort.isSelected() == false)
			return true;
		
		value = getSKLMPort();	
		if ( value == 0 )
		{
			if (isResourceBundleFound)
				message = resourceBundle.getString("SHK_MSG_005");
			else
				message = "Specifying 0 as value shall disable the\nSKLM main thread, do you wish to continue?";
			call_Param = JOptionPane.showConfirmDialog(this, message  , "SKLM Port", JOptionPane.YES_NO_OPTION);
			if ( call_Param != JOptionPane.YES_OPTION )
				return false;
		}
		else	if ( value < 1024 )
		{
			if (isResourceBundleFound)
				message = resourceBundle.getString("SHK_MSG_006");
			else
				message = "Please define a valid value >= 1024.";
			showErrorMessageDlg(message);
			return false;
		}
		
		if ( value >= 65535 )
		{
			if (isResourceBundleFound)
				message = resourceBundle.getString("SHK_MSG_007");
			else
				message = "Please define a valid value >= 1024 and < 65535";
			showErrorMessageDlg(message);
			return false;
		}
			
		// Re-reading gives the number checked above; the field is no longer empty, because
		// getSKLMPort already filled it.
		value = getSKLMPort();
		iSKLMPort = value;		
		return true;	
	}

	/**
	 * Server-port counterpart of verifySKLMPortValue, except that an empty field skips the range
	 * checks. getServerPort then writes 7001 into the field, and 7001 is stored in iServerPort.
	 */
	boolean verifyPortValue()
	{
			String tempCheck = txtServerPort.getText().trim();
			int value = 0;
			int call_Param = 0;
		
			String message = null;
		
			if ( cbServerPort.isSelected() == false)
				return true;
		
			if ( tempCheck != null && tempCheck.length() > 0)
			{
				value = getServerPort();
				if ( value == 0 )
				{
					if (isResourceBundleFound)
						message = resourceBundle.getString("SHK_MSG_009");
					else
						message = "Specifying 0 as value shall disable the\nserver main thread, do you wish to continue?";
					
					call_Param = JOptionPane.showConfirmDialog(this, message  , "Server Port", JOptionPane.YES_NO_OPTION);
					if ( call_Param != JOptionPane.YES_OPTION )
						return false;
				}
				else	if ( value < 1024 )
				{
					if (isResourceBundleFound)
						message = resourceBundle.getString("SHK_MSG_006");
					else
						message = "Please define a valid value >= 1024.";
					showErrorMessageDlg(message);
					return false;
				}
				
				if ( value >= 65535 )
				{
					if (isResourceBundleFound)
						message = resourceBundle.getString("SHK_MSG_007");
					else
						message = "Please define a valid value >= 1024 and < 65535";
					showErrorMessageDlg(message);
					return false;
				}
			}
		
			value = getServerPort();
			iServerPort = value;
		return true;
	}
	
	
	/**
	 * Each line must be four dot-separated parts, each a number of 0 to 255 with no sign.
	 * Duplicates are compared after trimming, and at most 32 distinct addresses are allowed.
	 * StringTokenizer drops empty parts, so "10..1.2" counts three parts and is rejected. An empty
	 * or unticked list passes.
	 */
	boolean verifyIPValue()
	{
		String value =  txtUserList.getText();
        StringTokenizer tk = null;
        Vector parts = new Vector(2,1);
        Vector addresses = new Vector(2,1);
        String token = null;
        int i = 0;
        int j = 0;
        String msgText = null;

        if (isResourceBundleFound)
        	msgText = resourceBundle.getString("SHK_MSG_014");
        else
        	msgText = "Invalid input!";
        if ( cbAuthorizedUsers.isSelected() == false )
        	return true;
 
        if ( value.trim().length() == 0)
        	return true;
        String[] list = value.trim().split("\n");
        j = list.length;
        int actlen = j;
        addresses.removeAllElements();
        if ( actlen == 0 )
		   		  return true;
        for (i = 0; i <= actlen - 1; i++)
        {
              // The length test uses the untrimmed line. A line of three characters or fewer gets
              // the empty-line message, for instance the blank line in a list with two newlines in
              // a row.
              if ( list[i].length() > 3 )
              {
            	  // parts holds the tokens of one line and is cleared before the next line;
            	  // addresses keeps the trimmed lines accepted so far.
            	  tk = new StringTokenizer(list[i].trim(), ".");
            	  while (tk.hasMoreTokens())
                  {
                        token = tk.nextToken();
                        parts.addElement(token);
                  }
            	  j = parts.size();
                  if ( j < 4 )
                  {
                        parts.removeAllElements();
                        addresses.removeAllElements();
                        showErrorMessageDlg(msgText + list[i].trim());
                        return false;
                  }
                  if ( j > 4 )
                  {
                        parts.removeAllElements();
                        addresses.removeAllElements();
                        showErrorMessageDlg(msgText);
                        return false;
                  }
                  while (j > 0)
                  {
                        j = j - 1;
                        token = (String) parts.get(j);
                        try
                        {
                            int value1 = Integer.parseInt(token); //$NON-NLS-1$
                            // parseInt accepts a leading + or -, so the isDigit test on the first
                            // character is what refuses parts such as +1 or -1.
                            if (value1 > 255 || !Character.isDigit(token.charAt(0)))
                                   {
                                        parts.removeAllElements();
                                        addresses.removeAllElements();
                                        showErrorMessageDlg(msgText + list[i].trim());
                                        return false;
                                   }
                       }

                       catch (NumberFormatException e)
                       {
                                   parts.removeAllElements();
                                   addresses.removeAllElements();
                                   if (isResourceBundleFound)
                                		   msgText = resourceBundle.getString("SHK_MSG_014");
                                   else
                                	   msgText = "Invalid input!";
                                   showErrorMessageDlg(msgText);
                                   return false;
                       }
                 }
                  parts.removeAllElements();
                  if (addresses.size() > 0)
                  {
	                   if (addresses.contains(list[i].trim()) == true )
	                   {
	                        if (isResourceBundleFound)
	             				msgText = resourceBundle.getString("SHK_MSG_011");
	             			else
	             				msgText = "Please remove duplicate values ";
	                        showErrorMessageDlg(msgText + list[i].trim());
                            addresses.removeAllElements();
	                        return false;
	                   }
                   }
                   	addresses.add(list[i].trim());
              }
              else
              {
                  if (isResourceBundleFound)
       				msgText = resourceBundle.getString("SHK_MSG_012");
       			else
       				msgText = "Please remove any empty newline or space(s)";
                  showErrorMessageDlg(msgText);
                  return false;
              }
          }
          parts.removeAllElements();

          // The limit is checked only after every line has passed its own checks, so with 33 valid
          // lines the count message appears after all are parsed.
          if (addresses.size() > 32)
          {
               if (isResourceBundleFound)
            	   msgText = resourceBundle.getString("SHK_MSG_013");
     			else
     				msgText = "Cannot add more than %d users.";
              showErrorMessageDlg(String.format(msgText,32) );
              addresses.removeAllElements();
              return false;
          }
         addresses.removeAllElements();
         return true;
}
			
	/**
	 * True when at least one of the six checkboxes is ticked.
	 */
	boolean verifyIfAnySelected()
	{
		if ( cbErrorLogFile.isSelected() == true )
			return true;
		if ( cbResponseLog.isSelected() == true )
			return true;
		if ( cbSKLMPort.isSelected() == true )
			return true;
		if ( cbServerPort.isSelected() == true )
			return true;
		if ( cbAuthorizedUsers.isSelected() == true )
			return true;
		if ( cbProtocol.isSelected() == true )
			return true;
		return false;
	}
		
	// Main verification procedure	
	boolean verifyInputValues()
	{
		// Order matters. The two port checks store the accepted ports before
		// verifyPortIdenticalValues reads them. The log checks may rewrite the field text before
		// createValueList reads it. The first failing check shows its own dialog and stops the
		// chain.
		if ( verifyAndCorrectLogInformation() == false )
			return false;
		if ( verifyAndCorrectResponseLogInformation() == false )
		    return false;
		if ( verifySKLMPortValue() ==  false )
			return false;
		if ( verifyPortValue() == false )
			return false;
		if ( verifyPortIdenticalValues() == false )
			return false;
		if ( verifyIPValue() == false )
		    return false;
		return true;
	}
	
	/**
	 * Validates and sends only when some box is ticked; with none ticked, an information dialog
	 * asks the user to tick one.
	 */
	public void btnUpdate_actionPerformed(ActionEvent e) 
	{	
		String msg = null;
		if (verifyIfAnySelected() == true)
		{
		  if (verifyInputValues() == true)
			fnUpdateConfigurationFile();
		}
		else
		{
			msg = " Please select the check box(s) for the value you wish to update! ";
			showConfirmMessageDialog(msg);
		}
	}

	public void btnBack_actionPerformed(ActionEvent e)
	{
		
	}
	
	/**
	 * Builds the opening message from CMessage.UPDATE_HELLO, the string 2.0 and an empty string,
	 * using constructMessage with ###. A reply with command 20 makes fnProcessMessage build the
	 * field update.
	 */
	StringBuffer fnSayHelloMsg()
	{
		CMessage message = new CMessage();
        StringBuffer hello = new StringBuffer();
        Vector hello_vec = new Vector(2,1);
        hello_vec.addElement(CMessage.UPDATE_HELLO);
        hello_vec.addElement("2.0");
        hello_vec.addElement("");
        hello.append(message.constructMessage("###", hello_vec));
        hello_vec = null;
        return hello;
	}
	
	/**
	 * Reads sntlconfigsrvr.xml from the code base line by line into xmlBuffer. readLine drops line
	 * terminators, and the lines are joined with nothing between them, so element text reaches the
	 * setters without the file's line breaks. Any exception other than a SocketException,
	 * including a missing file, is ignored and leaves in the buffer whatever was read so far.
	 */
	void getConfigurationFile_FromServer()
	{
		BufferedReader in = null;
		URL 	url = null;
		try
		{
			url = new URL(codeBase + "sntlconfigsrvr.xml");
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			String inputLine = null;
	        while ((inputLine = in.readLine()) != null)
	        {
	        	xmlBuffer =  xmlBuffer + inputLine;
	        }
	        	}
		catch ( SocketException sockException)
		{
			// A SocketException resets every field to its default, as a ConfigDiscard file does,
			// and empties xmlBuffer so the parse that follows does nothing.
			System.out.println("Server - (File missing)");
			xmlBuffer = "";
			fnSetTheSelectedProtocolsInList(ConstantElements.dataProtocols[0]); //$NON-NLS-1$
			fnSetServerPort("7001");
			fnSetSKLMPort("7002");
			txtUserList.setText("");
			txtErrorLogFile.setText("");
			txtResponseLog.setText("");
		}
		catch ( Exception ex)
		{
		}
		finally
		{
			// The reader is closed whether or not reading failed; an error on close is ignored.
			try
			{
				if (in != null)
					in.close();
			}
			catch (IOException e)
			{
			}
		}
	}
	
	/**
	 * Selects each protocol whose name occurs anywhere in the trimmed text as a substring.
	 * SelectedList is sized for all protocols and j counts the matches, so only the first j
	 * entries are copied to final_list. Example: if the names at positions 1 and 3 both appear,
	 * indices {1, 3} are selected. With no match, position 0 is selected.
	 */
	void fnSetTheSelectedProtocolsInList(String tmp)
	{
		int[]	SelectedList = null;
		int i = 0;
		int j = 0;
		
		SelectedList = new int[ConstantElements.dataProtocols.length];
		for ( i = 0 ; i < ConstantElements.dataProtocols.length ; i++)
		{
			if ( tmp.trim().contains(ConstantElements.dataProtocols[i])== true)
			{
				SelectedList[j] = i;
				j  = j + 1;
			}
		}
		if ( j > 0 )
		{
			int final_list[] = new int [j];
			System.arraycopy(SelectedList,0,final_list,0,j);
			lstProtocol.setSelectedIndices(final_list);
		}
		else
			lstProtocol.setSelectedIndex(0);
	}

	/**
	 * Puts the first line of tmp that parses as a nonnegative integer into the server-port field,
	 * then stores the field's value in iServerPort. Null or blank input gives 7001. Example: abc,
	 * -5 and 7100 on three lines skip abc, write 7001 for -5, then write 7100 and stop. If no line
	 * parses, the field keeps its previous text.
	 */
	void fnSetServerPort(String tmp)
	{
		int value = 0;
		if ( tmp == null || tmp.trim().length() == 0)
		{
			txtServerPort.setText("7001");
			iServerPort =  getServerPort();
			return;
		}
		String[] tmpList = tmp.trim().split("\n");
		int j = tmpList.length;
		for ( int i = 0 ; i < j ; i++)
		{
			try
			{
				value = Integer.parseInt(tmpList[i].trim()); //$NON-NLS-1$
				if (value >= 0)
				{
				  // The line is written untrimmed; getServerPort trims it when reading it back.
				  txtServerPort.setText(tmpList[i]);
				  break;
				}
				else
					txtServerPort.setText("7001");
			}
           	catch (NumberFormatException e)
		   {	
        		continue;
		   }
		}
		
		iServerPort =  getServerPort();
	}
	
	
	/**
	 * Works as fnSetServerPort does for the SKLM field, with 7002 as the default and iSKLMPort as
	 * the store.
	 */
	void fnSetSKLMPort(String tmp)
	{
		int value = 0;
		if ( tmp == null || tmp.trim().length() == 0)
		{
			txtSKLMPort.setText("7002");
			iSKLMPort =  getSKLMPort();
			return;
		}
		String[] tmpList = tmp.trim().split("\n");
		int j = tmpList.length;
		for ( int i = 0 ; i < j ; i++)
		{
			try
			{
				value = Integer.parseInt(tmpList[i].trim()); //$NON-NLS-1$
				if (value >= 0)
				{
				  txtSKLMPort.setText(tmpList[i]);
				  break;
				}
				else
					txtSKLMPort.setText("7002");
			}
           	catch (NumberFormatException e)
		   {	
        		continue;
		   }
		}
		iSKLMPort = getSKLMPort();
	}
	
	
	/**
	 * Blanks the response-log field, then writes each non-blank trimmed line in turn, so the last
	 * non-blank line wins. Example: " a.log " and " b.log " on two lines leave b.log; all-blank
	 * input leaves the field empty.
	 */
	void fnSetResponseLog(String tmp)
	{	
       	String[] value = tmp.split("\n");
    	txtResponseLog.setText("");
		for ( int  i = 0 ; i < value.length ; i++)
        {	
        	if ( value[i].trim().length() > 0)
        	{
        		txtResponseLog.setText(value[i].trim());
        	}
        }
	}
	

	/**
	 * Same as fnSetResponseLog, for the error-log field: the last non-blank trimmed line wins.
	 */
	void fnSetErrorLog(String tmp)
	{
	    String[] value = tmp.split("\n");
		txtErrorLogFile.setText("");
		for ( int  i = 0 ; i < value.length ; i++)
        {
        	if ( value[i].trim().length() > 0)
        	{
        		txtErrorLogFile.setText(value[i].trim());
        	}
        }
	}
	
	/**
	 * Keeps one address per line with no trailing newline, matching the split("\n") in
	 * verifyIPValue and createUserList.
	 */
	void fnAddUser(String user)
	{
		if ( txtUserList.getText().length() > 0 )
		{
			txtUserList.append("\n" + user.trim());
		}
		else
			txtUserList.append(user.trim());
	}
	
	/**
	 * An empty buffer means nothing was read, and the fields are left as they are. A single
	 * ConfigDiscard element resets the form to defaults. Otherwise the first occurrence of each
	 * expected tag fills its field; a missing tag fills it as an empty one would. At most 32
	 * AuthorizedUser entries are read, and entries of 4 or fewer trimmed characters are skipped.
	 * Malformed XML also resets to defaults.
	 */
	void parseAndSetValues()
	{
		if ( xmlBuffer.length() <= 0 )
			return;
		try
	    {
	       	InputSource source = new InputSource(new StringReader(xmlBuffer));
	    	// Each parse replaces mainXMLDocument, and rootXMLDoc must be set before
	    	// getFirstTagText is called.
	    	mainXMLDocument=mainXMLB .parse(source);
	        rootXMLDoc=mainXMLDocument.getDocumentElement();
	        // getElementsByTagName searches the whole tree, so a ConfigDiscard element at any
	        // depth counts; two or more of them do not trigger the reset.
	        if (rootXMLDoc.getElementsByTagName("ConfigDiscard").getLength() == 1)
	        {
	        	fnSetTheSelectedProtocolsInList(ConstantElements.dataProtocols[0]); //$NON-NLS-1$
	        	fnSetServerPort("7001");
	        	fnSetSKLMPort("7002");
	        	txtUserList.setText("");
	        	txtErrorLogFile.setText("");
	        	txtResponseLog.setText("");
	        	System.out.println(" Discard values ");
	        	return;
	        }
	        fnSetTheSelectedProtocolsInList(getFirstTagText("Protocols"));
	        // getFirstTagText returns the element's text content or an empty string, so these
	        // trims never meet null.
	        fnSetServerPort(getFirstTagText("ConfigurePort").trim());
	        fnSetSKLMPort(getFirstTagText("ConfigureLicenseMonitorPort").trim());
	        fnSetResponseLog(getFirstTagText("LogClientRequestResponse"));
	        fnSetErrorLog(getFirstTagText("LogErrors"));
	        NodeList Nl = rootXMLDoc.getElementsByTagName("AuthorizedUser"); //$NON-NLS-1$
	        String[] list = new String[32];
	        // Cleared first, so the loaded addresses replace what was shown rather than add to it.
	        txtUserList.setText("");
	        for(int i = 0 ; i < Nl.getLength() && i < 32; i++)
	        {
	           	list[i] = Nl.item(i).getTextContent();
	           	if ( list[i].trim().length() > 4 )
	        	    	fnAddUser(list[i].trim());
	        }
	        

	    }
		catch ( IOException  sockException)
		{
			// An IOException from the parse is only logged, and the fields keep their current
			// values.
			System.out.println(" Server - (File missing) ");
		}
		catch ( SAXException  exp)
		{
			fnSetTheSelectedProtocolsInList(ConstantElements.dataProtocols[0]); //$NON-NLS-1$
			fnSetServerPort("7001");
			fnSetSKLMPort("7002");
			txtUserList.setText("");
			txtErrorLogFile.setText("");
			txtResponseLog.setText("");
			System.out.println(" Server - (No file present) ");
		}
	}
	
	/**
	 * The text of the first element with this tag, or "" when the file has none.
	 */
	private String getFirstTagText(String tag)
	{
		NodeList nl = rootXMLDoc.getElementsByTagName(tag);
		return nl.getLength() > 0 ? nl.item(0).getTextContent() : "";
	}

	/**
	 * Each selected field adds its tag code in the same order createValueList adds its value,
	 * because the two lists are paired by position. Keep the two methods in step. Authorized users
	 * have no tag here; they travel in the commit message instead.
	 */
	Vector createTagList()
	{
		Vector taglist = new Vector(2,1);
	 
	   	if ( cbErrorLogFile.isSelected() == true )
	   		taglist.add(30);
	   	if ( cbResponseLog.isSelected() == true )
	   		taglist.add(33);
	   	if ( cbSKLMPort.isSelected() == true )
	   		taglist.add(31);
	   	if ( cbServerPort.isSelected() == true )
	   		taglist.add(32);
	   	if ( cbProtocol.isSelected() == true )
	   		taglist.add(34);
 	
	   	return taglist;
	}
	
	/**
	 * Builds the values paired by position with createTagList, in the same field order. Text
	 * fields go in as trimmed strings and ports as boxed integers. The protocols become one
	 * integer of flag bits. Example: positions 0 and 2 give 1 | 4 = 5, and positions 1 and 3 give
	 * 8 | 2 = 10. Positions beyond 3 add no bit, and no selection sends 0.
	 */
	Vector createValueList()
	{
		Vector valuelist = new Vector(2,1);
		int protocol = 0;
	
		if ( cbErrorLogFile.isSelected() == true )
	    	valuelist.add(txtErrorLogFile.getText().trim());
	   	if ( cbResponseLog.isSelected() == true  )
	    		valuelist.add(txtResponseLog.getText().trim());
	   	if ( cbSKLMPort.isSelected() == true )
	   		valuelist.add(getSKLMPort());
	   	if ( cbServerPort.isSelected() == true )
	   		valuelist.add(getServerPort());
	   	if ( cbProtocol.isSelected() == true  )
	   	{
	   		int[] tSelectID = lstProtocol.getSelectedIndices();
	   		for( int  i = 0 ; i < tSelectID.length ; i++)
	   		{
	   			// Map each list position to its protocol flag bit
	   			switch(tSelectID[i])
	   			{
	   				case 0: protocol = protocol | 1;
	   												break;
	   				case 1: protocol = protocol | 8;
	   												break;
	   				case 2: protocol = protocol | 4;
	   												break;
	   				case 3: protocol = protocol | 2;
	   												break;
	   				default: 					break;
	   			}
	   		}
	   		valuelist.add(protocol);
	   	}
		return valuelist;
	}	
	
	/**
	 * Returns the lines of the address list for the commit message. A ticked box with empty text
	 * yields the single entry REMOVE_ALL_USERS, and an unticked box yields an empty list. Lines
	 * are kept untrimmed, and only those longer than four characters.
	 */
	Vector createUserList()
	{
		Vector userlist = new Vector(2,1);	
	   	String[] list = null;
	   	String value = "";
	   	if ( cbAuthorizedUsers.isSelected() == true )
	   	{
	   		value =  (txtUserList.getText()).trim();
		  	if((value.length() == 0))
		  	{
		  		userlist.addElement("REMOVE_ALL_USERS");  //$NON-NLS-1$
		  		return userlist;
		  	}
	   		list =  value.split("\n");
	   		if(list.length > 0)
	        {
	           for (int i = 0; i <= (list.length - 1 ); i++)
	           {
	              	if ( list[i].length() > 4 )
	            	{
	            		userlist.addElement(list[i]);
	            	}
	           }
	       }
	   	}
	   	return userlist;
	}	
	
	/**
	 * Builds the commit. The user list, put through constructMessage with $$$, becomes the last
	 * element of a !!! message that starts with the session id and 35. That string becomes the
	 * last element of a ### message that starts with CMessage.UPDATE_COMMIT and the user count.
	 * Example: two addresses give a count of 2, REMOVE_ALL_USERS counts as 1, and an unticked box
	 * gives 0.
	 */
	String fnCreateCommitString(String session_id)
	{
		StringBuffer updateCommit = new StringBuffer();
		Vector updateCommitList =  new Vector(2,1);
		Vector value =  new Vector(2,1);
		CMessage message = new CMessage();
		updateCommitList.removeAllElements();		
		value.removeAllElements();
		updateCommit.delete(0, updateCommit.length());
		Vector commitValue = createUserList();
	   	if ( commitValue.size() > 0)
	   		value.addAll(commitValue);
	   	updateCommitList.addElement(CMessage.UPDATE_COMMIT);
	   	// The count must be read before commitValue is cleared on the next line; in the other
	   	// order it would be 0.
	   	updateCommitList.addElement(commitValue.size());
	   	commitValue.removeAllElements();
	   	commitValue = null;
	   	updateCommit.append(message.constructMessage("$$$", value));
	   	value.removeAllElements();
	   	commitValue  = new Vector(2,1);
	   	commitValue.addElement(session_id);  	   	
	   	commitValue.addElement(35);
	   	commitValue.addElement(updateCommit.toString());
	   	updateCommit.delete(0, updateCommit.length());
	   	updateCommit.append(message.constructMessage("!!!", commitValue));
	   	commitValue.removeAllElements();
	   	commitValue = null;
		updateCommitList.addElement(updateCommit.toString());
		updateCommit.delete(0, updateCommit.length());
		updateCommit.append(message.constructMessage("###", updateCommitList));
		updateCommitList.removeAllElements();
		updateCommitList = null;
		return updateCommit.toString();
	}		
	
	/**
	 * Builds the field update. The values from createValueList, put through constructMessage with
	 * $$$, form the last element of a !!! message holding the session id and then the tag codes;
	 * that string goes under ### after CMessage.UPDATE_FIELDS and the tag count. Example: error
	 * log and server port ticked give tags 30 and 32, the name and the port as values, and a count
	 * of 2.
	 */
	String fnCreateUpdateString(String session_id)
	{
		StringBuffer  taglist = new StringBuffer();
	    Vector temp = new Vector(2,1);
	    Vector taglist_val = new Vector(2,1);
	    Vector temp_val = new Vector(2,1);
	    CMessage message = new CMessage();
	    if ( !(temp.isEmpty()) ) temp.removeAllElements();
	    if ( !(taglist_val.isEmpty()) ) taglist_val.removeAllElements();
	    taglist.delete(0, taglist.length());
	    temp_val.removeAllElements();
	    temp_val.addAll(createValueList());
	    taglist.append(message.constructMessage("$$$", temp_val));
	    temp_val.removeAllElements();
	    temp_val = null;
	    temp.addElement(session_id);
	    
	    Vector updateTag = createTagList();
	   	if ( updateTag.size() > 0)
	   		temp.addAll(updateTag);
	    	    
	    temp.addElement(taglist.toString());
	    
	    // Read before updateTag is cleared below. It equals the number of values, because each
	    // ticked field adds one tag and one value.
	    int lengthTag = updateTag.size();
	    
	    updateTag.removeAllElements();
	    
	    updateTag = null;
	    
	    taglist.delete(0,taglist.length());
	    
	    taglist.append(message.constructMessage("!!!", temp));
	    
	    temp.removeAllElements();	    
	    
	    temp = null;
	    
	    taglist_val.addElement(CMessage.UPDATE_FIELDS);
	    taglist_val.addElement(lengthTag);
	    taglist_val.addElement(taglist.toString());
	    taglist.delete(0,taglist.length());
	    
	    taglist.append(message.constructMessage("###", taglist_val));
	    
	    taglist_val.removeAllElements();
	    
	    taglist_val =  null;
	    
		return taglist.toString();
	}	
	
	/**
	 * Handles one server reply and, where one is due, appends the next outgoing message to
	 * update_message. Element 0 is the command code. For 20 and 21, element 2 is split on !!! and
	 * its first part is the session id, used to build the field update (20) or the commit (21).
	 * Code 22 returns true with nothing appended; any other code returns false.
	 */
	boolean fnProcessMessage(String response,StringBuffer update_message)
	{
	    CMessage message = new CMessage();
	    Vector Vec = null;
	    Vector temp_Vec = null;
	    int command = 0 ;
    	String session_id = "";
	    
    	// A reply that message.isError flags returns false before any parsing.
    	if ( message.isError("###",response) == true )
    		return false;
    	Vec =  message.splitMessage("###",response);
    	// A non-numeric code throws NumberFormatException, which neither this method nor
    	// fnUpdateConfigurationFile catches.
    	command = Integer.parseInt(Vec.elementAt(0).toString());
    	switch ( command )
    	{
	    	case 20:	temp_Vec = message.splitMessage("!!!",Vec.elementAt(2).toString());
	    											if ( temp_Vec.isEmpty() == false)
	    		          								session_id = temp_Vec.elementAt(0).toString();
	    											else
	    													return false;
	    											Vec.removeAllElements();
	    											Vec = null;
	    											temp_Vec.removeAllElements();
	    											temp_Vec = null;
	    		          				     		update_message.append(fnCreateUpdateString(session_id));
	    		          				     		break;
	    	case 21:	temp_Vec = message.splitMessage("!!!",Vec.elementAt(2).toString());
	    											if ( temp_Vec.isEmpty() == false)
	    											     session_id = temp_Vec.elementAt(0).toString();
	    											else
	    													return false;
	    											Vec.removeAllElements();
	    											Vec = null;
	    											temp_Vec.removeAllElements();
	    											temp_Vec = null;
	    												
	    											update_message.append(fnCreateCommitString(session_id));
	    				                            break;
	    	case 22:	return true;
	    	default: return false;
    	}
    	return true;
	}	

	/**
	 * Modal error dialog over the applet; the call returns once the user closes it.
	 */
	void showErrorMessageDlg(String msg)
	{
		JOptionPane.showMessageDialog( this, msg , "Error Occurred", JOptionPane.ERROR_MESSAGE);
	}	

	/**
	 * Information dialog titled Success; btnUpdate_actionPerformed also uses it for the notice
	 * that no box is ticked.
	 */
	void showConfirmMessageDialog(String msg)
	{
		JOptionPane.showMessageDialog( this, msg , "Success", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Runs the three-step exchange, opening a fresh connection to the code base for each step: the
	 * hello, then the message fnProcessMessage built from the first reply, then the one built from
	 * the second. Success is shown only when the third reply processes as true. Returns 1 after a
	 * failed step and 0 otherwise, including after a SecurityException, the only exception caught
	 * here.
	 */
	private int fnUpdateConfigurationFile()
	{
	    CMessage message = new CMessage();
	    StringBuffer send_Msg =  new StringBuffer();
	    StringBuffer update_msg = new StringBuffer();
	    try
	    {	
	    	send_Msg.append(fnSayHelloMsg().toString());
		  	message.open(codeBase);
		  	message.send(send_Msg.toString());
		  	send_Msg.delete(0, send_Msg.length());
		  	send_Msg.append(message.recv());
		  	// Processing the hello reply appends the field update to update_msg, which is sent
		  	// next.
		  	if (fnProcessMessage(send_Msg.toString(), update_msg) == false)
		  	{
		  		message.close();
		  		showErrorMessageDlg("Server response failed.");
		  		return 1;
		  	}
		  	message.close();
		  	message.open(codeBase);
		  	message.send(update_msg.toString());
		  	send_Msg.delete(0, send_Msg.length());
		  	send_Msg.append(message.recv());
		  	// update_msg is emptied before the second reply is processed, so it then holds only
		  	// the commit message.
		  	update_msg.delete(0, update_msg.length());
		  	if (fnProcessMessage(send_Msg.toString(), update_msg) == false)
		  	{
		  		message.close();
		  		showErrorMessageDlg("Server responded FAILED");
		  		return 1;
		  	}
		  	message.close();
		  	message.open(codeBase);
		  	message.send(update_msg.toString());
		  	send_Msg.delete(0, send_Msg.length());
		  	send_Msg.append(message.recv());
		  	update_msg.delete(0, update_msg.length());
		  	// A true result, such as for a command 22 reply, shows the success dialog.
		  	if (fnProcessMessage(send_Msg.toString(), update_msg) == true)
		  		showConfirmMessageDialog(" Configuration file Updated! The changes will not be reflected\n until the server is restarted. ");
		  	else
		  	{
		  		message.close();
		  		showErrorMessageDlg("Failed to update the configuration file.");
		  		return 1;
		  	}
		  	message.close();
		  	// Re-reads the file so the form shows what the server now holds, unticks every box,
		  	// and then reloads the page.
		  	refreshInformation(false);
		  	send_Msg.delete(0, send_Msg.length());
		  	update_msg.delete(0, update_msg.length());
		  	callRefresh();
	    }
	    catch(SecurityException e)
	    {
            showErrorMessageDlg(e.getMessage());
            message.close();
	    }
	   return 0;
	}		
    /**
     * Dispatches by comparing the event source with each control. The checks are independent, and
     * a source matching none of them is ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
    	Object srcevent = e.getSource();
   	
    	if (srcevent.equals(cbAuthorizedUsers))
    	{
    	 	 cbAuthorizedUsers_actionPerformed(e);
    	}
    	
    	if (srcevent.equals(btnUpdate))
    	{
    	 	 btnUpdate_actionPerformed(e);
    	}
    	
    	if (srcevent.equals(btnBack))
    	{
    	 	 btnBack_actionPerformed(e);
    	}
    	
    	if (srcevent.equals(cbSKLMPort))
    	{
    	 	 cbSKLMPort_actionPerformed(e);
    	}
    	
    	if (srcevent.equals(cbServerPort))
    	{
    		cbServerPort_actionPerformed(e);
    	}
    	
    	if (srcevent.equals(cbResponseLog))
    	{
    		cbResponseLog_actionPerformed(e);
    	}
    	
    	if (srcevent.equals(cbErrorLogFile))
    	{
    		cbErrorLogFile_actionPerformed(e);
    	}
    	
    	if (srcevent.equals(cbProtocol))
    	{
    		cbProtocol_actionPerformed(e);
    	}
    }

	/**
	 * Enables the response-log field to match its box; the server-port, SKLM-port and protocol
	 * handlers below follow the same pattern.
	 */
	public void cbResponseLog_actionPerformed(ActionEvent e) 
	{
		JCheckBox srcevent= (JCheckBox)e.getSource();
		txtResponseLog.setEnabled(srcevent.isSelected());
	}
	public void cbServerPort_actionPerformed(ActionEvent e) 
    {
		JCheckBox srcevent= (JCheckBox)e.getSource();
		txtServerPort.setEnabled(srcevent.isSelected());
	}
	public void cbSKLMPort_actionPerformed(ActionEvent e) 
	{
		JCheckBox srcevent= (JCheckBox)e.getSource();
		txtSKLMPort.setEnabled(srcevent.isSelected());
	}
	public void	cbProtocol_actionPerformed(ActionEvent e)
	{
		JCheckBox srcevent= (JCheckBox)e.getSource();
		lstProtocol.setEnabled(srcevent.isSelected());
	}
	/**
	 * No action is needed on a selection change; createValueList reads the selected indices when
	 * the update message is built.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
	}
}
