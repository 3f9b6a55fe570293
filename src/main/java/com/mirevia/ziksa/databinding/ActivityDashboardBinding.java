/*
 * Holds the dashboard layout's views as fields, filled once in the constructor, so callers reach
 * them without looking them up by id. It also holds a dashboardViewModel slot, which the subclass
 * fills through setDashboardViewModel and exposes through the getter.
 */
package com.mirevia.ziksa.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mirevia.ziksa.viewmodels.DashboardViewModel;

/**
 * Exposes the views of activity_dashboard as fields, plus the dashboardViewModel variable.
 */
public abstract class ActivityDashboardBinding extends ViewDataBinding {
    public final BottomNavigationView bottomNavDash;
    public final Button mainMenu;
    public final TextView notificationCount;
    public final Button notifications;
    public final ImageView profileImageUser;

    @Bindable
    protected DashboardViewModel mDashboardViewModel;

    /**
     * _localFieldCount is the number of observable fields the binding watches; the subclass passes
     * 0.
     */
    protected ActivityDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount, BottomNavigationView bottomNavDash, Button mainMenu, TextView notificationCount, Button notifications, ImageView profileImageUser) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNavDash = bottomNavDash;
        this.mainMenu = mainMenu;
        this.notificationCount = notificationCount;
        this.notifications = notifications;
        this.profileImageUser = profileImageUser;
    }

    public DashboardViewModel getDashboardViewModel() {
        return this.mDashboardViewModel;
    }

    /**
     * Left abstract so the subclass decides what setting the model triggers;
     * ActivityDashboardBindingImpl only stores it.
     */
    public abstract void setDashboardViewModel(DashboardViewModel dashboardViewModel);
}
