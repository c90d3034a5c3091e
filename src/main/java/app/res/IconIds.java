/*
 * Exposes one static int array of five fixed values; the abstract class holds no instance state.
 */
package app.res;

public abstract class IconIds {
    public static final int[] progressBarAttrs = new int[]{2130903605,
            2130903633,
            2130903714,
            2130903717,
            2130903718};
}
