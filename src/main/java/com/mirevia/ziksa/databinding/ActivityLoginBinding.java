package com.mirevia.ziksa.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mirevia.ziksa.viewmodels.LoginViewModel;

/**
 * Exposes the views of activity_login as fields, plus the loginViewModel variable, whose email
 * and password the subclass binds both ways to emailTb and passwordTb.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    public final EditText emailTb;
    public final EditText passwordTb;
    public final Button signinBtn;

    @Bindable
    protected LoginViewModel mLoginViewModel;

    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText emailTb, EditText passwordTb, Button signinBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailTb = emailTb;
        this.passwordTb = passwordTb;
        this.signinBtn = signinBtn;
    }

    public LoginViewModel getLoginViewModel() {
        return this.mLoginViewModel;
    }

    public abstract void setLoginViewModel(LoginViewModel loginViewModel);
}
