/*
 * Holds the string resource ids used as tab titles; their count sets the number of tabs.
 */
package app.systemtable.adapters;

import com.ralbetia.systemtable.R;

public final class TabTitles {
    private static final Integer[] titles = new Integer[] {R.string.device, R.string.system, R.string.battery, R.string.soc};

    public static final Integer[] getTitles() {
        return titles;
    }
}
