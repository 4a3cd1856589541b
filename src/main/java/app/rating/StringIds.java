/*
 * Holds public, non-final static int identifiers; RateDialog reads nextLabel, appName, cancelLabel
 * and shareLabel for its title, message and two button labels.
 */
package app.rating;

public abstract class StringIds {
    /**
     * Passed to setMessage as the rating dialog's text.
     */
    public static int appName = 2131886109;
    public static int rateTitle = 2131886130;
    public static int rateMessage = 2131886138;
    public static int rateNowLabel = 2131886246;
    public static int rateLaterLabel = 2131886247;
    /**
     * Label of the neutral button, whose handler resets the launch count.
     */
    public static int shareLabel = 2131886449;
    public static int aboutLabel = 2131886451;
    public static int promptLabel = 2131886461;
    public static int okLabel = 2131886462;
    /**
     * Label of the negative button, whose handler sets the never-again flag and opens the store
     * page.
     */
    public static int cancelLabel = 2131886463;
    public static int yesLabel = 2131886464;
    public static int noLabel = 2131886466;
    public static int retryLabel = 2131886467;
    public static int closeLabel = 2131886472;
    public static int saveLabel = 2131886473;
    public static int deleteLabel = 2131886476;
    public static int editLabel = 2131886477;
    public static int doneLabel = 2131886478;
    public static int backLabel = 2131886479;
    /**
     * Used as the rating dialog's title.
     */
    public static int nextLabel = 2131886485;
    public static int skipLabel = 2131886486;
    public static int resetLabel = 2131886487;
    public static int sendLabel = 2131886488;
    public static int helpLabel = 2131886491;
    public static int infoLabel = 2131886492;
    public static int warningLabel = 2131886493;
    public static int lastString = 2131886494;
}
