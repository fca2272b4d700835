/*
 * Holds the row given at construction and adds no logic of its own; the row's handlers decide
 * whether an event does anything.
 */
package utilities;

import java.awt.event.MouseEvent;

/**
 * Forwards mouse events on a licence-number label to its LicenseInfoRow. Enter and exit switch
 * the cursor, and a press goes to lblLicenseH_mousePressed.
 */
class LicLabelAdapter extends java.awt.event.MouseAdapter
{
    LicenseInfoRow adaptee;

    LicLabelAdapter(LicenseInfoRow adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mouseEntered(MouseEvent e)
    {
        adaptee.changeCursorHand(e);
    }

    public void mouseExited(MouseEvent e)
    {
        adaptee.changeCursorDefault(e);
    }

    public void mousePressed(MouseEvent e)
    {
        adaptee.lblLicenseH_mousePressed(e);
    }
}
