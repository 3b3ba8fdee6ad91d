/*
 * Translates the health code carried by a battery intent into the app's BatteryStatus value by
 * reading one integer extra and testing it against each BatteryManager health constant in turn,
 * keeping the last match.
 */
package app.device;

import android.content.Intent;
import android.os.BatteryManager;

import com.ralbetia.systemtable.models.BatteryStatus;

public final class BatteryStatusParser {
    // Maps the battery intent's "health" extra to a BatteryStatus; unknown codes fall back to Unknown.
    public final BatteryStatus getBatteryStatus(Intent batteryIntent) {
        // A missing extra reads as 0 and is treated like any other code that matches none of the
        // checks below.
        int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        BatteryStatus status = BatteryStatus.Unknown;
        if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
            status = BatteryStatus.Dead;
        }
        if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            status = BatteryStatus.Good;
        }
        if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            status = BatteryStatus.OverHeat;
        }
        if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            status = BatteryStatus.OverVoltage;
        }
        // The platform's own unknown code maps to the same value as an unmatched code.
        if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            status = BatteryStatus.Unknown;
        }
        if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            status = BatteryStatus.UnspecifiedFailure;
        }
        return status;
    }
}
