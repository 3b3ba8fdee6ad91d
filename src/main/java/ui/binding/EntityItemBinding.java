/*
 * Base binding for one entity row. It exposes the delete button, the root layout and the title
 * text view, holds the EntityViewModel in mViewModel, and inflates from
 * R.layout.recycler_view_item through static helpers.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ralbetia.systemtable.R;
import com.ralbetia.systemtable.view_models.EntityViewModel;

public abstract class EntityItemBinding extends ViewDataBinding {

    public final ImageButton deleteButton;

    public final ConstraintLayout itemRoot;

    /**
     * Assigned by the subclass's setViewModel; getViewModel returns null until then.
     */
    protected EntityViewModel mViewModel;

    public final TextView titleView;

    protected EntityItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton deleteButton, ImageButton button, View line,
            ConstraintLayout itemRoot, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.itemRoot = itemRoot;
        this.titleView = titleView;
    }

    /**
     * The implementation registers the model, sets its dirty bit and requests a rebind.
     */
    public abstract void setViewModel(EntityViewModel viewModel);

    public EntityViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses androidx.databinding.DataBindingUtil.getDefaultComponent() as the component; the deprecated form below takes it
     * explicitly.
     */
    public static EntityItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EntityItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the row is added to root or root only supplies layout
        // parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.recycler_view_item, root, attachToRoot, component);
    }

}
