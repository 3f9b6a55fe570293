/*
 * Builds the quiz binding by mapping the inflated layout's five views with ids into slots 1 to 5
 * of a 6-entry array and handing them to the base class. No expressions are bound, so
 * executeBindings only clears the dirty flags, and setting the view model stores it without a
 * rebind.
 */
package com.mirevia.ziksa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mirevia.ziksa.BR;
import com.mirevia.ziksa.R;
import com.mirevia.ziksa.viewmodels.QuizViewModel;

/**
 * activity_quiz binds no expressions: the views are found by id, slot 0 is the root.
 */
public class ActivityQuizBindingImpl extends ActivityQuizBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * For example, R.id.timer_tv maps to 3 and the constructor casts bindings[3] to the timerTv
     * TextView; changing one side means changing the other.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.quiz_title_quiz_act, 2);
        sViewsWithIds.put(R.id.timer_tv, 3);
        sViewsWithIds.put(R.id.question_recycler_view, 4);
        sViewsWithIds.put(R.id.quiz_submit_btn, 5);
    }

    public ActivityQuizBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the root plus the five views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityQuizBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[1], (RecyclerView) bindings[4], (Button) bindings[5], (TextView) bindings[2], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves only bit 1 set and schedules the first pass, which clears it.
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
            // Bit 1 is invalidate-all; bit 0 would be the view model, which setQuizViewmodel never
            // sets.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until the scheduled pass runs executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // com.mirevia.ziksa.databinding.ActivityQuizBinding
    public void setQuizViewmodel(QuizViewModel quizViewmodel) {
        // No flag and no rebind, because no view depends on the model.
        this.mQuizViewmodel = quizViewmodel;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false, and the model stays unchanged.
        if (BR.quizViewmodel != variableId) {
            return false;
        }
        setQuizViewmodel((QuizViewModel) variable);
        return true;
    }
}
