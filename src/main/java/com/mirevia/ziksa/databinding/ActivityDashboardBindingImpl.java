/*
 * Builds the dashboard binding. mapBindings walks the inflated root once and puts each view whose
 * id is in sViewsWithIds into its slot of a 6-entry array, and the constructor hands slots 1 to 5
 * to the base class's fields. The layout binds nothing, so executeBindings only clears the dirty
 * flags, and setting the view model stores it without scheduling a rebind.
 */
package com.mirevia.ziksa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mirevia.ziksa.BR;
import com.mirevia.ziksa.R;
import com.mirevia.ziksa.viewmodels.DashboardViewModel;

/**
 * activity_dashboard binds no expressions: the views are found by id, slot 0 is the root.
 */
public class ActivityDashboardBindingImpl extends ActivityDashboardBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view id to slot index, and the slots must agree with the casts in the private
     * constructor. For example, R.id.bottom_nav_dash maps to 5, which feeds the
     * BottomNavigationView cast of bindings[5].
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.profile_image_user, 1);
        sViewsWithIds.put(R.id.main_menu, 2);
        sViewsWithIds.put(R.id.notifications, 3);
        sViewsWithIds.put(R.id.notification_count, 4);
        sViewsWithIds.put(R.id.bottom_nav_dash, 5);
    }

    public ActivityDashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is the slot count: the root at 0 plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (BottomNavigationView) bindings[5], (Button) bindings[2], (TextView) bindings[4], (Button) bindings[3], (ImageView) bindings[1]);
        // -1 sets every dirty bit until invalidateAll narrows the flags to the single
        // invalidate-all bit.
        this.mDirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        // Ties the root view to this binding, so the binding can later be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the invalidate-all bit; bit 0 would belong to the view model, and
            // setDashboardViewModel never sets it.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings pass clears the flags.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (a local field count of 0), so no field change is
        // ever handled.
        return false;
    }

    @Override // com.mirevia.ziksa.databinding.ActivityDashboardBinding
    public void setDashboardViewModel(DashboardViewModel dashboardViewModel) {
        // Only stores the model: no flag is set and no rebind is requested, because no view reads
        // it.
        this.mDashboardViewModel = dashboardViewModel;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false, and the model stays unchanged.
        if (BR.dashboardViewModel != variableId) {
            return false;
        }
        setDashboardViewModel((DashboardViewModel) variable);
        return true;
    }
}
