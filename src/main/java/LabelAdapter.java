/*
 * Forwards mouse enter, exit and press events on a label to the matching methods of the KeysRow it
 * was constructed with.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Class for Labels
 * Inherits all MouseAdapter Events
 *
 */
class LabelAdapter extends java.awt.event.MouseAdapter
{
    KeysRow adaptee;

    LabelAdapter(KeysRow adaptee)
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
        adaptee.lbl_mousePressed(e);
    }

}
