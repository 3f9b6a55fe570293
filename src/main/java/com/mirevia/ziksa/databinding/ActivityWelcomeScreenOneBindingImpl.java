/*
 * Builds the first welcome screen's binding from a 7-slot map holding the root and six views with
 * ids. With neither variables nor expressions, executeBindings only clears the dirty flag, and
 * setVariable refuses every id.
 */
package com.mirevia.ziksa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mirevia.ziksa.R;

/**
 * activity_welcome_screen_one binds no expressions: the views are found by id, slot 0 is the root.
 */
public class ActivityWelcomeScreenOneBindingImpl extends ActivityWelcomeScreenOneBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 6, the skip TextView, is the highest, which is why mapBindings below is given 7 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.top_chat_box, 1);
        sViewsWithIds.put(R.id.purple_left, 2);
        sViewsWithIds.put(R.id.yellow_left_ws1, 3);
        sViewsWithIds.put(R.id.chat_box_center, 4);
        sViewsWithIds.put(R.id.next_btn_ws1, 5);
        sViewsWithIds.put(R.id.skip_ws1, 6);
    }

    public ActivityWelcomeScreenOneBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityWelcomeScreenOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[4], (Button) bindings[5], (ImageView) bindings[2], (TextView) bindings[6], (ImageView) bindings[1], (ImageView) bindings[3]);
        // -1 marks every bit dirty; invalidateAll below narrows the flags to bit 0.
        this.mDirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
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
            // With no variable to claim bit 0, invalidate-all takes bit 0 here, where the bindings
            // with a view model use 2.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the pass scheduled by invalidateAll clears the flag.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id returns false, including ids that other
        // bindings accept.
        return false;
    }
}
