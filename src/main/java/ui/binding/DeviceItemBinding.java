/*
 * Base binding for one device row in a list. It exposes the delete button, the root layout and the
 * key and value text views, and holds the DeviceInfoViewModel in mViewModel. Static inflate
 * helpers build the row from R.layout.recycler_view_device_item.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ralbetia.systemtable.R;
import com.ralbetia.systemtable.view_models.DeviceInfoViewModel;

public abstract class DeviceItemBinding extends ViewDataBinding {

    public final ImageButton deleteButton;

    public final ConstraintLayout itemRoot;

    public final TextView keyView;

    /**
     * Assigned by the subclass's setViewModel; getViewModel returns null until then.
     */
    protected DeviceInfoViewModel mViewModel;

    public final TextView valueView;

    protected DeviceItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton deleteButton, ImageButton button, Guideline guideline, View line,
            ConstraintLayout itemRoot, TextView keyView, TextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.itemRoot = itemRoot;
        this.keyView = keyView;
        this.valueView = valueView;
    }
    /**
     * The implementation registers the model for change callbacks, marks it dirty and requests a
     * rebind.
     */
    public abstract void setViewModel(com.ralbetia.systemtable.view_models.DeviceInfoViewModel viewModel);

    public DeviceInfoViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses androidx.databinding.DataBindingUtil.getDefaultComponent() as the component; the four-argument form below takes it
     * explicitly.
     */
    public static DeviceItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DeviceItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated row is added to root; when it is false, root
        // can still supply layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.recycler_view_device_item, root, attachToRoot, component);
    }

}
