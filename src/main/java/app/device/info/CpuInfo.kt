/*
 * Reads /proc/cpuinfo line by line and normalizes each "key : value" line. It keeps the first
 * Hardware, cpu_model and Features entries as rows in the list that getItems returns. After the
 * file is read, the cpu_model row is relabelled and the base loadInfo runs.
 */
package app.device.info

import android.content.Context
import app.core.table.providers.InfoProvider
import com.ralbetia.systemtable.view_models.DeviceInfoViewModel
import java.io.BufferedReader
import java.io.FileReader

class CpuInfo(context: Context): InfoProvider(context) {
    private val models = mutableListOf<DeviceInfoViewModel>()

    fun setTitle(title: String) {
    }

    public override fun loadInfo() {
        setTitle("SoC")
        val reader = BufferedReader(FileReader("/proc/cpuinfo"))
        var line: String? = ""
        val bldProps = HashMap<String, String>()
        val sb = StringBuilder()
        val usefulEntries = listOf("Hardware", "cpu_model", "Features")
        while (line != null) {
            line = reader.readLine()
            if (line != null) {
                // Splits on every colon and keeps only parts[1]; lines without a colon, such as
                // blank separators, give one part and are skipped.
                val parts = line.split(":")
                if (parts.size > 1) {
                    // "model name\t" becomes "model_name", which the next line folds into
                    // cpu_model.
                    val key = parts[0].trim().replace(" ", "_")
                    var newKey = key
                    if (key == "model_name") newKey = "cpu_model"
                    val value = parts[1]
                    var newVal = value.trim()
                    val regex = Regex("\\s+")
                    if (newKey == "cpu_model") newVal = regex.replace(newVal, " ")
                    bldProps[newKey] = newVal
                    sb.appendln("$newKey : $newVal")

                    if (usefulEntries.contains(newKey)) {
                        // Keys repeat once per core, so only the first occurrence is added.
                        if (getItems().firstOrNull { it.key == newKey } == null) {
                            val info = DeviceInfoViewModel(newKey, newVal)
                            getItems().add(info)
                        }
                    }
                }
            }
        }
        reader.close()
        // Relabelling waits until after the loop because the duplicate check matches on
        // "cpu_model".
        getItems().firstOrNull { it.key == "cpu_model" }?.key = "CPU model"
        super.loadInfo()
    }

    override fun refresh() {
        TODO("not implemented")
    }

    override fun getItems(): MutableList<DeviceInfoViewModel> {
        return models
    }
}
