/*
 * Concrete binding that shows an entity's title in a list row. setViewModel registers the model
 * and sets bit 0x1, a change reported with field id 0 sets the same bit, and invalidateAll sets
 * 0x2. executeBindings takes and clears the bits under the lock, then follows model, entity and
 * title, stopping at the first null. It writes the result to titleView whenever either bit was
 * set.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ralbetia.systemtable.R;
import com.ralbetia.systemtable.view_models.EntityViewModel;

import data.model.Entity;

public class EntityItemBindingImpl extends EntityItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 hold the root and titleView, as the constructor's casts show; these ids
        // fill slots 2 to 4.
        sViewsWithIds.put(R.id.button5, 2);
        sViewsWithIds.put(R.id.button, 3);
        sViewsWithIds.put(R.id.line, 4);
    }

    public EntityItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 slots, indexes 0 through 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EntityItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only the view model, at local id 0, is observed.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.itemRoot.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x2 lies in executeBindings' 0x3 mask, so the first pass sets titleView even with no model.
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        // 7 is the view model's variable id; any other id returns false.
        if (7 == variableId) {
            setViewModel((EntityViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(EntityViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((EntityViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(EntityViewModel ViewModel, int fieldId) {
        // Any field id other than 0 is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing under the lock means a change that arrives mid-pass sets bits for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralbetia.systemtable.view_models.EntityViewModel viewModel = this.mViewModel;
        Entity viewModelEntity = null;
        java.lang.String viewModelEntityTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // For example, if getEntity returns null, the title stays null and titleView still
                // receives setText with null.
                if (viewModel != null) {
                    // read viewModel.entity
                    viewModelEntity = viewModel.getEntity();
                }


                if (viewModelEntity != null) {
                    // read viewModel.entity.title
                    viewModelEntityTitle = viewModelEntity.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelEntityTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
