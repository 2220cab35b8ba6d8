/*
 * Builds, once when the class loads, a lookup from whole-degree temperatures to drawable resource
 * ids. Keys run from -40 to 55. Each degree from -15 to 50 has its own drawable, colder keys share
 * the -16 drawable and warmer keys share the 50 drawable. Callers read the public static table
 * directly with an int temperature. A key outside -40..55 has no entry, so SparseArray.get(int)
 * returns null for it.
 */
package app.di;

import android.util.SparseArray;

import com.seltevex.weather.danemark.R;

/**
 * Holds only static state with no instance behaviour, and the static block below fills the table
 * before any code can read it.
 */
public class WeatherIconMap {

    /**
     * Keys are int temperatures and values are boxed drawable ids. SparseArray keeps its keys
     * sorted and finds them by binary search, so a lookup among the 96 entries costs O(log n). The
     * field is public and mutable, so a put or remove anywhere changes what every reader sees.
     */
    public static final SparseArray<Integer> iconsByTemperature = new SparseArray<Integer>();

    static {

        // Keys -40 through -16 all map to cm16, so a reading of -40 draws the same icon as -16.
        // Readings colder than -40 stay unmapped.
        iconsByTemperature.put(-40, R.drawable.cm16);

        iconsByTemperature.put(-39, R.drawable.cm16);

        iconsByTemperature.put(-38, R.drawable.cm16);

        iconsByTemperature.put(-37, R.drawable.cm16);

        iconsByTemperature.put(-36, R.drawable.cm16);

        iconsByTemperature.put(-35, R.drawable.cm16);

        iconsByTemperature.put(-34, R.drawable.cm16);

        iconsByTemperature.put(-33, R.drawable.cm16);

        iconsByTemperature.put(-32, R.drawable.cm16);

        iconsByTemperature.put(-31, R.drawable.cm16);

        iconsByTemperature.put(-30, R.drawable.cm16);

        iconsByTemperature.put(-29, R.drawable.cm16);

        iconsByTemperature.put(-28, R.drawable.cm16);

        iconsByTemperature.put(-27, R.drawable.cm16);

        iconsByTemperature.put(-26, R.drawable.cm16);

        iconsByTemperature.put(-25, R.drawable.cm16);

        iconsByTemperature.put(-24, R.drawable.cm16);

        iconsByTemperature.put(-23, R.drawable.cm16);

        iconsByTemperature.put(-22, R.drawable.cm16);

        iconsByTemperature.put(-21, R.drawable.cm16);

        iconsByTemperature.put(-20, R.drawable.cm16);

        iconsByTemperature.put(-19, R.drawable.cm16);

        iconsByTemperature.put(-18, R.drawable.cm16);

        iconsByTemperature.put(-17, R.drawable.cm16);

        iconsByTemperature.put(-16, R.drawable.cm16);

        // From -15 to -1 each key gets its own drawable, cm15 down to cm1, one per degree. For
        // example, get(-7) returns cm7.
        iconsByTemperature.put(-15, R.drawable.cm15);

        iconsByTemperature.put(-14, R.drawable.cm14);

        iconsByTemperature.put(-13, R.drawable.cm13);

        iconsByTemperature.put(-12, R.drawable.cm12);

        iconsByTemperature.put(-11, R.drawable.cm11);

        iconsByTemperature.put(-10, R.drawable.cm10);

        iconsByTemperature.put(-9, R.drawable.cm9);

        iconsByTemperature.put(-8, R.drawable.cm8);

        iconsByTemperature.put(-7, R.drawable.cm7);

        iconsByTemperature.put(-6, R.drawable.cm6);

        iconsByTemperature.put(-5, R.drawable.cm5);

        iconsByTemperature.put(-4, R.drawable.cm4);

        iconsByTemperature.put(-3, R.drawable.cm3);

        iconsByTemperature.put(-2, R.drawable.cm2);

        iconsByTemperature.put(-1, R.drawable.cm1);

        // Zero and positive keys use the c-prefixed drawables, and the number in the name matches
        // the key. For example, get(23) returns c23.
        iconsByTemperature.put(0, R.drawable.c0);

        iconsByTemperature.put(1, R.drawable.c1);

        iconsByTemperature.put(2, R.drawable.c2);

        iconsByTemperature.put(3, R.drawable.c3);

        iconsByTemperature.put(4, R.drawable.c4);

        iconsByTemperature.put(5, R.drawable.c5);

        iconsByTemperature.put(6, R.drawable.c6);

        iconsByTemperature.put(7, R.drawable.c7);

        iconsByTemperature.put(8, R.drawable.c8);

        iconsByTemperature.put(9, R.drawable.c9);

        iconsByTemperature.put(10, R.drawable.c10);

        iconsByTemperature.put(11, R.drawable.c11);

        iconsByTemperature.put(12, R.drawable.c12);

        iconsByTemperature.put(13, R.drawable.c13);

        iconsByTemperature.put(14, R.drawable.c14);

        iconsByTemperature.put(15, R.drawable.c15);

        iconsByTemperature.put(16, R.drawable.c16);

        iconsByTemperature.put(17, R.drawable.c17);

        iconsByTemperature.put(18, R.drawable.c18);

        iconsByTemperature.put(19, R.drawable.c19);

        iconsByTemperature.put(20, R.drawable.c20);

        iconsByTemperature.put(21, R.drawable.c21);

        iconsByTemperature.put(22, R.drawable.c22);

        iconsByTemperature.put(23, R.drawable.c23);

        iconsByTemperature.put(24, R.drawable.c24);

        iconsByTemperature.put(25, R.drawable.c25);

        iconsByTemperature.put(26, R.drawable.c26);

        iconsByTemperature.put(27, R.drawable.c27);

        iconsByTemperature.put(28, R.drawable.c28);

        iconsByTemperature.put(29, R.drawable.c29);

        iconsByTemperature.put(30, R.drawable.c30);

        iconsByTemperature.put(31, R.drawable.c31);

        iconsByTemperature.put(32, R.drawable.c32);

        iconsByTemperature.put(33, R.drawable.c33);

        iconsByTemperature.put(34, R.drawable.c34);

        iconsByTemperature.put(35, R.drawable.c35);

        iconsByTemperature.put(36, R.drawable.c36);

        iconsByTemperature.put(37, R.drawable.c37);

        iconsByTemperature.put(38, R.drawable.c38);

        iconsByTemperature.put(39, R.drawable.c39);

        iconsByTemperature.put(40, R.drawable.c40);

        iconsByTemperature.put(41, R.drawable.c41);

        iconsByTemperature.put(42, R.drawable.c42);

        iconsByTemperature.put(43, R.drawable.c43);

        iconsByTemperature.put(44, R.drawable.c44);

        iconsByTemperature.put(45, R.drawable.c45);

        iconsByTemperature.put(46, R.drawable.c46);

        iconsByTemperature.put(47, R.drawable.c47);

        iconsByTemperature.put(48, R.drawable.c48);

        iconsByTemperature.put(49, R.drawable.c49);

        iconsByTemperature.put(50, R.drawable.c50);

        // Keys 51 through 55 reuse c50, which caps the icon at 50. So get(53) returns c50, while
        // get(56) returns null.
        iconsByTemperature.put(51, R.drawable.c50);

        iconsByTemperature.put(52, R.drawable.c50);

        iconsByTemperature.put(53, R.drawable.c50);

        iconsByTemperature.put(54, R.drawable.c50);

        iconsByTemperature.put(55, R.drawable.c50);

    }
}
