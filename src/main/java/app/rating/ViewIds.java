/*
 * Holds static int identifiers; every field but the last is a fixed literal, while rateAppView is
 * copied from the R class when ViewIds is first initialized. No field is final, so any code can
 * reassign these values.
 */
package app.rating;

import com.cysanex.prayforforgivenessahundredtimes.R;

public abstract class ViewIds {
    public static int toolbarView = 2131362208;
    public static int footerView = 2131362256;
    public static int firstView = 2131361806;
    public static int secondView = 2131361807;
    public static int thirdView = 2131361881;
    public static int fourthView = 2131361904;
    public static int fifthView = 2131361921;
    public static int sixthView = 2131361940;
    public static int seventhView = 2131361948;
    public static int eighthView = 2131361957;
    public static int ninthView = 2131361977;
    public static int tenthView = 2131361998;
    public static int eleventhView = 2131361999;
    public static int twelfthView = 2131362000;
    public static int thirteenthView = 2131362001;
    public static int fourteenthView = 2131362002;
    public static int fifteenthView = 2131362003;
    public static int sixteenthView = 2131362004;
    public static int seventeenthView = 2131362005;
    public static int eighteenthView = 2131362006;
    public static int nineteenthView = 2131362085;
    public static int twentiethView = 2131362094;
    public static int twentyFirstView = 2131362117;
    public static int twentySecondView = 2131362132;
    public static int twentyThirdView = 2131362175;
    public static int twentyFourthView = 2131362176;
    public static int twentyFifthView = 2131362182;
    public static int twentySixthView = 2131362183;
    /**
     * Unlike the literals above, this value is read from R when the class loads, so it always
     * matches the id R defines rather than a fixed number.
     */
    public static int rateAppView = R.id.rateAppView;
}
