/*
 * Base binding for the content layout that holds the pager. It passes the component, the root and
 * the field count to ViewDataBinding and exposes the ViewPager as systemPager.
 */
package ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ContentMainBinding extends ViewDataBinding {

    public final ViewPager systemPager;

    protected ContentMainBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout advContainer, ViewPager systemPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.systemPager = systemPager;
    }
    /**
     * ActivityMainBindingImpl calls this with its own model during its executeBindings pass.
     */
    public abstract void setViewModel(com.ralbetia.systemtable.view_models.MainActivityViewModel viewModel);

}
