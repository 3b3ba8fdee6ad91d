package app.device;

import android.content.Intent;
import android.os.BatteryManager;

import com.ralbetia.systemtable.models.BatteryStatus;

/**
 * Codes follow BatteryManager's BATTERY_HEALTH_* values. The checks are mutually exclusive, so
 * their order does not matter.
 */
public final class BatteryStatusParser {
    // Maps the battery intent's "health" extra to a BatteryStatus; unknown codes fall back to Unknown.
    public final BatteryStatus getBatteryStatus(Intent batteryIntent) {
        // A missing extra reads as 0, which matches no branch and so stays Unknown.
        int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        BatteryStatus unknownOrDefault = BatteryStatus.Unknown;
        if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
            unknownOrDefault = BatteryStatus.Dead;
        }
        if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            unknownOrDefault = BatteryStatus.Good;
        }
        if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            unknownOrDefault = BatteryStatus.OverHeat;
        }
        if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            unknownOrDefault = BatteryStatus.OverVoltage;
        }
        if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            unknownOrDefault = BatteryStatus.Unknown;
        }
        if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            unknownOrDefault = BatteryStatus.UnspecifiedFailure;
        }
        return unknownOrDefault;
    }
}
