/*
 * Concrete binding that fills a device row's key and value text views from a DeviceInfoViewModel.
 * setViewModel registers the model and sets a model-wide bit, and change callbacks set separate
 * bits for the key and the value. executeBindings takes and clears the bits under the lock, then
 * reads and writes only the texts whose bits are set. invalidateAll sets a fourth bit that
 * refreshes both texts.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ralbetia.systemtable.R;
import com.ralbetia.systemtable.view_models.DeviceInfoViewModel;

public class DeviceItemBindingImpl extends DeviceItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The constructor's casts put the root, keyView and valueView in slots 0 to 2; these ids
        // fill slots 3 to 6.
        sViewsWithIds.put(R.id.button5, 3);
        sViewsWithIds.put(R.id.button, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.guideline, 6);
    }

    public DeviceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 7 slots, indexes 0 through 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DeviceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only the view model, at local id 0, is observed.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.itemRoot.setTag(null);
        this.keyView.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both the 0xb and 0xd masks, so the next pass rewrites the key and
                // the value.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(DeviceInfoViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 7 is the same variable id that setVariable accepts.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (7 == variableId) {
            setViewModel((DeviceInfoViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((DeviceInfoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(DeviceInfoViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole model changed and refreshes both texts; ids 12 and 11 set
        // only the key bit and only the value bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a change that arrives during this pass
            // sets fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralbetia.systemtable.view_models.DeviceInfoViewModel viewModel = this.mViewModel;
        java.lang.String viewModelValue = null;
        java.lang.String viewModelKey = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // For example, with only 0x4 set, 0x4 & 0xb is 0, so the key is neither read nor
                // rewritten, while 0x4 & 0xd lets the value through.
                if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
                    // read viewModel.key
                    viewModelKey = viewModel.getKey();
                }
                if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
                    // read viewModel.value
                    viewModelValue = viewModel.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            // With no model, viewModelKey stays null and is still passed to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.keyView, viewModelKey);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, viewModelValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): key
        flag 2 (0x4L): value
        flag 3 (0x8L): null
    flag mapping end*/
}
