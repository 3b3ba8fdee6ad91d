package app.core.table.providers;

import android.content.Context;

import com.ralbetia.systemtable.view_models.DeviceInfoViewModel;

import java.util.List;

/**
 * Supplies the rows of one tab. loadInfo builds them once; refresh updates them every
 * getRefreshInterval() ms when that interval is positive.
 */
public abstract class InfoProvider {
    private long refreshInterval = 0;

    public InfoProvider(Context context) {
    }

    public void loadInfo() {
    }

    public void refresh() {
    }

    public abstract List<DeviceInfoViewModel> getItems();

    public final long getRefreshInterval() {
        return refreshInterval;
    }

    public final void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }
}
