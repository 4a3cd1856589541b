/*
 * RateDialog passes accentColor to ContextCompat.getColor to color its buttons' text.
 */
package app.rating;

public abstract class ColorIds {
    public static int primaryColor = 2131099698;
    public static int accentColor = 2131099699;
    public static int textColor = 2131100344;
}
