/*
 * Base binding for the main screen, exposing the floating action button, the toolbar and the
 * included content layout's binding. The constructor registers contentMain as a contained binding,
 * so its updates run as part of this binding's passes. The view model lives in mViewModel, which
 * subclasses assign.
 */
package ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.ralbetia.systemtable.view_models.MainActivityViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class ActivityMainBinding extends ViewDataBinding {

    public final FloatingActionButton fab;

    /**
     * Read back by getViewModel; it is null until a subclass's setViewModel assigns it.
     */
    protected MainActivityViewModel mViewModel;

    public final ContentMainBinding contentMain;
    public final Toolbar toolbar;

    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton fab, ContentMainBinding contentMain, TabLayout systemTabs,
            Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.contentMain = contentMain;
        setContainedBinding(this.contentMain);
        this.toolbar = toolbar;
    }
    /**
     * The Impl stores the model and forwards it to contentMain on its next executeBindings pass.
     */
    public abstract void setViewModel(com.ralbetia.systemtable.view_models.MainActivityViewModel viewModel);

    public MainActivityViewModel getViewModel() {
        return mViewModel;
    }

}
