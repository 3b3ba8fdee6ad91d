/*
 * Builds a fixed set of device rows: model, manufacturer, brand, hardware, screen resolution,
 * physical size, density, RAM and storage. Afterwards it refreshes only the available-RAM row.
 * loadInfo must run before refresh, because refresh reuses the lateinit fields and totalRamMb set
 * there. The screen helpers cast context to Activity, so this provider needs an Activity context.
 * Physical size comes from pixel counts and DisplayMetrics xdpi/ydpi, and density divides the
 * pixel diagonal by that size.
 */
package app.device.info

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import app.device.StorageInfo
import app.core.table.providers.InfoProvider
import app.core.table.util.NumberFormatter
import com.ralbetia.systemtable.view_models.DeviceInfoViewModel
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sqrt

class DeviceInfo(val context: Context) : InfoProvider(context) {
    private val models = mutableListOf<DeviceInfoViewModel>()
    /**
     * Holds total and available RAM in bytes; calling refresh before loadInfo throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ramInfo: Pair<Long, Long>
    /**
     * Divisor for the available-RAM percentage; it keeps the default 1 until loadInfo replaces it.
     */
    private var totalRamMb = 1
    /**
     * The same object sits in the list, so refresh changes the displayed row by mutating its
     * value.
     */
    private lateinit var availRamInfo: DeviceInfoViewModel

    fun setTitle(title: String) {
    }

    public override fun loadInfo() {
        setTitle("Device")
        setRefreshInterval(5000)

        val dModel = DeviceInfoViewModel("Device model", Build.MODEL)
        val dManufact = DeviceInfoViewModel("Manufacturer", Build.MANUFACTURER)
        val dBrand = DeviceInfoViewModel("Brand", Build.BRAND)
        val dHardware = DeviceInfoViewModel("Hardware", Build.HARDWARE)
        val scrSize = getScreenSize()
        val scrSizeStr = "${scrSize.x} x ${scrSize.y}"
        val dScreenRes = DeviceInfoViewModel("Screen resolution", scrSizeStr)
        val sizeInches = getScreenSizeInches()
        val sizeInchesStr = "${NumberFormatter.round(sizeInches, 2)} inches"
        val dScreenSize = DeviceInfoViewModel("Screen size", sizeInchesStr)
        val density = getScreenDensity()
        val scrDensityStr = "$density dpi"
        val dScreenDensity = DeviceInfoViewModel("Screen density", scrDensityStr)
        ramInfo = getRamInfo()
        // 1048576 is 1024 * 1024 bytes per MB; for example, 3221225472 bytes rounds to 3072 MB.
        totalRamMb = round(ramInfo.first / 1048576.0).toInt()
        val totalRamStr = "$totalRamMb MB"
        val dTotalMemory = DeviceInfoViewModel("Total RAM", totalRamStr)
        val availRamMb = round(ramInfo.second / 1048576.0).toInt()
        // With 1536 MB free of 3072 MB, this gives 50.
        val availRamMbStr = NumberFormatter.round((availRamMb / totalRamMb.toDouble()) * 100, 0)
        val availRamStr = "$availRamMb MB ($availRamMbStr %)"
         availRamInfo = DeviceInfoViewModel("Available RAM", availRamStr)
        val dStorage = DeviceInfoViewModel("Internal storage", StorageInfo.getTotalStorage())
        val dStorageAvail = DeviceInfoViewModel("Available storage", StorageInfo.getAvailableStorage())
        Intent(Settings.ACTION_DEVICE_INFO_SETTINGS)
        val deviceInfoList = arrayOf(dModel, dManufact, dBrand, dHardware, dScreenRes, dScreenSize, dScreenDensity, dTotalMemory, availRamInfo, dStorage, dStorageAvail)
        // Inserted at index 0, ahead of anything already in the list.
        getItems().addAll(0, deviceInfoList.asList())
        super.loadInfo()
    }

    override fun refresh() {
        ramInfo = getRamInfo()
        val availRamMb = round(ramInfo.second / 1048576.0).toInt()
        val availRamMbStr = NumberFormatter.round((availRamMb / totalRamMb.toDouble()) * 100, 0)
        // Only this row's value changes; every other row stays as loadInfo built it.
        availRamInfo.value = "$availRamMb MB ($availRamMbStr %)"
    }

    override fun getItems(): MutableList<DeviceInfoViewModel> {
        return models
    }

    private fun getScreenSize(): Point {
        val display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        // getRealSize reports the full display, not reduced by system bars.
        display.getRealSize(size)
        return size
    }

    private fun getRamInfo(): Pair<Long, Long> {
        val actManager = context.getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        actManager.getMemoryInfo(memInfo)
        return Pair(memInfo.totalMem, memInfo.availMem)
    }

    private fun getScreenDensity(): Int {
        val size = getScreenSizeInches()
        val dimensions: Point = getScreenSize()
        val width = dimensions.x
        val height = dimensions.y
        // Squared diagonal in pixels. For 1080 x 1920 the diagonal is about 2203 px, and on a 5.0
        // inch screen that gives 440 dpi after toInt truncates.
        val diagonalSquared = width * width + height * height
        // The float round-trip narrows the diagonal's precision before the division.
        val pixels = sqrt(diagonalSquared.toDouble()).toFloat().toDouble()
        val dpi = pixels / size
        // toInt truncates; for example, 440.6 becomes 440.
        return dpi.toInt()
    }

    private fun getScreenSizeInches(): Double {
        val dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        val widthDpi = dm.xdpi
        val heightDpi = dm.ydpi

        val size = Point()
        (context as Activity).windowManager.defaultDisplay.getRealSize(size)
        val width = size.x
        val height = size.y

        // For 1080 x 1920 at 440 xdpi and ydpi: 2.45 and 4.36 inches, and the diagonal is about
        // 5.0 inches.
        return sqrt((width.toDouble() / widthDpi).pow(2.0) + (height.toDouble() / heightDpi).pow(2.0))
    }
}
