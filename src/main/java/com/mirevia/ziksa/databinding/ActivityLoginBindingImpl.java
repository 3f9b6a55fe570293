/*
 * Binds the login model's email and password both ways to the two EditTexts. executeBindings
 * copies the model's values into the fields whenever the model is replaced or everything is
 * invalidated. On the invalidate-all pass it also attaches text watchers, whose listeners write
 * the typed text back through setEmail and setPassword. setLoginViewModel marks bit 0 and asks for
 * a rebind, so the fields follow a new model on the next pass.
 */
package com.mirevia.ziksa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mirevia.ziksa.BR;
import com.mirevia.ziksa.R;
import com.mirevia.ziksa.viewmodels.LoginViewModel;

/**
 * Binds loginViewModel.email and loginViewModel.password both ways: the model's values are
 * written into emailTb (slot 1) and passwordTb (slot 2), and what is typed there goes back into
 * the model.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the button is listed by id. mapBindings places the two EditTexts at slots 1 and 2 from
     * their binding markers in the layout, and the button at 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.signin_btn, 3);
    }

    /**
     * Runs on each text change in emailTb; when no model is set, the typed text is dropped rather
     * than stored.
     */
    private final InverseBindingListener emailTbandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            LoginViewModel loginViewModel = mLoginViewModel;
            if (loginViewModel != null) {
                // getTextString turns the field's current text into a String for the model's
                // setter.
                loginViewModel.setEmail(TextViewBindingAdapter.getTextString(emailTb));
            }
        }
    };

    private final InverseBindingListener passwordTbandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            LoginViewModel loginViewModel = mLoginViewModel;
            if (loginViewModel != null) {
                loginViewModel.setPassword(TextViewBindingAdapter.getTextString(passwordTb));
            }
        }
    };

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root, the two EditTexts and the sign-in button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[1], (EditText) bindings[2], (Button) bindings[3]);
        this.mDirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        this.emailTb.setTag(null);
        this.passwordTb.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change that arrives during the pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once into a local, so both fields take their values from the same model within one
        // pass.
        LoginViewModel loginViewModel = this.mLoginViewModel;
        // Bit 0 means the model was replaced, bit 1 invalidate all.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no model, both fields are set from null, which leaves them empty.
            TextViewBindingAdapter.setText(this.emailTb, loginViewModel != null ? loginViewModel.getEmail() : null);
            TextViewBindingAdapter.setText(this.passwordTb, loginViewModel != null ? loginViewModel.getPassword() : null);
        }
        // The watchers are attached once, on the first pass.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.emailTb, null, null, null, emailTbandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordTb, null, null, null, passwordTbandroidTextAttrChanged);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs the flags; a pending model bit is not needed, because bit
            // 1 also passes the 0x3 test and refreshes both fields.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // com.mirevia.ziksa.databinding.ActivityLoginBinding
    public void setLoginViewModel(LoginViewModel loginViewModel) {
        // Stored before the flag is set, so the pass that the flag schedules reads the new model.
        this.mLoginViewModel = loginViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells property observers of this binding that loginViewModel changed, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.loginViewModel);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false, and the current model is kept.
        if (BR.loginViewModel != variableId) {
            return false;
        }
        setLoginViewModel((LoginViewModel) variable);
        return true;
    }
}
