/*
 * Robolectric tests for the four info tabs of MainActivity. Each test stubs what a tab reads, such
 * as memory and storage stats, the GL version or a sticky battery broadcast. It then starts the
 * activity and compares the tab's rows by key.
 */
package com.ralbetia.systemtable

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ConfigurationInfo
import android.os.Environment
import com.ralbetia.systemtable.activities.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import ui.binding.DeviceItemBinding

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    private fun memory(total: Long, available: Long) {
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            totalMem = total
            availMem = available
        })
    }

    @Test
    fun deviceTabShowsDeviceAndRefreshesAvailableRam() {
        // 3072L shl 20 is 3072 MiB in bytes; 1536 of 3072 available is shown as 50.0 %.
        memory(3072L shl 20, 1536L shl 20)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 600_000, 500_000)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tab = main.get().tab(0)
        val rows = tab.rows()
        assertEquals(listOf("Device model", "Manufacturer", "Brand", "Hardware", "Screen resolution", "Screen size",
            "Screen density", "Total RAM", "Available RAM", "Internal storage", "Available storage"), rows.keys.toList())
        assertEquals(android.os.Build.MODEL, rows["Device model"])
        assertTrue(rows["Screen size"]!!.matches(Regex("\\d+\\.\\d+ inches")))
        assertEquals("3072 MB", rows["Total RAM"])
        assertEquals("1536 MB (50.0 %)", rows["Available RAM"])
        // With StatFs blocks of 4096 bytes, 2,000,000 blocks make 8,192,000,000 bytes, or 7,812
        // MB. Available storage uses the 500,000 available blocks, not the 600,000 free ones,
        // giving 1,953 MB.
        assertEquals("7,812 MB", rows["Internal storage"])
        assertEquals("1,953 MB", rows["Available storage"])

        memory(3072L shl 20, 1024L shl 20)
        // After 5000 ms the tab has refreshed: 1024 of 3072 MB shows as 33.0 %, with no fractional
        // part.
        idle(5000)
        // Position 8 is the Available RAM row; it is scrolled into view so that its binding
        // exists.
        tab.recyclerView!!.scrollToPosition(8)
        idle()
        val row = tab.recyclerView!!.rowBinding<DeviceItemBinding>(8)
        assertEquals("1024 MB (33.0 %)", row.valueView.text.toString())

        // Once the activity is destroyed no further refresh happens, so the row keeps 1024 MB
        // although memory dropped to 512 MB.
        main.pause().stop().destroy()
        memory(3072L shl 20, 512L shl 20)
        idle(5000)
        assertEquals("1024 MB (33.0 %)", tab.rows()["Available RAM"])
    }

    @Test
    fun systemTabShowsVersionKernelAndOpenGl() {
        shadowOf(activityManager).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x30002 })
        val rows = startMain().tab(1).rows()
        assertEquals("15 (API 35)", rows["Android version"])
        assertTrue(rows["Kernel"]!!.startsWith("Linux"))
        assertEquals("3.2", rows["OpenGL ES"])
    }

    @Test
    fun batteryTabReadsTheStickyIntent() {
        // Health 3 is shown as OverHeat, level 40 of scale 50 as 80 %, and 315 tenths of a degree
        // as 31.5 °C.
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra("health", 3).putExtra("level", 40).putExtra("scale", 50)
            .putExtra("temperature", 315).putExtra("voltage", 4100).putExtra("technology", "Li-ion"))
        val rows = startMain().tab(2).rows()
        assertEquals(mapOf("Health" to "OverHeat", "Level" to "80 %", "Temperature" to "31.5 °C",
            "Voltage" to "4100 mV", "Technology" to "Li-ion"), rows)
    }

    @Test
    fun tabWhoseLoadingThrowsShowsError() {
        // No battery broadcast is sent in this test, so the battery tab holds only the Error row.
        assertEquals(listOf("Error"), startMain().tab(2).rows().keys.toList())
    }

    @Test
    fun socTabShowsUsefulCpuinfoKeys() {
        // Rows are checked against the host's /proc/cpuinfo: a row exists exactly when its source
        // key does, and each value's first word appears in the file.
        val cpuinfo = File("/proc/cpuinfo").readText()
        val rows = startMain().tab(3).rows()
        assertEquals(cpuinfo.contains("model name"), rows.containsKey("CPU model"))
        assertEquals(Regex("(?m)^Features\\s*:").containsMatchIn(cpuinfo), rows.containsKey("Features"))
        assertEquals(Regex("(?m)^Hardware\\s*:").containsMatchIn(cpuinfo), rows.containsKey("Hardware"))
        rows.values.forEach { assertTrue(cpuinfo.contains(it!!.substringBefore(' '))) }
    }
}
