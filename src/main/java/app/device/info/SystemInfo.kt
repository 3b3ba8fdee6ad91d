/*
 * Builds three rows about the running system: the Android release with its API level, the kernel
 * string and the OpenGL ES version, which arrives packed into one int.
 */
package app.device.info

import android.content.Context
import android.os.Build
import app.core.table.providers.InfoProvider
import app.device.GlVersion
import app.device.KernelInfo
import com.ralbetia.systemtable.view_models.DeviceInfoViewModel

class SystemInfo(val context: Context) : InfoProvider(context) {
    private val models = mutableListOf<DeviceInfoViewModel>()

    public override fun loadInfo() {
        // A packed value of 0x30002 shows as "3.2": shifting right by 16 gives 3 and masking the
        // low 16 bits gives 2.
        val glVersion = GlVersion.getGlEsVersion(context)
        getItems().add(DeviceInfoViewModel("Android version", "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"))
        getItems().add(DeviceInfoViewModel("Kernel", KernelInfo.readUname()))
        // The major version sits in the high 16 bits and the minor one in the low 16 bits.
        getItems().add(DeviceInfoViewModel("OpenGL ES", "${glVersion shr 16}.${glVersion and 0xffff}"))
        super.loadInfo()
    }

    override fun getItems(): MutableList<DeviceInfoViewModel> {
        return models
    }
}
