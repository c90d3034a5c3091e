/*
 * Which swipe button, if any, is currently held open.
 */
package ir.dorlevel.dorlevel.helper;

enum SwipeState {
    GONE, LEFT_VISIBLE, RIGHT_VISIBLE
}
