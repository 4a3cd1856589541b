/*
 * Holds one static int identifier, left non-final so it can be reassigned.
 */
package app.rating;

public abstract class AttrIds {
    public static int spinnerAttr = 2130903040;
}
