package app.di;

/**
 * Sun and moon rise and set times for one place and one day (low-precision solar and lunar
 * positions of the Astronomical Almanac; the times are good to a few minutes).
 * The day starts at the instant given to the constructor (universal time); calculate() finds the
 * first rise and the first set of each body in the following 24 hours, or, when the body does not
 * rise (set) then, the next one within another 24 hours. Results are Julian days (UT); a body that
 * neither rises nor sets in those 48 hours gives NaN.
 */
public class EphemerisCalculator {

    /** The refraction assumed at the horizon. */
    public enum Horizon {
        /**
         * 34 arcminutes in degrees: 34 / 60 = 0.5667.
         */
        HORIZON_34arcmin(34.0 / 60.0);

        final double refractionDeg;

        Horizon(double refractionDeg) {
            this.refractionDeg = refractionDeg;
        }
    }

    private static final double DEG = Math.PI / 180.0;
    /**
     * Julian day of the J2000.0 epoch; the positions take days since it.
     */
    private static final double J2000 = 2451545.0;
    /**
     * 16 arcminutes. The sun's rise and set altitude becomes -(0.5667 + 0.2667) = -0.8333 degrees.
     */
    private static final double SUN_SEMIDIAMETER_DEG = 16.0 / 60.0;

    public double sunRise = Double.NaN;
    public double sunSet = Double.NaN;
    public double moonRise = Double.NaN;
    public double moonSet = Double.NaN;

    private final double jdStart;
    private final double lat;
    private final double lon;
    private Horizon horizon = Horizon.HORIZON_34arcmin;

    /**
     * @param month 1 to 12
     * @param lat   latitude in radians, north positive
     * @param lon   longitude in radians, east positive
     */
    public EphemerisCalculator(int year, int month, int day, int hour, int minute, int second,
                               double lat, double lon) {
        // The time of day is added as a fraction of a day: 12:30:00 gives 12.5 / 24 = 0.5208. All
        // fields are UT.
        this.jdStart = julianDay(year, month, day) + (hour + (minute + second / 60.0) / 60.0) / 24.0;
        this.lat = lat;
        this.lon = lon;
    }

    public void setHorizon(Horizon horizon) {
        this.horizon = horizon;
    }

    public void calculate() {
        double[] sun = riseAndSet(false);
        sunRise = sun[0];
        sunSet = sun[1];
        double[] moon = riseAndSet(true);
        moonRise = moon[0];
        moonSet = moon[1];
    }

    /**
     * Calendar fields of a Julian day (UT), rounded to the minute: {year, month (1-12), day, hour,
     * minute, second}. NaN gives all zeros.
     */
    public static int[] toDateFields(double jd) {
        if (Double.isNaN(jd)) {
            return new int[6];
        }
        // Rounds to the nearest minute (1440 per day), then adds 0.5 because Julian days begin at
        // noon. A fraction of .25 becomes 18:00 of the civil day.
        double rounded = Math.floor(jd * 1440.0 + 0.5) / 1440.0 + 0.5;
        long z = (long) Math.floor(rounded);
        double f = rounded - z;
        long a = z;
        // From Julian day 2299161 on, the Gregorian leap rule applies; earlier days come out as
        // Julian calendar dates.
        if (z >= 2299161) {
            long alpha = (long) Math.floor((z - 1867216.25) / 36524.25);
            a = z + 1 + alpha - alpha / 4;
        }
        long b = a + 1524;
        long c = (long) Math.floor((b - 122.1) / 365.25);
        long d = (long) Math.floor(365.25 * c);
        long e = (long) Math.floor((b - d) / 30.6001);
        int day = (int) (b - d - (long) Math.floor(30.6001 * e));
        int month = (int) (e < 14 ? e - 1 : e - 13);
        int year = (int) (month > 2 ? c - 4716 : c - 4715);
        int minutes = (int) Math.round(f * 1440.0);
        // f close to 1 can round up to 1440 minutes. It is held at 23:59 so the day does not roll
        // over.
        if (minutes >= 1440) {
            minutes = 1439;
        }
        return new int[]{year, month, day, minutes / 60, minutes % 60, 0};
    }

    /** Julian day at 0h UT of a Gregorian calendar date. */
    static double julianDay(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year, so a leap day falls
        // at the end of that year.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        int a = year / 100;
        // Gregorian correction: for year 2000, a = 20 and b = 2 - 20 + 5 = -13.
        int b = 2 - a + a / 4;
        // The -1524.5 gives the day's 0h UT, which always ends in .5.
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** {rise, set} as Julian days, scanning in steps of a quarter hour and refining by bisection. */
    private double[] riseAndSet(boolean moon) {
        double rise = Double.NaN;
        double set = Double.NaN;
        // A quarter hour in days (1/96): 96 steps span 24 hours and 192 steps span 48.
        double step = 0.25 / 24.0;
        double t0 = jdStart;
        double f0 = heightAboveHorizon(moon, t0);
        for (int i = 1; i <= 2 * 96; i++) {
            double t1 = jdStart + i * step;
            double f1 = heightAboveHorizon(moon, t1);
            // Only the first crossing of each kind is kept; later ones are ignored.
            if (f0 < 0 && f1 >= 0 && Double.isNaN(rise)) {
                rise = refine(moon, t0, t1, true);
            } else if (f0 >= 0 && f1 < 0 && Double.isNaN(set)) {
                set = refine(moon, t0, t1, false);
            }
            // Within the first day both are looked for; after it, only what is still missing.
            if (i >= 96 && !Double.isNaN(rise) && !Double.isNaN(set)) {
                break;
            }
            t0 = t1;
            f0 = f1;
        }
        return new double[]{rise, set};
    }

    private double refine(boolean moon, double lo, double hi, boolean rising) {
        // 30 halvings shrink the 15-minute bracket to 900 s / 2^30, under a microsecond.
        for (int i = 0; i < 30; i++) {
            double mid = (lo + hi) / 2;
            boolean above = heightAboveHorizon(moon, mid) >= 0;
            // Keeps lo on the side before the crossing and hi on the side after it.
            if (above == rising) {
                hi = mid;
            } else {
                lo = mid;
            }
        }
        return (lo + hi) / 2;
    }

    /**
     * Altitude of the body's upper limb above the apparent horizon, in degrees (geocentric
     * position; for the moon the parallax is allowed for in the horizon, as usual).
     */
    private double heightAboveHorizon(boolean moon, double jd) {
        double n = jd - J2000;
        double[] raDec;
        double h0;
        if (moon) {
            double[] pos = moonPosition(n);
            raDec = new double[]{pos[0], pos[1]};
            // 0.7275 times the horizontal parallax allows for parallax and semidiameter together.
            // With the mean parallax of 0.9508 this gives 0.6917 - 0.5667 = 0.125 degrees.
            h0 = 0.7275 * pos[2] - horizon.refractionDeg;
        } else {
            raDec = sunPosition(n);
            h0 = -(horizon.refractionDeg + SUN_SEMIDIAMETER_DEG);
        }
        // Sidereal time in degrees, not reduced to 0-360; only the cosine of the hour angle is
        // used.
        double gmst = 280.46061837 + 360.98564736629 * n;
        // East longitude adds to sidereal time; the hour angle is local sidereal time minus right
        // ascension.
        double hourAngle = (gmst * DEG + lon) - raDec[0];
        double sinAlt = Math.sin(lat) * Math.sin(raDec[1])
                + Math.cos(lat) * Math.cos(raDec[1]) * Math.cos(hourAngle);
        // Positive above the rise/set altitude h0 and negative below; the scan looks for the sign
        // change.
        return Math.asin(sinAlt) / DEG - h0;
    }

    /** Right ascension and declination (radians) of the sun, n days after J2000.0. */
    private static double[] sunPosition(double n) {
        double meanLongitude = 280.460 + 0.9856474 * n;
        double meanAnomaly = (357.528 + 0.9856003 * n) * DEG;
        double lambda = (meanLongitude + 1.915 * Math.sin(meanAnomaly)
                + 0.020 * Math.sin(2 * meanAnomaly)) * DEG;
        return toEquatorial(lambda, 0.0, n);
    }

    /**
     * Right ascension and declination (radians) and horizontal parallax (degrees) of the moon,
     * n days after J2000.0.
     */
    private static double[] moonPosition(double n) {
        double t = n / 36525.0;
        double lambda = 218.32 + 481267.881 * t
                + 6.29 * sinDeg(135.0 + 477198.87 * t)
                - 1.27 * sinDeg(259.3 - 413335.36 * t)
                + 0.66 * sinDeg(235.7 + 890534.22 * t)
                + 0.21 * sinDeg(269.9 + 954397.74 * t)
                - 0.19 * sinDeg(357.5 + 35999.05 * t)
                - 0.11 * sinDeg(186.5 + 966404.03 * t);
        double beta = 5.13 * sinDeg(93.3 + 483202.02 * t)
                + 0.28 * sinDeg(228.2 + 960400.89 * t)
                - 0.28 * sinDeg(318.3 + 6003.15 * t)
                - 0.17 * sinDeg(217.6 - 407332.21 * t);
        double parallax = 0.9508
                + 0.0518 * cosDeg(135.0 + 477198.87 * t)
                + 0.0095 * cosDeg(259.3 - 413335.36 * t)
                + 0.0078 * cosDeg(235.7 + 890534.22 * t)
                + 0.0028 * cosDeg(269.9 + 954397.74 * t);
        double[] raDec = toEquatorial(lambda * DEG, beta * DEG, n);
        return new double[]{raDec[0], raDec[1], parallax};
    }

    private static double[] toEquatorial(double lambda, double beta, double n) {
        double epsilon = (23.439 - 0.0000004 * n) * DEG;
        double ra = Math.atan2(Math.sin(lambda) * Math.cos(epsilon) - Math.tan(beta) * Math.sin(epsilon),
                Math.cos(lambda));
        double dec = Math.asin(Math.sin(beta) * Math.cos(epsilon)
                + Math.cos(beta) * Math.sin(epsilon) * Math.sin(lambda));
        return new double[]{ra, dec};
    }

    private static double sinDeg(double deg) {
        return Math.sin(deg * DEG);
    }

    private static double cosDeg(double deg) {
        return Math.cos(deg * DEG);
    }
}
