/*
 * Exposes the generated resource id of the letters_array array as a public static field that other
 * code reads.
 */
package app.rating;

import com.cysanex.prayforforgivenessahundredtimes.R;

/**
 * Array resource identifiers. letters_array holds the counter's 100 numbers.
 */
public abstract class ArrayIds {
    public static int letters_array = R.array.letters_array;
}
