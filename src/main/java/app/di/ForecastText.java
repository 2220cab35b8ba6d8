/*
 * Turns raw forecast data into display values for a weather screen. It parses condition keywords
 * into WeatherCondition values and gives each condition short and detailed phrases in Arabic,
 * French and English, plus small and large drawable ids. It also turns wind degrees into compass
 * labels and words, converts units, picks alert and level drawables, and does date arithmetic on
 * yyyy-MM-dd strings. buildForecastDescription ties several of these together: it picks a detailed
 * condition phrase, appends temperatures, then passes wind degrees through compassFromDegrees and
 * a language-specific expandCompass method and rounds the speed with roundToMultiple. Every method
 * is static, and apart from lookup tables built once at class load, no method keeps state between
 * calls.
 */
package app.di;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import app.weather.AdNetwork;
import app.weather.CompassDirection;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ScreenHost;
import app.weather.WeatherCondition;

import com.apps.articles.ArticleCategory;
import com.seltevex.weather.danemark.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public abstract class ForecastText {

    /**
     * Replacement strings held in a Vector and built once when the class loads; an entry is
     * identified only by its position, so readers index it by number.
     */
    private static final Vector<String> foldedChars = buildAccentMap();

    /**
     * The order of the add calls fixes each entry's index, so inserting or removing a call shifts
     * every later index. The first block fills indices 0 to 31 and the second block fills 32 to
     * 64, 65 entries in all. Each new String is a distinct object, but equals still compares by
     * content.
     */
    private static Vector<String> buildAccentMap() {
        Vector<String> result = new Vector<>();
        for (int i = 0; i < 6; ++i) result.add(new String("A"));
        result.add(new String("AE"));
        result.add(new String("C"));
        for (int i = 0; i < 4; ++i) result.add(new String("E"));
        for (int i = 0; i < 4; ++i) result.add(new String("I"));
        result.add(new String("D"));
        result.add(new String("N"));
        for (int i = 0; i < 5; ++i) result.add(new String("O"));
        result.add(new String("*"));
        result.add(new String("0"));
        for (int i = 0; i < 4; ++i) result.add(new String("U"));
        result.add(new String("Y"));
        result.add(new String("?"));
        result.add(new String("B"));
        for (int i = 0; i < 6; ++i) result.add(new String("a"));
        result.add(new String("ae"));
        result.add(new String("c"));
        for (int i = 0; i < 4; ++i) result.add(new String("e"));
        for (int i = 0; i < 4; ++i) result.add(new String("i"));
        result.add(new String("d"));
        result.add(new String("n"));
        for (int i = 0; i < 5; ++i) result.add(new String("o"));
        result.add(new String("/"));
        result.add(new String("0"));
        for (int i = 0; i < 4; ++i) result.add(new String("u"));
        result.add(new String("y"));
        result.add(new String("?"));
        result.add(new String("y"));
        result.add(new String("y"));

        return result;
    }

    /**
     * A single-entry table whose key and value are the same text; HashMap lookups are exact and
     * case-sensitive, so any other spelling or case gets null.
     */
    private static final HashMap<String, String> cityNames = buildCityMap();

    private static HashMap<String, String> buildCityMap() {
        HashMap<String, String> result = new HashMap<>();
        result.put("Riyad", "Riyad");
        return result;
    }

    /**
     * Maps direction abbreviations and words to CompassDirection, built once at class load.
     */
    private static final HashMap<String, CompassDirection> windDirections = buildWindDirectionMap();

    /**
     * Several keys fold a three-letter direction into a coarser one: for example NNW gives NORTH,
     * ENE gives EAST and SSE gives SOUTH. Lookups are case-sensitive, and a key not put here
     * returns null from get.
     */
    private static HashMap<String, CompassDirection> buildWindDirectionMap() {
        HashMap<String, CompassDirection> result = new HashMap<>();
        result.put("East", CompassDirection.EAST);
        result.put("N", CompassDirection.NORTH);
        result.put("North", CompassDirection.NORTH);
        result.put("NW", CompassDirection.NORTH_WEST);
        result.put("NNW", CompassDirection.NORTH);
        result.put("NNE", CompassDirection.NORTH_EAST);
        result.put("NE", CompassDirection.NORTH_EAST);
        result.put("ENE", CompassDirection.EAST);
        result.put("NNO", CompassDirection.NORTH_WEST);
        result.put("NO", CompassDirection.NORTH_WEST);
        result.put("ONO", CompassDirection.WEST);
        result.put("S", CompassDirection.SOUTH);
        result.put("E", CompassDirection.EAST);
        result.put("O", CompassDirection.WEST);
        result.put("SO", CompassDirection.SOUTH_WEST);
        result.put("SE", CompassDirection.SOUTH_EAST);
        result.put("OSO", CompassDirection.WEST);
        result.put("SSO", CompassDirection.SOUTH_WEST);
        result.put("SSE", CompassDirection.SOUTH);
        result.put("ESE", CompassDirection.SOUTH_EAST);
        result.put("South", CompassDirection.SOUTH);
        result.put("SSW", CompassDirection.SOUTH);
        result.put("Variable", CompassDirection.VARIABLE);
        result.put("WNW", CompassDirection.WEST);
        result.put("WSW", CompassDirection.WEST);
        return result;
    }

    /**
     * Language codes are compared exactly and in upper case: "AR" gives the short Arabic text and
     * "FR" the short French text. Any other value, including "ar", "EN" or null, falls through to
     * English, because "AR".equals(null) is false.
     */
    public static String localizeCondition(WeatherCondition day_condition, String language) {
        if ("AR".equals(language))
            return describeConditionAr(day_condition);
        else if ("FR".equals(language))
            return shortConditionFr(day_condition);
        else
            return shortConditionEn(day_condition);
    }

    /**
     * Three separate maps keyed by direction. Each is created empty by its own factory method, so
     * no two of them share an instance.
     */
    private static final HashMap<CompassDirection, Integer> iconSlotCache = newIconSlotMap();
    private static final HashMap<CompassDirection, Integer> colorSlotCache = newColorSlotMap();
    private static final HashMap<CompassDirection, Integer> sizeSlotCache = newSizeSlotMap();

    private static HashMap<CompassDirection, Integer> newIconSlotMap() {
        return new HashMap<>();
    }

    private static HashMap<CompassDirection, Integer> newColorSlotMap() {
        return new HashMap<>();
    }

    private static HashMap<CompassDirection, Integer> newSizeSlotMap() {
        return new HashMap<>();
    }

    /**
     * Scans the text with substring tests and returns the first condition that matches; text that
     * matches nothing, including the empty string, yields CLEAR. A null argument throws
     * NullPointerException on the first contains call.
     */
    public static WeatherCondition conditionFromText(String condValue) {
        WeatherCondition result = WeatherCondition.CLEAR;
        // The order of the tests is the rule that decides the result, because longer keywords
        // contain shorter ones. "dustlowquestion" must be tested before "dustlow", "mostlyclear"
        // before "clear", and "heavyrainstorm" before "heavyrain" before "rain". "mist" is tested
        // first, so "mistyrain" gives MIST rather than RAIN. Matching is case-sensitive, so "Rain"
        // matches none of the tests.
        if (condValue.contains("mist"))
            result = WeatherCondition.MIST;
        else if (condValue.contains("dustlowquestion"))
            result = WeatherCondition.DUST_LOW_QUESTION;
        else if (condValue.contains("dustlow"))
            result = WeatherCondition.DUST_LOW;
        else if (condValue.contains("dusthighquestion"))
            result = WeatherCondition.DUST_HIGH_QUESTION;
        else if (condValue.contains("dusthigh"))
            result = WeatherCondition.DUST_HIGH;
        else if (condValue.contains("chancerainquestion"))
            result = WeatherCondition.CHANCE_OF_RAIN_QUESTION;
        else if (condValue.contains("chanceflurries"))
            result = WeatherCondition.Flurries;
        else if (condValue.contains("chancerain"))
            result = WeatherCondition.CHANCE_OF_RAIN;
        else if (condValue.contains("chancesleet"))
            result = WeatherCondition.SLEET;
        else if (condValue.contains("snowquestion"))
            result = WeatherCondition.SNOW_QUESTION;
        else if (condValue.contains("chancesnow"))
            result = WeatherCondition.CHANCE_OF_SNOW;
        else if (condValue.contains("chancetstormswithout"))
            result = WeatherCondition.chancetstormswithout;
        else if (condValue.contains("chancetstormsquestion"))
            result = WeatherCondition.chancetstorms_question;
        else if (condValue.contains("chancetstorms"))
            result = WeatherCondition.chancetstorms;
        else if (condValue.contains("mostlyclear"))
            result = WeatherCondition.MOSTLY_SUNNY;
        else if (condValue.contains("clear"))
            result = WeatherCondition.CLEAR;
        else if (condValue.contains("partlycloudy"))
            result = WeatherCondition.PARTLY_CLOUDY;
        else if (condValue.contains("quitecloudy"))
            result = WeatherCondition.QUITE_CLOUDY;
        else if (condValue.contains("partlysunny"))
            result = WeatherCondition.QUITE_CLOUDY;
        else if (condValue.contains("mostlysunny"))
            result = WeatherCondition.MOSTLY_SUNNY;
        else if (condValue.contains("fog"))
            result = WeatherCondition.FOG;
        else if (condValue.contains("mostlycloudy"))
            result = WeatherCondition.MOSTLY_CLOUDY;
        else if (condValue.contains("hazy"))
            result = WeatherCondition.HAZY;
        else if (condValue.contains("flurries"))
            result = WeatherCondition.Flurries;
        else if (condValue.contains("cloudy"))
            result = WeatherCondition.CLOUDY;
        else if (condValue.contains("tstorms"))
            result = WeatherCondition.THUNDERSTORM;
        else if (condValue.contains("sunny"))
            result = WeatherCondition.CLEAR;
        else if (condValue.contains("sleet"))
            result = WeatherCondition.SLEET;
        else if (condValue.contains("somerainquestion"))
            result = WeatherCondition.SOME_RAIN_QUESTION;
        else if (condValue.contains("somerain"))
            result = WeatherCondition.SOME_RAIN;
        else if (condValue.contains("fewshowers"))
            result = WeatherCondition.FEW_SHOWERS;
        else if (condValue.contains("heavyrainstorm"))
            result = WeatherCondition.HEAVY_RAIN_STORM;
        else if (condValue.contains("heavyrain"))
            result = WeatherCondition.HEAVY_RAIN;
        else if (condValue.contains("rain"))
            result = WeatherCondition.RAIN;
        else if (condValue.contains("snowmixed"))
            result = WeatherCondition.SNOW_MIXED;
        else if (condValue.contains("snowshowersquestion"))
            result = WeatherCondition.SNOW_SHOWERS_QUESTION;
        else if (condValue.contains("snowshowers"))
            result = WeatherCondition.SNOW_SHOWERS;
        else if (condValue.contains("snow"))
            result = WeatherCondition.SNOW;
        // Tests that are never reached leave the CLEAR default untouched. Two phrases can share a
        // result: "partlysunny" and "quitecloudy" both give QUITE_CLOUDY, and "sunny" alone gives
        // CLEAR.
        return result;
    }

    /**
     * Rounds value to the nearest multiple of base by dividing, rounding with Math.round (half
     * rounds up toward positive infinity) and multiplying back. With base 5: 22 gives 4.4, then 4,
     * then 20; 23 gives 4.6, then 5, then 25; 22.5 gives 25; and -22.5 gives -4.5, then -4, then
     * -20. A base of 0 returns 0, because Infinity rounds to Long.MAX_VALUE before it is
     * multiplied by 0, and NaN rounds to 0.
     */
    public static long roundToMultiple(double value, int base) {
        return (long) (Math.round(value / base) * base);
    }

    /**
     * Gives the short Arabic label for a condition. A null argument throws NullPointerException at
     * the switch. Any constant without a case, such as SLEET, Flurries or HAZY (all of which
     * conditionFromText can return), keeps the empty string.
     */
    public static String describeConditionAr(WeatherCondition wCond) {
        String result = "";
        switch (wCond) {
            case PARTLY_CLOUDY:
            case QUITE_CLOUDY:
                result = "غائم جزئيا";
                break;
            case CHANCE_OF_RAIN_QUESTION:
                result = " أمطار متفرقة";
                break;
            case SNOW_MIXED:
                result = " أمطار ثلوج ";
                break;
            case CHANCE_OF_SNOW:
                result = "ثلوج";
                break;
            case SOME_RAIN_QUESTION:
                result = " أمطار متفرقة";
                break;
            case SNOW_QUESTION:
            case SNOW:
                result = "إحتمال ثلوج";
                break;
            case RAIN:
                result = "أمطار";
                break;
            case CHANCE_OF_RAIN:
                result = "إحتمال زخات";
                break;
            case THUNDERSTORM:
                result = "عواصف رعدية";
                break;
            case CLEAR:
                result = "صافي";
                break;
            case FEW_SHOWERS:
                result = "زخات متفرقة";
                break;
            case SOME_RAIN:
                result = "أمطار متفرقة";
                break;
            case HEAVY_RAIN:
                result = "أمطار قوية";
                break;
            case SNOW_SHOWERS:
            case SNOW_SHOWERS_QUESTION:
                result = "إحتمال ثلوج";
                break;
            case FOG:
            case MIST:
                result = "ضباب";
                break;
            case MOSTLY_SUNNY:
                result = "قليل السحب";
                break;
            case MOSTLY_CLOUDY:
                result = " غالبا غائم";
                break;
            case CLOUDY:
                result = "غائم عموما";
                break;
            case DUST_LOW:
            case DUST_LOW_QUESTION:
                result = "أتربة ";
                break;
            case DUST_HIGH:
                result = "غبار";
                break;
            case DUST_HIGH_QUESTION:
                result = "غبار ";
                break;
            case chancetstorms:
            case chancetstorms_question:
                result = "عواصف رعدية";
                break;
            case HEAVY_RAIN_STORM:
            case chancetstormswithout:
                result = "عواصف رعدية";
                break;
        }
        return result;
    }

    /**
     * Gives the detailed Arabic phrase with severityDesc appended. Conditions without a case
     * return severityDesc unchanged rather than an empty string, so with "" as the suffix, as
     * buildForecastDescription passes it, they yield "".
     */
    public static String describeConditionDetailAr(WeatherCondition wCond, String severityDesc) {
        String result = severityDesc;
        switch (wCond) {
            case PARTLY_CLOUDY:
                result = "أجواء غائمة جزئيا" + severityDesc;
                break;
            case QUITE_CLOUDY:
                result = "أجواء غالبا غائمة" + severityDesc;
                break;
            case CHANCE_OF_RAIN_QUESTION:
                result = " أمطار متفرقة محتملة" + severityDesc;
                break;
            case SNOW_MIXED:
                result = " أمطار مخلوطة بالثلوج " + severityDesc;
                break;
            case CHANCE_OF_SNOW:
                result = " إحتمال تساقط ثلوج " + severityDesc;
                break;
            case SOME_RAIN_QUESTION:
                result = " أمطار متفرقة محتملة " + severityDesc;
                break;
            case SNOW_QUESTION:
                result = " إحتمال تساقط ثلوج " + severityDesc;
                break;
            case SNOW:
                result = "إحتمال ثلوج" + severityDesc;
                break;
            case RAIN:
                result = "جو ماطر عموما" + severityDesc;
                break;
            case CHANCE_OF_RAIN:
                result = "إحتمال زخات محلية من المطر " + severityDesc;
                break;
            case THUNDERSTORM:
                result = "عواصف رعدية" + severityDesc;
                break;
            case chancetstorms:
                result = "عواصف رعدية محتملة" + severityDesc;
                break;
            case chancetstorms_question:
                result = "عواصف رعدية محتملة" + severityDesc;
                break;
            case HEAVY_RAIN_STORM:
                result = "عواصف رعدية وأمطار قوية" + severityDesc;
                break;
            case chancetstormswithout:
                result = "عواصف رعدية " + severityDesc;
                break;
            case CLEAR:
                result = "أجواء صافية عموما" + severityDesc;
                break;
            case FEW_SHOWERS:
                result = "زخات متفرقة محتملة " + severityDesc;
                break;
            case SOME_RAIN:
                result = " أمطار متفرقة محتملة" + severityDesc;
                break;
            case HEAVY_RAIN:
                result = "أمطار قوية" + severityDesc;
                break;
            case SNOW_SHOWERS:
                result = "إحتمال ثلوج" + severityDesc;
                break;
            case SNOW_SHOWERS_QUESTION:
                result = "إحتمال ثلوج" + severityDesc;
                break;
            case FOG:
            case MIST:
                result = "ضباب" + severityDesc;
                break;
            case MOSTLY_SUNNY:
                result = "أجواء قليلة السحب إلى صافية" + severityDesc;
                break;
            case MOSTLY_CLOUDY:
                result = "أجواء غالبا غائمة" + severityDesc;
                break;
            case CLOUDY:
                result = "غائم عموما" + severityDesc;
                break;
            case DUST_LOW:
                result = "أتربة مثارة" + severityDesc;
                break;
            case DUST_LOW_QUESTION:
                result = "أتربة مثارة" + severityDesc;
                break;
            case DUST_HIGH:
                result = "غبار وأتربة مثارة" + severityDesc;
                break;
            case DUST_HIGH_QUESTION:
                result = "غبار وأتربة مثارة" + severityDesc;
                break;

        }

        return result;

    }

    /**
     * Gives the short French label. Several related constants share one label, for example the
     * five snow variants all give the same "risk of snow" text. Unmatched constants return "", and
     * null throws at the switch.
     */
    public static String shortConditionFr(WeatherCondition wCond) {
        String result = "";
        switch (wCond) {
            case PARTLY_CLOUDY:
            case MOSTLY_SUNNY:
                result = "Peu nuageux";
                break;
            case CHANCE_OF_RAIN_QUESTION:
            case SOME_RAIN_QUESTION:
                result = "Risque Pluie";
                break;
            case SNOW_MIXED:
                result = "Pluie Neige";
                break;
            case CHANCE_OF_SNOW:
            case SNOW_SHOWERS:
            case SNOW_SHOWERS_QUESTION:
            case SNOW_QUESTION:
            case SNOW:
                result = "Risque Neige";
                break;
            case RAIN:
                result = "Pluie";
                break;
            case CHANCE_OF_RAIN:
                result = "Risque Averses";
                break;
            case THUNDERSTORM:
                result = "Orages";
                break;
            case chancetstorms:
            case chancetstorms_question:
                result = "Risque Orages";
                break;
            case CLEAR:
                result = "Dégagé";
                break;
            case SOME_RAIN:
                result = " Pluies faibles";
                break;
            case FEW_SHOWERS:
                result = "Pluies faibles";
                break;
            case HEAVY_RAIN:
                result = "Pluies fortes";
                break;
            case HEAVY_RAIN_STORM:
                result = "Pluies Fortes";
                break;
            case chancetstormswithout:
                result = "Risques Orages";
                break;
            case FOG:
            case MIST:
                result = "Brouillard";
                break;
            case QUITE_CLOUDY:
                result = "Assez Nuageux";
                break;
            case MOSTLY_CLOUDY:
                result = "Nuageux";
                break;
            case CLOUDY:
                result = "Couvert";
                break;
            case DUST_LOW:
            case DUST_LOW_QUESTION:
                result = "Poussière";
                break;
            case DUST_HIGH:
            case DUST_HIGH_QUESTION:
                result = "Tempête sable";
                break;
        }
        return result;
    }

    /**
     * Gives the short English label used by localizeCondition for any language other than AR or
     * FR. Unmatched constants return "", and null throws at the switch.
     */
    public static String shortConditionEn(WeatherCondition wCond) {
        String result = "";
        switch (wCond) {
            case PARTLY_CLOUDY:
                result = "Partly cloudy";
                break;
            case CHANCE_OF_RAIN_QUESTION:
                result = "Chance rain";
                break;
            case SNOW_MIXED:
                result = "Snow/rain";
                break;
            case CHANCE_OF_SNOW:
                result = "Chance Snow";
                break;
            case SOME_RAIN_QUESTION:
            case SOME_RAIN:
            case FEW_SHOWERS:
                result = "Light rain";
                break;
            case SNOW_QUESTION:
            case SNOW_SHOWERS_QUESTION:
            case SNOW:
                result = "Chance snow";
                break;
            case RAIN:
                result = "Rain";
                break;
            case CHANCE_OF_RAIN:
                result = "Rain showers";
                break;
            case QUITE_CLOUDY:
                result = "Mostly cloudy";
                break;
            case MOSTLY_CLOUDY:
            case CLOUDY:
                result = "Cloudy";
                break;
            case THUNDERSTORM:
                result = "Thunderstorms";
                break;
            case CLEAR:
                result = "Clear";
                break;
            case HEAVY_RAIN:
            case HEAVY_RAIN_STORM:
                result = "Heavy rain";
                break;
            case SNOW_SHOWERS:
                result = "Snow showers";
                break;
            case FOG:
            case MIST:
                result = "Fog";
                break;
            case MOSTLY_SUNNY:
                result = "Few clouds";
                break;
            case DUST_LOW:
            case DUST_LOW_QUESTION:
                result = "windy/dust";
                break;
            case DUST_HIGH:
            case DUST_HIGH_QUESTION:
                result = "Dust";
                break;
            case chancetstorms:
                result = "Thunderstomrs";
                break;
            case chancetstorms_question:
                result = "Tthunderstomrs";
                break;
            case chancetstormswithout:
                result = "Thunderstorm";
                break;
        }
        return result;
    }

    /**
     * Gives the detailed English phrase with severityDesc appended. As in the other detailed
     * variants, unmatched constants return severityDesc on its own.
     */
    public static String describeConditionEn(WeatherCondition wCond, String severityDesc) {
        String result = severityDesc;
        switch (wCond) {
            case SNOW_SHOWERS:
                result = "Snow showers" + severityDesc;
                break;
            case SNOW_SHOWERS_QUESTION:
            case SNOW_QUESTION:
            case SNOW:
                result = "Chance of snow" + severityDesc;
                break;
            case CHANCE_OF_RAIN_QUESTION:
                result = "Chance of rain" + severityDesc;
                break;
            case SNOW_MIXED:
                result = "Snow and rain" + severityDesc;
                break;
            case FOG:
            case MIST:
                result = "Fog" + severityDesc;
                break;
            case CHANCE_OF_SNOW:
                result = "Chance snow showers" + severityDesc;
                break;
            case HEAVY_RAIN_STORM:
            case HEAVY_RAIN:
                result = "Heavy rain" + severityDesc;
                break;
            case chancetstormswithout:
                result = "Chance of thunderstorm" + severityDesc;
                break;
            case SOME_RAIN_QUESTION:
                result = "light rain" + severityDesc;
                break;
            case CLEAR:
                result = "Clear sky" + severityDesc;
                break;
            case PARTLY_CLOUDY:
                result = "Partly cloudy" + severityDesc;
                break;
            case QUITE_CLOUDY:
                result = "Mostly cloudy" + severityDesc;
                break;
            case MOSTLY_SUNNY:
                result = "Few clouds" + severityDesc;
                break;
            case MOSTLY_CLOUDY:
            case CLOUDY:
                result = "Cloudy" + severityDesc;
                break;
            case CHANCE_OF_RAIN:
                result = "Chance of rain showers" + severityDesc;
                break;
            case RAIN:
                result = "Rain" + severityDesc;
                break;
            case SOME_RAIN:
                result = "chance of light rain" + severityDesc;
                break;
            case FEW_SHOWERS:
                result = "Chance of light rain" + severityDesc;
                break;
            case THUNDERSTORM:
                result = "Thunderstorms" + severityDesc;
                break;
            case chancetstorms:
            case chancetstorms_question:
                result = "Chance of thunderstomrs" + severityDesc;
                break;
            case DUST_LOW:
            case DUST_LOW_QUESTION:
                result = "windy and dust" + severityDesc;
                break;
            case DUST_HIGH:
            case DUST_HIGH_QUESTION:
                result = "Dust" + severityDesc;
                break;
        }
        return result;
    }

    /**
     * Gives the detailed French phrase with severityDesc appended. Unmatched constants return
     * severityDesc, and null throws at the switch.
     */
    public static String describeConditionFr(WeatherCondition wCond, String severityDesc) {
        String result = severityDesc;
        switch (wCond) {
            case PARTLY_CLOUDY:
                result = "Ciel partiellement nuageux" + severityDesc;
                break;
            case CHANCE_OF_RAIN_QUESTION:
                result = "Un risque d'averses de pluies" + severityDesc;
                break;
            case SNOW_SHOWERS:
            case SNOW_SHOWERS_QUESTION:
                result = "Risque Neige" + severityDesc;
                break;
            case SNOW_MIXED:
                result = "Pluie et  neige melée " + severityDesc;
                break;
            case CHANCE_OF_SNOW:
                result = "Risque d'averses de neige" + severityDesc;
                break;
            case SOME_RAIN_QUESTION:
                result = "risque de pluie ou de bruine" + severityDesc;
                break;
            case SNOW_QUESTION:
                result = "Risque de neige" + severityDesc;
                break;
            case SNOW:
                result = "Risque de neige" + severityDesc;
                break;
            case RAIN:
                result = "Temps pluvieux" + severityDesc;
                break;
            case CHANCE_OF_RAIN:
                result = "Risque d'averses de pluie" + severityDesc;
                break;
            case THUNDERSTORM:
                result = "Temps orageux " + severityDesc;
                break;
            case chancetstormswithout:
                result = "Un risque d'orages" + severityDesc;
                break;
            case CLEAR:
                result = "Ciel Dégagé" + severityDesc;
                break;
            case FEW_SHOWERS:
            case SOME_RAIN:
                result = "Risque de pluies faibles" + severityDesc;
                break;
            case HEAVY_RAIN:
                result = "Des pluies assez fortes" + severityDesc;
                break;
            case chancetstorms:
                result = "Risque Orages" + severityDesc;
                break;
            case chancetstorms_question:
                result = "Risque Orages" + severityDesc;
                break;
            case HEAVY_RAIN_STORM:
                result = "Des pluies fortes" + severityDesc;
                break;
            case QUITE_CLOUDY:
                result = "Ciel assez nuageux" + severityDesc;
                break;
            case MOSTLY_CLOUDY:
                result = "Ciel nuageux" + severityDesc;
                break;
            case CLOUDY:
                result = "Ciel couvert" + severityDesc;
                break;
            case FOG:
            case MIST:
                result = "Brouillard ou brume" + severityDesc;
                break;
            case MOSTLY_SUNNY:
                result = "Ciel peu nuageux" + severityDesc;
                break;
            case DUST_HIGH:
            case DUST_HIGH_QUESTION:
                result = "Risque de tempête sable" + severityDesc;
                break;
            case DUST_LOW:
            case DUST_LOW_QUESTION:
                result = "Vent et poussière" + severityDesc;
                break;
        }
        return result;
    }

    /**
     * Picks the small icon drawable for a condition. Cases that have day and night artwork branch
     * on isDay; the others return one drawable either way. The result is always a drawable id,
     * because unlisted constants reach the default branch.
     */
    public static int conditionIcon(WeatherCondition wCond, boolean isDay) {
        int result = 0;
        switch (wCond) {
            case CHANCE_OF_RAIN_QUESTION:
                if (isDay) result = R.drawable.day_chancerain_question;
                else result = R.drawable.night_chancerain_question;
                break;
            case SNOW_SHOWERS:
                if (isDay) result = R.drawable.day_somesnow;
                else result = R.drawable.night_somesnow;
                break;
            case SNOW_SHOWERS_QUESTION:
                if (isDay) result = R.drawable.day_somesnow_question;
                else result = R.drawable.snow_question;
                break;
            case SOME_RAIN_QUESTION:
                result = R.drawable.pluieeparse_question;
                break;
            case QUITE_CLOUDY:
                if (isDay) result = R.drawable.day_quitecloudy;
                else result = R.drawable.night_quitecloudy;
                break;
            case MOSTLY_SUNNY:
                if (isDay) result = R.drawable.day_mostlyclear;
                else result = R.drawable.night_mostlyclear;
                break;
            case MOSTLY_CLOUDY:
                if (isDay) result = R.drawable.day_mostlycloudy;
                else result = R.drawable.night_mostlycloudy;
                break;
            case CLEAR:
                if (isDay) result = R.drawable.day_clear;
                else result = R.drawable.night_clear;
                break;
            case PARTLY_CLOUDY:
                if (isDay) result = R.drawable.day_partlycloudy;
                else result = R.drawable.night_partlycloudy;
                break;
            case FEW_SHOWERS:
                if (isDay) result = R.drawable.rareaverses;
                else result = R.drawable.night_fewshwoers;
                break;
            case SNOW_MIXED:
                result = R.drawable.snowmixed;
                break;
            case CHANCE_OF_RAIN:
                if (isDay) result = R.drawable.day_chancerain;
                else result = R.drawable.night_chancerain;
                break;
            case SNOW:
                result = R.drawable.snow;
                break;
            case CLOUDY:
                result = R.drawable.cloudy;
                break;
            case RAIN:
                result = R.drawable.rain;
                break;
            case THUNDERSTORM:
                result = R.drawable.storm;
                break;
            case chancetstorms_question:
                if (isDay) result = R.drawable.day_chancestorm_question;
                else result = R.drawable.night_chancestorm_question;
                break;
            case chancetstorms:
                if (isDay) result = R.drawable.day_chancestorm;
                else result = R.drawable.night_chancestorm;
                break;
            case chancetstormswithout:
                if (isDay) result = R.drawable.day_chancestorm_without;
                else result = R.drawable.night_chancestorm_without;
                break;
            case HEAVY_RAIN_STORM:
                result = R.drawable.heavyrain_storm;
                break;
            case HEAVY_RAIN:
                result = R.drawable.heavyrain;
                break;
            case SOME_RAIN:
                result = R.drawable.pluieeparse;
                break;
            case FOG:
                result = R.drawable.fog;
                break;
            case MIST:
                if (isDay) result = R.drawable.day_mist;
                else result = R.drawable.night_mist;
                break;
            case DUST_LOW:
                result = R.drawable.dust_low;
                break;
            case DUST_LOW_QUESTION:
                result = R.drawable.dust_low_question;
                break;
            case DUST_HIGH:
                result = R.drawable.dust_high;
                break;
            case DUST_HIGH_QUESTION:
                result = R.drawable.dust_high_question;
                break;
            case CHANCE_OF_SNOW:
                result = R.drawable.snow;
                break;
            // SLEET, Flurries, HAZY and any other constant without a case get the partly cloudy
            // icon for the matching day or night, so the caller never receives the initial 0.
            default:
                if (isDay) result = R.drawable.day_partlycloudy;
                else result = R.drawable.night_partlycloudy;
                break;

        }
        return result;
    }

    /**
     * The colour is picked from the speed value, with red above 60 and orange for 41 to 60. Values
     * of 11 to 40 return yellow, lower ones green.
     */
    public static int windArrowIcon(int val) {
        // Because each earlier branch returns, the upper bounds in the later conditions are
        // already guaranteed and only the lower bounds decide the colour. For example, 60 gives
        // orange, 61 gives red and 10 gives green.
        if (val > 60) return R.drawable.windarrow_red;
        else if (val <= 60 && val > 40) return R.drawable.windarrow_orange;
        else if (val <= 40 && val > 10) return R.drawable.windarrow_yellow;

        return R.drawable.windarrow_green;
    }

    /**
     * Works the same way as conditionIcon but returns the large drawables. A condition added to
     * one of the two switches needs a matching case in the other, or it silently falls to the
     * partly cloudy default.
     */
    public static int conditionIconBig(WeatherCondition wCond, boolean isDay) {
        int result = 0;
        switch (wCond) {
            case CHANCE_OF_RAIN_QUESTION:
                if (isDay) result = R.drawable.day_chancerain_question_big;
                else result = R.drawable.night_chancerain_question_big;
                break;
            case SNOW_SHOWERS:
                if (isDay) result = R.drawable.day_somesnow_big;
                else result = R.drawable.night_somesnow_big;
                break;
            case SNOW_SHOWERS_QUESTION:
                if (isDay) result = R.drawable.day_somesnow_question_big;
                else result = R.drawable.snow_question_big;
                break;
            case SOME_RAIN_QUESTION:
                result = R.drawable.pluieeparse_question_big;
                break;
            case QUITE_CLOUDY:
                if (isDay) result = R.drawable.day_quitecloudy_big;
                else result = R.drawable.night_quitecloudy_big;
                break;
            case MOSTLY_SUNNY:
                if (isDay) result = R.drawable.day_mostlyclear_big;
                else result = R.drawable.night_mostlyclear_big;
                break;
            case MOSTLY_CLOUDY:
                if (isDay) result = R.drawable.day_mostlycloudy_big;
                else result = R.drawable.night_mostlycloudy_big;
                break;
            case CLEAR:
                if (isDay) result = R.drawable.day_clear_big;
                else result = R.drawable.night_clear_big;
                break;
            case PARTLY_CLOUDY:
                if (isDay) result = R.drawable.day_partlycloudy_big;
                else result = R.drawable.night_partlycloudy_big;
                break;
            case FEW_SHOWERS:
                if (isDay) result = R.drawable.rareaverses_big;
                else result = R.drawable.night_fewshwoers_big;
                break;
            case SNOW_MIXED:
                result = R.drawable.snowmixed_big;
                break;
            case CHANCE_OF_RAIN:
                if (isDay) result = R.drawable.day_chancerain_big;
                else result = R.drawable.night_chancerain_big;
                break;
            case SNOW:
                result = R.drawable.snow_big;
                break;
            case CLOUDY:
                result = R.drawable.cloudy_big;
                break;
            case RAIN:
                result = R.drawable.rain_big;
                break;
            case THUNDERSTORM:
                result = R.drawable.storm_big;
                break;

            case chancetstorms_question:
                if (isDay) result = R.drawable.day_chancestorm_question_big;
                else result = R.drawable.night_chancestorm_question_big;
                break;
            case chancetstorms:
                if (isDay) result = R.drawable.day_chancestorm_big;
                else result = R.drawable.night_chancestorm_big;
                break;
            case chancetstormswithout:
                if (isDay) result = R.drawable.day_chancestorm_without_big;
                else result = R.drawable.night_chancestorm_without_big;
                break;
            case HEAVY_RAIN_STORM:
                result = R.drawable.heavyrain_storm_big;
                break;
            case HEAVY_RAIN:
                result = R.drawable.heavyrain_big;
                break;
            case SOME_RAIN:
                result = R.drawable.pluieeparse_big;
                break;
            case FOG:
                result = R.drawable.fog_big;
                break;
            case MIST:
                if (isDay) result = R.drawable.day_mist_big;
                else result = R.drawable.night_mist_big;
                break;
            case CHANCE_OF_SNOW:
                result = R.drawable.snow_big;
                break;
            case DUST_LOW:
                result = R.drawable.dust_low_big;
                break;
            case DUST_LOW_QUESTION:
                result = R.drawable.dust_low_question_big;
                break;
            case DUST_HIGH:
                result = R.drawable.dust_high_big;
                break;
            case DUST_HIGH_QUESTION:
                result = R.drawable.dust_high_question_big;
                break;
            default:
                if (isDay) result = R.drawable.day_partlycloudy_big;
                else result = R.drawable.night_partlycloudy_big;
                break;

        }
        return result;
    }

    /**
     * Expands compass letters into French words. Each replace call handles the whole string in one
     * pass and never rescans text it has just inserted. The sequence only works because no
     * inserted word contains a capital letter that a later step replaces; for example, "NE"
     * becomes " Nord E", then " Nord  Est ".
     */
    public static String expandCompassFr(String message) {
        message = message.replace("N", " Nord ");
        message = message.replace("E", " Est ");
        message = message.replace("S", " Sud ");
        message = message.replace("W", " Ouest ");
        return message;
    }

    /**
     * Expands compass letters into Arabic words. The inserted text contains no Latin capitals, so
     * the later steps cannot alter it.
     */
    public static String expandCompassAr(String message) {
        message = message.replace("N", " شمالية ");
        message = message.replace("E", " شرقية ");
        message = message.replace("S", " جنوبية ");
        message = message.replace("W", " غربية ");
        return message;
    }

    /**
     * Expands compass letters into English words. For example, "SSW" becomes " South  South  West
     * " with doubled inner spaces. " North ", " East " and " South " contain no capital E, S or W,
     * so the later replacements leave them alone.
     */
    public static String expandCompassEn(String message) {
        message = message.replace("N", " North ");
        message = message.replace("E", " East ");
        message = message.replace("S", " South ");
        message = message.replace("W", " West ");
        return message;
    }

    /**
     * Only EVENING and NIGHT count as night. MORNING and NOON give false, and so does null,
     * because == comparisons do not throw.
     */
    public static boolean isNight(final DayPart daypart) {
        return (daypart == DayPart.EVENING || daypart == DayPart.NIGHT);
    }

    /**
     * Buckets degrees into eight directions and never returns VARIABLE. The sectors are uneven:
     * NORTH_EAST spans 12 to 56, EAST 57 to 110, SOUTH_EAST 111 to 168, SOUTH 169 to 198,
     * SOUTH_WEST 199 to 245, WEST 246 to 290 and NORTH_WEST 291 to 350.
     */
    public static CompassDirection windDirectionFromDegrees(int degrees) {
        CompassDirection result = CompassDirection.NORTH;

        // Everything outside those ranges keeps the NORTH default: 0 to 11, 351 and above, and any
        // negative value. So 200 gives SOUTH_WEST, while both 5 and 400 give NORTH.
        if (degrees > 11 && degrees <= 56)
            result = CompassDirection.NORTH_EAST;
        else if (degrees > 56 && degrees <= 110)
            result = CompassDirection.EAST;
        else if (degrees > 110 && degrees <= 168)
            result = CompassDirection.SOUTH_EAST;
        else if (degrees > 168 && degrees <= 198)
            result = CompassDirection.SOUTH;
        else if (degrees > 198 && degrees <= 245)
            result = CompassDirection.SOUTH_WEST;
        else if (degrees > 245 && degrees <= 290)
            result = CompassDirection.WEST;
        else if (degrees > 290 && degrees <= 350)
            result = CompassDirection.NORTH_WEST;

        return result;
    }

    public static int celsiusToFahrenheit(int temp) {
        // The cast truncates toward zero instead of rounding: 21 gives 69.8, which becomes 69, and
        // -18 gives -0.4, which becomes 0.
        double value = (1.8 * (double) temp) + 32.0;
        return (int) value;
    }

    public static int kmToMiles(int km) {
        // Divides by 1.6 in float and truncates toward zero, so 100 km gives 62.5, which becomes
        // 62.
        return (int) ((float) km / 1.6f);
    }

    /**
     * Expects times shaped "HH:mm..." with two-digit fields at positions 0 to 1 and 3 to 4. Input
     * shorter than five characters throws StringIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException.
     */
    public static int minutesBetween(String startTime, String endTime) {
        String startHour = startTime.substring(0, 2);
        String endHour = endTime.substring(0, 2);
        String startMin = startTime.substring(3, 5);
        String endMin = endTime.substring(3, 5);
        // The hour difference times 60 plus the minute difference, with no wrap past midnight.
        // "09:30:00" to "12:15:00" gives 180 - 15 = 165, while "23:00" to "01:00" gives -1320.
        return (60 * (Integer.valueOf(endHour) - Integer.valueOf(startHour)) + (Integer.valueOf(endMin) - Integer.valueOf(startMin)));
    }

    /**
     * Builds a one-sentence forecast: condition phrase, temperatures, wind direction and a speed
     * rounded to 5. For CLEAR, 31 and 19, speed 23, 95 degrees, time "12:00:00" and "EN", the
     * result is "Clear sky. High temperature 31° and low temperature 19°. Wind East with speed 25
     * km/h", with the label spacing as written in the code. A null time throws at time.equals.
     */
    public static String buildForecastDescription(WeatherCondition wCond, int maxTemp, int minTemp, int windSpeed, int windDegrees, String time, String language) {
        boolean isFrench = "FR".equals(language);
        String speedUnit = " km/h ";
        String degreeUnit = "\u00b0  ";
        String highLabel;
        String highLowSeparator;
        String lowLabel;
        String windLabel;
        String speedLabel;
        if (isFrench) {
            highLabel = ". Temp\u00e9rature maximale ";
            highLowSeparator = "\u00b0   et la temp\u00e9rature minimale ";
            lowLabel = ". La temp\u00e9rature minimale ";
            windLabel = ". Vent soufflant du ";
            speedLabel = " \u00e0 une vitesse de ";
        } else if ("EN".equals(language)) {
            highLabel = ". High temperature ";
            highLowSeparator = "\u00b0   and low temperature ";
            lowLabel = ". Low temperature ";
            windLabel = ". Wind  ";
            speedLabel = " with speed ";
        } else {
            // Any language other than FR or EN, including AR and null, uses this label set, which
            // also replaces the degree and speed units set above.
            highLabel = ".  \u062f\u0631\u062c\u0627\u062a \u0627\u0644\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u0639\u0638\u0645\u0649 ";
            highLowSeparator = "\u00b0 \u0645\u0626\u0648\u064a\u0629  \u0648\u062f\u0631\u062c\u0627\u062a \u0627\u0644\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u062f\u0646\u064a\u0627 ";
            lowLabel = ".  \u062f\u0631\u062c\u0627\u062a \u0627\u0644\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u062f\u0646\u064a\u0627 ";
            degreeUnit = "\u00b0 \u0645\u0626\u0648\u064a\u0629 ";
            windLabel = ". \u0627\u0644\u0631\u064a\u0627\u062d \u062a\u0647\u0628 ";
            speedLabel = " \u0628\u0633\u0631\u0639\u0629 \u062a\u062a\u0631\u0627\u0648\u062d \u0645\u0627 \u0628\u064a\u0646 ";
            speedUnit = " \u0643\u0644\u0645/\u0633\u0627\u0639\u0629 ";
        }
        // The detailed Arabic phrase is the default; FR and EN overwrite it. Any other code
        // therefore gets the Arabic phrase, matching the fallback labels.
        String condition = describeConditionDetailAr(wCond, "");
        if ("FR".equals(language))
            condition = describeConditionFr(wCond, "");
        else if ("EN".equals(language))
            condition = describeConditionEn(wCond, "");
        String message;
        // the noon slot reports both the high and the low temperature
        if (time.equals("12:00:00"))
            message = condition + highLabel + Math.round(maxTemp) + highLowSeparator + Math.round(minTemp) + degreeUnit;
        else
            message = condition + lowLabel + Math.round(minTemp) + degreeUnit;
        // Direction words follow a different split from the labels: only FR and AR get their own
        // words, and every other code, including EN, gets English. 95 degrees becomes "E", which
        // becomes " East ".
        String windDirection;
        if ("FR".equals(language))
            windDirection = expandCompassFr(compassFromDegrees(windDegrees));
        else if ("AR".equals(language))
            windDirection = expandCompassAr(compassFromDegrees(windDegrees));
        else
            windDirection = expandCompassEn(compassFromDegrees(windDegrees));
        // Math.round on the int temperatures above leaves them unchanged; only the wind speed is
        // actually rounded, to the nearest 5 by roundToMultiple. For example, 23 becomes 25 and 22
        // becomes 20.
        return message + windLabel + windDirection + speedLabel + roundToMultiple(windSpeed, 5) + speedUnit;
    }


    /**
     * CURRENT gives a fixed French word, and DAY_ONE to DAY_SEVEN become offsets 0 to 6 from date
     * in formatDayName. Any other Day value gives "", and a null day throws at the switch.
     */
    public static String dayLabel(Day day, String date) {
        switch (day) {
            case CURRENT:
                return "Maintenant";
            case DAY_ONE:
                return formatDayName(0, date);
            case DAY_TWO:
                return formatDayName(1, date);
            case DAY_THREE:
                return formatDayName(2, date);
            case DAY_FOUR:
                return formatDayName(3, date);
            case DAY_FIVE:
                return formatDayName(4, date);
            case DAY_SIX:
                return formatDayName(5, date);
            case DAY_SEVEN:
                return formatDayName(6, date);
            default:
                return "";
        }
    }

    /**
     * The input must be yyyy-MM-dd. If parsing fails, parsedDate stays null and getTime throws.
     */
    public static String previousDay(String strDate) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date parsedDate = null;
        try {
            parsedDate = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The parsed value is midnight of the given day, so subtracting 2 milliseconds lands at
        // 23:59:59.998 of the previous day, and formatting with the same pattern yields that
        // previous date.
        return dateFormat.format(new Date(parsedDate.getTime() - 2));

    }


    /**
     * Builds wrap-content RelativeLayout parameters from a position string by substring tests, for
     * example "BOTTOM_RIGHT" or "TOP_LEFT". A string that contains none of the four words gets no
     * rules and no margins.
     */
    public static RelativeLayout.LayoutParams positionParams(String position, Resources resources) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // BOTTOM wins over TOP when both appear. The 10 dp margin is converted to pixels with the
        // screen density, so at density 2.0 it becomes 20 px.
        if (position.contains("BOTTOM")) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, resources.getDisplayMetrics());
        } else if (position.contains("TOP")) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, resources.getDisplayMetrics());
        }
        // The horizontal choice is independent of the vertical one, with RIGHT winning over LEFT.
        // Its 15 dp margin becomes 30 px at density 2.0.
        if (position.contains("RIGHT")) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, resources.getDisplayMetrics());
        } else if (position.contains("LEFT")) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, resources.getDisplayMetrics());
        }
        return params;
    }


    /**
     * Reads the localized label for a DayPart from string resources. NOON uses the day string, any
     * other value returns "", and a null day_time throws at equals.
     */
    public static String timeOfDayLabel(DayPart day_time, Context context) {
        String result = "";
        if (day_time.equals(DayPart.EVENING))
            result = context.getResources().getString(R.string.evening_string);
        else if (day_time.equals(DayPart.NIGHT))
            result = context.getResources().getString(R.string.night_string);
        else if (day_time.equals(DayPart.MORNING))
            result = context.getResources().getString(R.string.morning_string);
        else if (day_time.equals(DayPart.NOON))
            result = context.getResources().getString(R.string.day_string);
        return result;

    }

    /**
     * Converts degrees to one of 16 compass labels, each covering 22.5 degrees centred on its
     * direction.
     */
    public static String compassFromDegrees(double d) {
        String[] directions = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S",
                "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "N"};
        // Multiplying by 10 turns 22.5 into 225, and % 3600 folds whole turns away. 95 gives 950 /
        // 225 = 4.22, index 4, "E". 350 gives 15.56, index 16, whose extra trailing "N" keeps
        // near-360 values in range. A negative input keeps its sign under %, so -20 gives index -1
        // and throws ArrayIndexOutOfBoundsException.
        return directions[(int) Math.round((d * 10 % 3600) / 225.0)];
    }

    /**
     * Formats a weekday-and-date label that lies afterToday days after dateStr, which must be
     * yyyy-MM-dd. When dateStr is null, the base becomes tomorrow's date from the device clock
     * instead.
     */
    public static String formatDayName(int afterToday, String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.FRANCE);
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] days = new String[]{"", "Lundi", "Mardi", "Mercredi", "Jeudi",
                "Vendredi", "Samedi", "Dimanche"};
        String[] months = new String[]{"", "Jan", "Fév", "Mars", "Avr", "Mai", "Juin", "Juil", "Aout", "Sept", "Oct", "Nov", "Déc"};
        symbols.setShortWeekdays(days);
        symbols.setShortMonths(months);
        // This formatter takes its weekday and month names from the French locale's default
        // symbols, so the label is French whatever the device language is.
        SimpleDateFormat datetimeFormat = new SimpleDateFormat("EEE dd MMM", new DateFormatSymbols(Locale.FRANCE));

        Date tomorrow = null;
        // The null path only computes a date string, which is then parsed like a caller-supplied
        // one below. A parse failure leaves tomorrow null, and getTime then throws
        // NullPointerException.
        if (dateStr == null) {
            try {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, 1);
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);
                dateStr = inputFormat.format(cal.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(dateStr);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat day = new SimpleDateFormat("EEE dd/MM");
        // afterToday * 86400000 adds whole days in milliseconds and stays within int range for the
        // offsets 0 to 6 that dayLabel passes. The extra 7200000 ms (two hours) keeps the instant
        // past midnight of the target date even when a day in between is an hour short.
        return datetimeFormat.format(tomorrow.getTime() + (afterToday * 86400000) + 7200000);
    }

    /**
     * Maps indices 0 to 6 to DAY_ONE to DAY_SEVEN. Every other index, negative or above 6, also
     * gives DAY_ONE.
     */
    public static Day dayFromIndex(int i) {
        switch (i) {
            case 1:
                return Day.DAY_TWO;
            case 2:
                return Day.DAY_THREE;
            case 3:
                return Day.DAY_FOUR;
            case 4:
                return Day.DAY_FIVE;
            case 5:
                return Day.DAY_SIX;
            case 6:
                return Day.DAY_SEVEN;
            case 0:
                return Day.DAY_ONE;
        }
        return Day.DAY_ONE;
    }

    /**
     * Exact, case-sensitive key match from "DAY2" to "DAY7". Every other key, including "DAY1" and
     * "day2", gives DAY_ONE, and a null key throws at equals.
     */
    public static Day dayFromKey(String key) {
        Day day_ = Day.DAY_ONE;
        if (key.equals("DAY2")) day_ = Day.DAY_TWO;
        else if (key.equals("DAY3")) day_ = Day.DAY_THREE;
        else if (key.equals("DAY4")) day_ = Day.DAY_FOUR;
        else if (key.equals("DAY5")) day_ = Day.DAY_FIVE;
        else if (key.equals("DAY6")) day_ = Day.DAY_SIX;
        else if (key.equals("DAY7")) day_ = Day.DAY_SEVEN;
        else day_ = Day.DAY_ONE;
        return day_;
    }

    /**
     * Steps CURRENT to DAY_SIX forward by one. DAY_SEVEN and any other value reach the null
     * return, so callers must handle null. A null argument throws at the switch.
     */
    public static Day nextDayOf(Day day) {
        switch (day) {
            case CURRENT:
                return Day.DAY_ONE;
            case DAY_ONE:
                return Day.DAY_TWO;
            case DAY_TWO:
                return Day.DAY_THREE;
            case DAY_THREE:
                return Day.DAY_FOUR;
            case DAY_FOUR:
                return Day.DAY_FIVE;
            case DAY_FIVE:
                return Day.DAY_SIX;
            case DAY_SIX:
                return Day.DAY_SEVEN;
        }

        return null;
    }

    /**
     * Matches upper-case three-letter French weekday abbreviations to localized resource strings.
     * The literal is the receiver of equals, so a null or unknown day returns "" rather than
     * throwing.
     */
    public static String localizedDayName(String day, Resources resources) {
        return "DIM".equals(day) ? resources.getString(R.string.sunday_string) :
                "SAM".equals(day) ? resources.getString(R.string.saturday_string) :
                        "LUN".equals(day) ? resources.getString(R.string.monday_string) :
                                "MAR".equals(day) ? resources.getString(R.string.tuesday_string) :
                                        "MER".equals(day) ? resources.getString(R.string.wesnesday_string) :
                                                "JEU".equals(day) ? resources.getString(R.string.thursday_string) :
                                                        "VEN".equals(day) ? resources.getString(R.string.friday_string) : "";
    }


    /**
     * Thresholds are checked from high to low, and values of 15 or less fall through
     * to pot10.
     */
    public static int potIconForLevel(int level) {
        if (level >= 80) return R.drawable.pot100;
        // The boundaries are exact: 80 gives pot100, 61 gives pot75, 60 gives pot50, 41 gives
        // pot50, 40 gives pot25 and 16 gives pot25.
        if (level < 80 && level > 60) return R.drawable.pot75;
        else if (level <= 60 && level > 40) return R.drawable.pot50;
        else if (level <= 40 && level > 15) return R.drawable.pot25;
        return R.drawable.pot10;
    }

    /**
     * Each threshold is inclusive from below and tested high to low, so 90 gives full, 59 gives
     * half, 20 gives one third, and 19 or less, including negative values, gives empty.
     */
    public static int umbrellaIcon(int level) {

        if (level >= 90) return R.drawable.umberllafull;
        else if (level >= 60) return R.drawable.umberlla2out3;
        else if (level >= 50) return R.drawable.umberllahalf;
        else if (level >= 20) return R.drawable.umberlla1out3;

        return R.drawable.umberllaempty;
    }

    public static String nextDay(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);
        Calendar c = Calendar.getInstance();
        try {
            // A parse failure is only printed, so the Calendar keeps the current time and the
            // method returns tomorrow relative to now rather than failing.
            c.setTime(formatter.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.add carries over month and year ends, so the last day of a month yields the
        // first of the next.
        c.add(Calendar.DATE, 1);
        return formatter.format(c.getTime());
    }


    /**
     * Returns the yyyy-MM-dd date of a forecast day counted from the host's last date. If that
     * date cannot be parsed, currentDate keeps the current time and the offsets are applied to
     * today.
     */
    public static String dateForDay(Day dayIndex, ScreenHost providedHost) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);
        Date currentDate = new Date();
        try {
            currentDate = formatter.parse(providedHost.getLastDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int shift = 0;
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        // CURRENT and DAY_ONE both map to shift 0, so they give the same date, and DAY_TWO to
        // DAY_SEVEN add 1 to 6 days. Any other value keeps shift 0.
        switch (dayIndex) {
            case CURRENT:
                shift = 0;
                break;
            case DAY_ONE:
                shift = 0;
                break;
            case DAY_TWO:
                shift = 1;
                break;
            case DAY_THREE:
                shift = 2;
                break;
            case DAY_FOUR:
                shift = 3;
                break;
            case DAY_FIVE:
                shift = 4;
                break;
            case DAY_SIX:
                shift = 5;
                break;
            case DAY_SEVEN:
                shift = 6;
                break;

        }
        c.add(Calendar.DATE, shift);
        return formatter.format(c.getTime());
    }


    public static float screenDensity(Context context) {
        // The display's density scale factor, which is 1.0 at the 160 dpi baseline; multiplying a
        // dp value by it gives pixels.
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * ALERT, DISASTER and NEWS each get their own background. Every other category falls back to
     * blue, and a null category throws at equals.
     */
    public static int alertBackground(final ArticleCategory category) {
        if (category.equals(ArticleCategory.ALERT))
            return R.drawable.colored_rectangle_red;
        else if (category.equals(ArticleCategory.DISASTER))
            return R.drawable.colored_rectangle_purple;
        else if (category.equals(ArticleCategory.NEWS))
            return R.drawable.colored_rectangle_green;
        else
            return R.drawable.colored_rectangle_blue;
    }

    /**
     * Unlike alertBackground, NEWS has no branch here and gets blue along with every other
     * category. A null category throws.
     */
    public static int alertColor(final ArticleCategory category) {
        if (category.equals(ArticleCategory.ALERT))
            return R.color.red_color;
        else if (category.equals(ArticleCategory.DISASTER))
            return R.color.purple_color;
        else
            return R.color.blue_color;
    }

    /**
     * Reads the one-character code at position i: "A" gives ADMOB, "F" gives FACEBOOK and any
     * other character gives MOPUB. For "AFM", i = 1 gives FACEBOOK.
     */
    public static AdNetwork adProviderAt(String ads, int i) {

        // i must satisfy 0 <= i < ads.length(), otherwise substring throws
        // StringIndexOutOfBoundsException.
        String currentProvider = ads.substring(i, i + 1);

        return ("A".equals(currentProvider)) ? AdNetwork.ADMOB : ("F".equals(currentProvider)) ? AdNetwork.FACEBOOK : AdNetwork.MOPUB;

    }

    /**
     * Levels 1 to 4 rise from yellow to black. Every other value, including 0, negatives and 5,
     * gets green.
     */
    public static int colorForLevel(int warningLevel) {
        switch (warningLevel) {
            case 1:
                return R.drawable.colored_rectangle_yellow;

            case 2:
                return R.drawable.colored_rectangle_orange;

            case 3:
                return R.drawable.colored_rectangle_red;

            case 4:
                return R.drawable.colored_rectangle_black;


        }
        return R.drawable.colored_rectangle_green;

    }

    /**
     * Exact, case-sensitive matches, so "RAIN_WIND" is its own type and does not match "RAIN". An
     * unknown type gets alert_1, and null throws at equals.
     */
    public static int alertTypeIcon(String alert_type) {
        if (alert_type.equals("RAIN"))
            return R.drawable.colored_rectangle_alert_2;
        else if (alert_type.equals("FLOOD"))
            return R.drawable.colored_rectangle_alert_3;
        else if (alert_type.equals("WIND"))
            return R.drawable.colored_rectangle_alert_4;
        else if (alert_type.equals("STORM"))
            return R.drawable.colored_rectangle_alert_5;
        else if (alert_type.equals("RAIN_WIND"))
            return R.drawable.colored_rectangle_alert_6;
        else if (alert_type.equals("DUST"))
            return R.drawable.colored_rectangle_alert_7;
        else return R.drawable.colored_rectangle_alert_1;

    }

    /**
     * The day that lies the host's selected day index (0 while none is selected) after the given
     * one, DAY_SEVEN at most; NONE and CURRENT count as the first day.
     */
    public static Day offsetDay(Day day, ScreenHost host) {
        // The ordinal is used directly as a dayFromIndex index, and ordinals past DAY_SEVEN become
        // 0. The sum is capped at 6, so the result never goes beyond DAY_SEVEN, and a negative sum
        // is sent to dayFromIndex, which returns DAY_ONE.
        int index = day.ordinal() <= Day.DAY_SEVEN.ordinal() ? day.ordinal() : 0;
        return dayFromIndex(Math.min(index + host.getSelectedDayIndex(), 6));
    }
}
