package app.device;

import android.content.Intent;

import com.ralbetia.systemtable.models.BatteryStatus;

/**
 * Codes follow BatteryManager's BATTERY_HEALTH_* values. The checks are mutually exclusive, so
 * their order does not matter.
 */
public final class BatteryStatusParser {
    // Maps the battery intent's "health" extra to a BatteryStatus; unknown codes fall back to Unknown.
    public final BatteryStatus getBatteryStatus(Intent batteryIntent) {
        // A missing extra reads as 0, which matches no branch and so stays Unknown.
        int health = batteryIntent.getIntExtra("health", 0);
        BatteryStatus unknownOrDefault = BatteryStatus.Unknown;
        if (health == 4) {
            unknownOrDefault = BatteryStatus.Dead;
        }
        if (health == 2) {
            unknownOrDefault = BatteryStatus.Good;
        }
        if (health == 3) {
            unknownOrDefault = BatteryStatus.OverHeat;
        }
        if (health == 5) {
            unknownOrDefault = BatteryStatus.OverVoltage;
        }
        if (health == 1) {
            unknownOrDefault = BatteryStatus.Unknown;
        }
        if (health == 6) {
            unknownOrDefault = BatteryStatus.UnspecifiedFailure;
        }
        return unknownOrDefault;
    }
}
