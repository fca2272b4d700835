/*
 * Supplies the English-locale table of the same applet interface strings, which
 * ResourceBundle.getBundle picks when the requested locale is English. Its rows match the base
 * AppletResources table, except that it has no lblKeyTypeText or lblKeyTypeUnknownText rows.
 * getBundle links this bundle to the base one as its parent, so a lookup of lblKeyTypeText under
 * an English locale misses here and falls through to the base, returning "Sentinel Key". Any key
 * defined in both bundles is answered from this class first. As with the base bundle, the static
 * pair table is its only state.
 */
package utilities.resources;

import java.util.ListResourceBundle;

/** 
* This class provides the resources for English locale
*/


public class AppletResources_en extends ListResourceBundle
{
	/** this method returns the content of the resource bundle
     * @return content
     */

	public Object[][] getContents()
	{
		// Hands ListResourceBundle the shared static table itself on every call, and the bundle
		// turns it into a key map on first use. Each row needs a String key and a non-null value,
		// or that first lookup throws. Every key here also exists in the base AppletResources
		// table, so removing a row here does not make its key unavailable. The lookup continues to
		// the base bundle and returns its text instead. The %d in SHK_MSG_001, SHK_MSG_002 and
		// SHK_MSG_013 must be filled with a number. For example, String.format applied to
		// SHK_MSG_013 with 32 gives "Cannot add more than 32 users."
		return aoStringPairs;
	}
	/** aoStringPairs contains the list of String objects
    */

	static final Object[][] aoStringPairs = {
		{"key", "value"},
		{"mTopHeadingLabel", "Sentinel Keys License Monitor"},
		{"SysAddStaticLabel", "System Address (Sentinel Keys Server Host): "},
		{"mSSPVersionLabel", "Sentinel Keys Server Version "},	  
		{"KeyLine1Heading", "This Web page shows information about the Sentinel Keys attached to the system (only network keys)."},
		{"KeyLine2Heading", "Please click on a key# to view details about its licenses."},
		{"mCopyrightLabel", "Copyright (c) 2009 Acme Software Ltd."},
		{"mRefresh", "Refresh"},
		{"KeylblError", "Sentinel Key information not available."},
		{"XMLKeyFileError", "Error in downloading the Sentinel Key information file."},
		{"lblKeysH", "Keys#"},
		{"lblKeyType", "Key Type"},
		{"lblSerialNumber", "Serial Number"},
		{"lblPartNumber", "Model Number"},
		{"lblHardLimit", "Hard Limit"},
		{"lblLicInUse", "Licenses-In-Use"},
		{"lblHighestUse", "Highest Used"},
		{"lblLicenseH", "License#"},
		{"lblLicenseID", "License ID"},
		{"lblUserLimit", "User Limit"},
		{"lblNumTimeOut", "Time-Outs "},
		{"mLicTopLabel", "Sentinel Keys License Monitor > License Information"},
		{"LicLine1Heading", "This Web page shows the licenses available with the Sentinel Key."},
		{"LicLine2Heading", "Click on license# to view information about the clients using them."},
		{"LiclblError", "License details for the Sentinel Key selected are not available."},
		{"LicFileError", "Error in downloading the license information file."},
		{"mLicUsagesTopLabel", "Sentinel Keys License Monitor > License Information > Client Information"},
		{"LicAddStaticLabel", "Serial Number: "},
		{"LicUsagesLine1Heading", "This Web page shows details of the clients using the licenses."},
		{"mBack", "Back"},
		{"LicUsageslblError", "Information about the clients using the licenses is not available."},
		{"LicUsagesFileError", "Error in downloading the client information file."},
		{"lblClientIP", "Client Address"},
		{"lblClientUserName", "User Name"},
		{"lblClientLogTime", "Client login time"},
		{"lblClientPID", "Client Process ID"},
		{"lblDelete", "Cancel"},
		{"mDelete", "Cancel License Session"},
		{"mLicCancelTopLabel", "Sentinel Keys License Monitor > License Information > Cancel License"},
		{"CancelLicHeading1", "Select the license(s) to be canceled using the check box(es) and click Cancel License Session button shown at the bottom of this Web page."},
		{"Max_Error_Msg", "You cannot cancel more than 10 licenses in one attempt."},
		{"Min_Error_Msg", "Please select the licenses to be canceled."},
		{"Configuration_Info_Msg","Please input  the information for fields you wish to update the configuration file. Please note that the values changed will not be reflected until you restart the Sentinel Server."},
		{"Configuration_Err_Log_Tip","Set the error log information."},
		{"Configuration_Err_Log_Text","Error log"},
		{"Configuration_Back_Tip","Go to the previous page"},
		{"Configuration_Back_Text","Back"},
		{"Configuration_Update_Tip","Update the values"},
		{"Configuration_Update_Text","Update"},
		{"Configuration_Resp_Tip","Set the server response log."},
		{"Configuration_Resp_Text","Response log:"},
		{"Configuration_Port_Tip","Sets the SKLM port information."},
		{"Configuration_Port_Text","SKLM Port:"},
		{"Configuration_Serv_Port_Tip","Set the server listening port information"},
		{"Configuration_Serv_Port_Text","Server Port:"},
		{"Configuration_Prot_Tip","Allows selection of protocols supported."},
		{"Configuration_Prot_Text","Protocol(s):"},
		{"Configuration_Auth_User_Tip","Authenticated user list for all the IP's allowed to access the functionality."},
		{"Configuration_Auth_User_Text","Authorized user list"},
		{"Configuration_help_text_SKLM_TEXT","<HTML>Defines SKLM Port value <B>{1024 to 65535}</B>.<br>0 is a special case to disable the HTTP thread</br><HTML>"},
		{"Configuration_help_text_Server_TEXT","<HTML>Defines server port.<B>{1024 to 65535}</B>.<br>0 is a special case to disable the main thread</br></HTML>"},
		{"Configuration_help_text_Protocol_TEXT", "Defines Protocol(s) for which processing thread is created."},
		{"Configuration_help_text_UserList_TEXT", "IP address(es) for the remote admin. (Maximum 32)"},
		{"Configuration_help_text_ErrorLog_TEXT", "Defines Error Log file name. (Name only)"},
		{"Configuration_help_text_ResponseLog_TEXT", "Defines Response Log file name. (Name only)"},
		{"SHK_MSG_001", "The name of log file cannot be more than %d characters long."},
		{"SHK_MSG_002", "The name of response log file cannot be more than %d characters long."},
		{"SHK_MSG_003", "SKLM and server port should not be same."},
		{"SHK_MSG_004", "Please select a valid value for SKLM Port"},
		{"SHK_MSG_005", "Specifying 0 as value shall disable the\nSKLM main thread, do you wish to continue?"},
		{"SHK_MSG_006", "Please define a valid value >= 1024."},
		{"SHK_MSG_007", "Please define a valid value >= 1024 and < 65535"},
		{"SHK_MSG_008", "Please select a valid value for Server Port"},
		{"SHK_MSG_009", "Specifying 0 as value shall disable the\nserver main thread, do you wish to continue?"},
		{"SHK_MSG_010", "Invalid IP address found "},
		{"SHK_MSG_011", "Please remove duplicate values "},
		{"SHK_MSG_012", "Please remove any empty newline or space(s)"},
		{"SHK_MSG_013", "Cannot add more than %d users."},
		{"SHK_MSG_014", "Invalid input!"},
	};
}
