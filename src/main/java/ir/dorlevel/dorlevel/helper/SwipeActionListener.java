/*
 * Receives the adapter position of a row whose revealed left or right button was tapped.
 */
package ir.dorlevel.dorlevel.helper;

public abstract class SwipeActionListener {
    public abstract void onLeftAction(int position);
    public abstract void onRightAction(int position);
}
