/*
 * Holds the English display strings as a list-style resource bundle of key and text pairs, with
 * the same pairs as AppletResources. When the default locale is English,
 * ResourceBundle.getBundle("AppletResources") finds this locale-suffixed class first, with
 * AppletResources as its parent. KeyInfoApplet gets the same text whichever of the two is chosen,
 * provided both tables stay in step.
 */
import java.util.ListResourceBundle;

/**
 * Any key added to or renamed in AppletResources should be changed here too. A lookup for the
 * English locale stops at this class when it has the key, and falls back to the parent only for
 * keys this class lacks.
 */
public class AppletResources_en extends java.util.ListResourceBundle
{
  /****************************************************************************************************
     * Return the key/value pairs of this resource bundle
     ***************************************************************************************************/

  public Object[][] getContents()
  {
    // Returns the shared static table directly. The base class reads it into its lookup on first
    // use, so the pairs must already be complete when the bundle is first queried.
    return aoStringPairs;
  }





// The resources are not stored as Strings but instead as a two dimensional array which contains
// <key value> pairs. Getting a resource bundle value involves calling resourceBundle.getString(key)

  static final Object[][] aoStringPairs = 
    {
    // KeyInfoApplet resources
    {"key", "value"}, 
    {"mTopHeadingLabel", "Sentinel License Monitor"}, {"SysAddStaticLabel", "System Address: "}, {"mSSPVersionLabel", "Sentinel Protection Server Version "}, {"KeyLine1Heading", "This web page shows you details of the keys attached/installed on the system."}, {"KeyLine2Heading", "Please click on a key number to view the details about the clients who are using the licenses available with this key."}, {"KeylblError", "No Keys details available."}, {"mKeyFootNoteLabel", "Not available. The model number cannot be obtained for certain keys. Please contact your developer/vendor for more information."}, {"mCopyrightLabel", "Copyright (c)2009 Example Vendor Ltd."}, {"mRefresh", "Refresh"}, {"XMLKeyFileError", "Error in downloading the key information file."}, 
    // KeysRow resources
    {"lblKeysH", "Keys#"}, {"lblKeyType", "Key Type"}, {"lblFormFactor", "Form Factor"}, {"lblSerialNumber", "Serial Number"}, {"lblPartNumber", "Model Number"}, {"lblHardLimit", "Hard Limit"}, {"lblLicInUse", "Licenses-In-Use"}, {"lblHighestUse", "Highest Used"}, {"lblNumTimeOut", "Time-Outs "}, {"lblSublicense", "Sublicense"}, 
    {"mLicTopHeadingLabel", "License Usage for the Key"}, {"LicAddStaticLabel", "Serial Number: "}, {"LicLine1Heading", "Following are the usage details of each license available with key."}, {"LiclblError", "No License details available"}, {"mLicFootNoteLabel", "Cannot display login time and process ID for the clients using Sentinel driver-based access modes (like SP_DRIVER_MODE for UltraPro clients and RNBO_SPN_DRIVER for SuperPro clients; these modes do not require Sentinel Protection Server to access the keys)."}, {"mBack", "Back"}, {"XMLLicFileError", "Error in downloading the license information file."}, 
    {"SIlblTitle", "Sublicense Usage Information for the Key"}, {"SIlblSerialNumber", "Serial Number: "}, {"SIlblTip", "Following are the sublicense details of each license available with key."}, {"SIlblFootTip", "* Cannot display sublicense usage information for the clients using Sentinel driver-based access mode (RNBO_SPN_DRIVER), this mode does not require Sentinel Protection Server to access the keys."}, {"SIstrErrorNoSublicenseInfo", "No sublicense details available."}, {"SIstrErrorNoFileInfo", "Error in downloading the sublicense information file."}, {"SIlblBack", "Back"}, 
    {"lblClientIP", "Client/Access Mode"}, {"lblClientUserName", "User Name"}, {"lblClientLogTime", "Client Login Time"}, {"lblClientPID", "Client Process ID"}, 
    {"lblSLCellAddress", "Cell Address"}, {"lblSLInUse", "Number in Use"}, {"lblSLLimit", "Limit"}, {"lblDelete", "Cancel"}, {"mDelete", "Cancel License Session"}, {"Max_Error_Msg", "You cannot cancel more than 10 licenses in one attempt."}, {"Min_Error_Msg", "Please select the licenses to be canceled."}, {"mCancelFootNote", "Cannot display login time and process ID for the clients using Sentinel driver-based access modes (like SP_DRIVER_MODE for UltraPro clients and RNBO_SPN_DRIVER for SuperPro clients; these modes do not require Sentinel Protection Server to access the keys). The licenses issued to such clients cannot be canceled in Sentinel License Monitor."}, };
}
