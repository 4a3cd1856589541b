/*
 * Groups four static int identifiers, all non-final and publicly writable.
 */
package app.rating;

public abstract class LayoutIds {
    public static int mainLayout = 2131558428;
    public static int itemLayout = 2131558430;
    public static int dialogLayout = 2131558449;
    public static int rowLayout = 2131558450;
}
