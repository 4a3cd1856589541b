package app.rating;

/**
 * Groups seven static int identifiers; none is final, so any code may reassign them at run time.
 */
public abstract class DrawableIds {
    public static int iconDrawable = 2131230840;
    public static int bannerDrawable = 2131230884;
    public static int buttonDrawable = 2131230885;
    public static int logoDrawable = 2131230959;
    public static int starDrawable = 2131230962;
    public static int shareDrawable = 2131230965;
    public static int closeDrawable = 2131230968;
}
