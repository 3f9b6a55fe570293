/*
 * Copies four LiveData values from CourseViewModel into the course screen's text views.
 * mDirtyFlags is a bit set shared by every method: change callbacks and setCourseViewmodel set
 * bits under the object lock. executeBindings takes and clears those bits in one step, then
 * fetches values and writes only the views they affect. LiveData slots 0 to 3 are registered in
 * executeBindings and come back through onFieldChange under the same index. setVariable is the
 * generic entry point that forwards the courseViewmodel id to the typed setter.
 */
package com.mirevia.ziksa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mirevia.ziksa.BR;
import com.mirevia.ziksa.R;
import com.mirevia.ziksa.viewmodels.CourseViewModel;

public class ActivityCourseBindingImpl extends ActivityCourseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 5 to 17 of the bindings array; slots 0 to 4, not listed here, are the
     * root and the four bound text views.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 title, 2 lesson count, 4 description, 8 time, 16 view model replaced, 32 full
     * invalidation.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_frame_layout, 5);
        sViewsWithIds.put(R.id.cropping_image, 6);
        sViewsWithIds.put(R.id.layout_2, 7);
        sViewsWithIds.put(R.id.layout_3, 8);
        sViewsWithIds.put(R.id.back, 9);
        sViewsWithIds.put(R.id.layout_4, 10);
        sViewsWithIds.put(R.id.lessson_group, 11);
        sViewsWithIds.put(R.id.lessson_count_iv, 12);
        sViewsWithIds.put(R.id.course_time_iv, 13);
        sViewsWithIds.put(R.id.linearLayout3, 14);
        sViewsWithIds.put(R.id.course_tab_layout, 15);
        sViewsWithIds.put(R.id.course_view_pager, 16);
        sViewsWithIds.put(R.id.btn_continue, 17);
    }

    public ActivityCourseBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 18 is the slot count, which is the highest index used, 17, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivityCourseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots observed, matching cases 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4, (Button) bindings[9], (Button) bindings[17], (TabLayout) bindings[15], (TextView) bindings[3], (ImageView) bindings[13], (TextView) bindings[1], (ViewPager) bindings[16], (ImageView) bindings[6], (TextView) bindings[4], (FrameLayout) bindings[5], (ConstraintLayout) bindings[7], (RelativeLayout) bindings[8], (LinearLayout) bindings[10], (TextView) bindings[2], (ImageView) bindings[12], (LinearLayout) bindings[11], (LinearLayout) bindings[14], (MotionLayout) bindings[0]);
        // All bits set here; invalidateAll at the end of the constructor replaces this with 32.
        this.mDirtyFlags = -1L;
        // Clears the tags that mapBindings used to locate these views, so they are not left on the
        // views.
        this.courseTime.setTag(null);
        this.courseTitle.setTag(null);
        this.desc.setTag(null);
        this.lessonCount.setTag(null);
        this.motionLayoutLesson.setTag(null);
        // Links the root view back to this binding so later lookups from the view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits for the
        // next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // With a null view model all four values stay null, so each text view is set to null and
        // the lesson count reads "0 Lessons".
        CourseViewModel courseViewmodel = this.mCourseViewmodel;
        String currentLessonTitleValue = null;
        String lessonCountText = null;
        String currentLessonDescriptionValue = null;
        String currentLessonTimeValue = null;
        // 0x3f covers all six bits; each inner mask is its own bit plus 16 and 32, so a new view
        // model or a full invalidation refetches every value.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                MutableLiveData<String> currentLessonTitle = courseViewmodel != null ? courseViewmodel.getCurrentLessonTitle() : null;
                // Re-registering on each fetch moves the observer to the current LiveData, and
                // passing null drops the old one.
                updateLiveDataRegistration(0, currentLessonTitle);
                if (currentLessonTitle != null) {
                    currentLessonTitleValue = currentLessonTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                MutableLiveData<Integer> totalLessonCount = courseViewmodel != null ? courseViewmodel.getTotalLessonCount() : null;
                updateLiveDataRegistration(1, totalLessonCount);
                Integer totalLessonCountValue = totalLessonCount != null ? totalLessonCount.getValue() : null;
                // safeUnbox turns a null count into 0; a count of 3 gives "3 Lessons".
                lessonCountText = String.valueOf(ViewDataBinding.safeUnbox(totalLessonCountValue)) + " Lessons";
            }
            if ((dirtyFlags & 0x34L) != 0) {
                MutableLiveData<String> currentLessonDescription = courseViewmodel != null ? courseViewmodel.getCurrentLessonDescription() : null;
                updateLiveDataRegistration(2, currentLessonDescription);
                if (currentLessonDescription != null) {
                    currentLessonDescriptionValue = currentLessonDescription.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                MutableLiveData<String> currentLessonTime = courseViewmodel != null ? courseViewmodel.getCurrentLessonTime() : null;
                updateLiveDataRegistration(3, currentLessonTime);
                if (currentLessonTime != null) {
                    currentLessonTimeValue = currentLessonTime.getValue();
                }
            }
        }
        // Setters run after every value is read and reuse the same masks, so a title-only change
        // (bit 1) updates courseTitle and no other view.
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.courseTime, currentLessonTimeValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.courseTitle, currentLessonTitleValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.desc, currentLessonDescriptionValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.lessonCount, lessonCountText);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: bit 32 replaces any pending bits, which is enough because every
            // mask includes it.
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 32 from invalidateAll, means executeBindings still has work
            // to do.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 title, 1 count, 2
        // description, 3 time.
        switch (localFieldId) {
            case 0:
                return onChangeCourseViewmodelCurrentLessonTitle((MutableLiveData) object, fieldId);
            case 1:
                return onChangeCourseViewmodelTotalLessonCount((MutableLiveData) object, fieldId);
            case 2:
                return onChangeCourseViewmodelCurrentLessonDescription((MutableLiveData) object, fieldId);
            case 3:
                return onChangeCourseViewmodelCurrentLessonTime((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCourseViewmodelCurrentLessonTitle(MutableLiveData<String> courseViewmodelCurrentLessonTitle, int fieldId) {
        // LiveData only reports BR._all. Any other id is ignored and returns false.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeCourseViewmodelTotalLessonCount(MutableLiveData<Integer> courseViewmodelTotalLessonCount, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // Bit 2 only matches mask 0x32, so only lessonCount is refreshed on the next pass.
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeCourseViewmodelCurrentLessonDescription(MutableLiveData<String> courseViewmodelCurrentLessonDescription, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeCourseViewmodelCurrentLessonTime(MutableLiveData<String> courseViewmodelCurrentLessonTime, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    @Override // com.mirevia.ziksa.databinding.ActivityCourseBinding
    public void setCourseViewmodel(CourseViewModel courseViewmodel) {
        this.mCourseViewmodel = courseViewmodel;
        synchronized (this) {
            // Bit 4 makes the next pass fetch and re-register all four LiveData.
            this.mDirtyFlags |= 16;
        }
        // Notifies observers of this binding's courseViewmodel property; requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(BR.courseViewmodel);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is rejected with false; a value for this id that is not a
        // CourseViewModel fails the cast with ClassCastException.
        if (BR.courseViewmodel != variableId) {
            return false;
        }
        setCourseViewmodel((CourseViewModel) variable);
        return true;
    }
}
