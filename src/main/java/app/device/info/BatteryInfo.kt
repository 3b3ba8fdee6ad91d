/*
 * Turns the battery's current state into five rows: health, charge level as a percentage,
 * temperature, voltage and technology. loadInfo reads the last battery broadcast once, appends the
 * rows to the list that getItems returns and then runs the base loadInfo; nothing here clears that
 * list.
 */
package app.device.info

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.core.table.providers.InfoProvider
import app.device.BatteryStatusParser
import com.ralbetia.systemtable.view_models.DeviceInfoViewModel

/**
 * Rows from the battery's sticky ACTION_BATTERY_CHANGED intent. Without that intent loadInfo
 * throws, so the tab shows ErrorInfo instead.
 */
class BatteryInfo(val context: Context) : InfoProvider(context) {
    private val models = mutableListOf<DeviceInfoViewModel>()

    public override fun loadInfo() {
        // With a null receiver nothing is registered; the call only returns the last sticky
        // battery broadcast, or null when none was sent.
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?: throw IllegalStateException("No battery intent")
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Temperature comes in tenths of a degree Celsius, voltage in millivolts.
        val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0
        val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
        getItems().add(DeviceInfoViewModel("Health", BatteryStatusParser().getBatteryStatus(intent).toString()))
        // Integer arithmetic: level 40 with scale 50 gives 40 * 100 / 50 = 80, shown as "80 %".
        getItems().add(DeviceInfoViewModel("Level", "${level * 100 / scale} %"))
        getItems().add(DeviceInfoViewModel("Temperature", "$temperature °C"))
        getItems().add(DeviceInfoViewModel("Voltage", "$voltage mV"))
        getItems().add(DeviceInfoViewModel("Technology", intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)))
        super.loadInfo()
    }

    override fun getItems(): MutableList<DeviceInfoViewModel> {
        return models
    }
}
