/*
 * Abstract binding for the activity_course layout that holds final references to its views and the
 * CourseViewModel variable. It also offers static inflate and bind factories. Each factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_course, and for
 * that layout DataBinderMapperImpl builds an ActivityCourseBindingImpl. The non-deprecated
 * overloads pass DataBindingUtil's default component to their deprecated twins. Writes to the view
 * model go through the abstract setter so the subclass can mark its bindings dirty.
 */
package com.mirevia.ziksa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mirevia.ziksa.R;
import com.mirevia.ziksa.viewmodels.CourseViewModel;

public abstract class ActivityCourseBinding extends ViewDataBinding {
    public final Button back;
    public final Button btnContinue;
    public final TabLayout courseTabLayout;
    public final TextView courseTime;
    public final ImageView courseTimeIv;
    public final TextView courseTitle;
    public final ViewPager courseViewPager;
    public final ImageView croppingImage;
    public final TextView desc;
    public final FrameLayout imageFrameLayout;
    public final ConstraintLayout layout2;
    public final RelativeLayout layout3;
    public final LinearLayout layout4;
    public final TextView lessonCount;
    public final ImageView lesssonCountIv;
    public final LinearLayout lesssonGroup;
    public final LinearLayout linearLayout3;

    /**
     * Read through getCourseViewmodel; ActivityCourseBindingImpl's setter writes it and then
     * schedules a rebind.
     */
    @Bindable
    protected CourseViewModel mCourseViewmodel;
    public final MotionLayout motionLayoutLesson;

    /**
     * Stores the views the subclass resolved from the layout; _localFieldCount tells the base
     * class how many observable slots to track.
     */
    protected ActivityCourseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button back, Button btnContinue, TabLayout courseTabLayout, TextView courseTime, ImageView courseTimeIv, TextView courseTitle, ViewPager courseViewPager, ImageView croppingImage, TextView desc, FrameLayout imageFrameLayout, ConstraintLayout layout2, RelativeLayout layout3, LinearLayout layout4, TextView lessonCount, ImageView lesssonCountIv, LinearLayout lesssonGroup, LinearLayout linearLayout3, MotionLayout motionLayoutLesson) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.btnContinue = btnContinue;
        this.courseTabLayout = courseTabLayout;
        this.courseTime = courseTime;
        this.courseTimeIv = courseTimeIv;
        this.courseTitle = courseTitle;
        this.courseViewPager = courseViewPager;
        this.croppingImage = croppingImage;
        this.desc = desc;
        this.imageFrameLayout = imageFrameLayout;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.lessonCount = lessonCount;
        this.lesssonCountIv = lesssonCountIv;
        this.lesssonGroup = lesssonGroup;
        this.linearLayout3 = linearLayout3;
        this.motionLayoutLesson = motionLayoutLesson;
    }

    public CourseViewModel getCourseViewmodel() {
        return this.mCourseViewmodel;
    }

    /**
     * attachToRoot follows LayoutInflater rules: when true, the inflated layout is added to root.
     */
    public static ActivityCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast relies on the mapper returning an ActivityCourseBinding subclass for this
        // layout id.
        return (ActivityCourseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_course, root, attachToRoot, component);
    }

    public static ActivityCourseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCourseBinding inflate(LayoutInflater inflater, Object component) {
        // No parent is given, so the root view is inflated detached from any ViewGroup.
        return (ActivityCourseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_course, null, false, component);
    }

    public static ActivityCourseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCourseBinding bind(View view, Object component) {
        // Binds an already-inflated view; its root must carry the activity_course tag, or the
        // mapper throws.
        return (ActivityCourseBinding) bind(component, view, R.layout.activity_course);
    }

    /**
     * Implemented by ActivityCourseBindingImpl, which marks all four LiveData fields for refetch
     * and requests a rebind.
     */
    public abstract void setCourseViewmodel(CourseViewModel courseViewmodel);
}
