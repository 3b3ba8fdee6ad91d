package app.device.info

import android.content.Context
import app.core.table.providers.InfoProvider
import com.ralbetia.systemtable.view_models.DeviceInfoViewModel

/**
 * The single row a tab shows when its own provider failed to load.
 */
class ErrorInfo(context: Context) : InfoProvider(context) {
    private val models = mutableListOf<DeviceInfoViewModel>()

    public override fun loadInfo() {
        getItems().add(DeviceInfoViewModel("Error", "The information could not be read"))
        super.loadInfo()
    }

    override fun getItems(): MutableList<DeviceInfoViewModel> {
        return models
    }
}
