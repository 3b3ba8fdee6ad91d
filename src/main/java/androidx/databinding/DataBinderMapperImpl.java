/*
 * Chooses the binding class for a layout resource id and builds it around the inflated root view
 * and the component. Four layouts are known, and each call returns a fresh binding instance. The
 * overload for several root views, the tag lookup and the id-to-name conversion return null or 0,
 * so only single-root inflation of these four layouts produces a binding.
 */
package androidx.databinding;

import android.view.View;

import com.ralbetia.systemtable.R;

import ui.binding.ActivityMainBindingImpl;
import ui.binding.ContentMainBindingImpl;
import ui.binding.DeviceItemBindingImpl;
import ui.binding.EntityItemBindingImpl;

/**
 * The mapper that DataBindingUtil creates: maps the app's binding layouts to their Impl classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) {
            return new ActivityMainBindingImpl(component, view);
        } else if (layoutId == R.layout.content_main) {
            return new ContentMainBindingImpl(component, view);
        } else if (layoutId == R.layout.recycler_view_device_item) {
            return new DeviceItemBindingImpl(component, view);
        } else if (layoutId == R.layout.recycler_view_item) {
            return new EntityItemBindingImpl(component, view);
        }
        // Unknown layout ids get no binding.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
