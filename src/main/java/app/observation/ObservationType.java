/*
 * Maps the numeric type ids stored on observations to an icon and a label resource. fromId scans
 * every value and returns null for an unknown id, which the views then skip.
 */
package app.observation;

import com.seltevex.weather.danemark.R;

public enum ObservationType {

    SOLEIL(1, 0, R.drawable.sunday, R.string.app_name),
    NUAGES(2, 0, R.drawable.sunday, R.string.app_name);

    private int id;
    /**
     * Both constants share sortOrder 0.
     */
    private int sortOrder;
    private int iconRes;
    private int labelRes;

    ObservationType(int id, int sortOrder, int iconRes, int labelRes) {
        this.id = id;
        this.sortOrder = sortOrder;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    public static ObservationType fromId(int id) {
        for (ObservationType type : values()) {
            if (type.getId() == id)
                return type;
        }

        return null;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }


}
