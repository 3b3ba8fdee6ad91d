/*
 * A final class with no state, defining only a constructor.
 */
package app.device;

import java.util.HashMap;

public final class MapHolder {

    public MapHolder() {
        new HashMap<>();
    }
}
