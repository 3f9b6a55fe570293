/*
 * Routes data-binding requests for the app's five layouts to their generated binding classes. A
 * layout resource id is first turned into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the expected
 * "layout/<name>_0" string before the matching BindingImpl is built. The reverse tables, tag to
 * layout id and BR id to variable name, live in two nested holder classes whose maps are filled
 * when each class is first used. Unknown ids give null or 0, and the base adapters mapper is the
 * single dependency returned.
 */
package com.mirevia.ziksa;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mirevia.ziksa.databinding.ActivityCourseBindingImpl;
import com.mirevia.ziksa.databinding.ActivityDashboardBindingImpl;
import com.mirevia.ziksa.databinding.ActivityLoginBindingImpl;
import com.mirevia.ziksa.databinding.ActivityQuizBindingImpl;
import com.mirevia.ziksa.databinding.ActivityWelcomeScreenOneBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * only mean a layout this mapper does not know.
     */
    private static final int LAYOUT_ACTIVITYCOURSE = 1;

    private static final int LAYOUT_ACTIVITYDASHBOARD = 2;

    private static final int LAYOUT_ACTIVITYLOGIN = 3;

    private static final int LAYOUT_ACTIVITYQUIZ = 4;

    private static final int LAYOUT_ACTIVITYWELCOMESCREENONE = 5;

    /**
     * Maps R.layout ids to the constants above, sized for the five entries put in by the static
     * block.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course, LAYOUT_ACTIVITYCOURSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard, LAYOUT_ACTIVITYDASHBOARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_quiz, LAYOUT_ACTIVITYQUIZ);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome_screen_one, LAYOUT_ACTIVITYWELCOMESCREENONE);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layoutId reads back as 0, skips the switch and falls through to the final
        // return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched to a binding, so this throws
            // instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYCOURSE:
                    // equals is called on the literal, so a non-String tag just fails the match; a
                    // known layout with the wrong tag throws, and the message includes the tag it
                    // received.
                    if ("layout/activity_course_0".equals(tag)) {
                        return new ActivityCourseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_course is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYDASHBOARD:
                    if ("layout/activity_dashboard_0".equals(tag)) {
                        return new ActivityDashboardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYLOGIN:
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYQUIZ:
                    if ("layout/activity_quiz_0".equals(tag)) {
                        return new ActivityQuizBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_quiz is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYWELCOMESCREENONE:
                    if ("layout/activity_welcome_screen_one_0".equals(tag)) {
                        return new ActivityWelcomeScreenOneBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_welcome_screen_one is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for every input except a known layout whose first view has no tag, which
        // throws; no binding is built from a view array here.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // The lookup in the condition runs only when tag is non-null, so a null tag and an unknown
        // tag both give 0.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for any id outside the five BR values.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // A new instance of the library's base adapters mapper is the only entry in the list.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class: Java initializes it on first access, so its map is built only when getLayoutId
     * first needs it.
     */
    private static class InnerLayoutIdLookup {

        static final HashMap<String, Integer> sKeys = new HashMap<>(5);

        static {
            sKeys.put("layout/activity_course_0", R.layout.activity_course);
            sKeys.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_quiz_0", R.layout.activity_quiz);
            sKeys.put("layout/activity_welcome_screen_one_0", R.layout.activity_welcome_screen_one);
        }
    }

    /**
     * Holder for the BR id to name table used by convertBrIdToString, filled on first access.
     */
    private static class InnerBrLookup {

        static final SparseArray<String> sKeys = new SparseArray<>(5);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.courseViewmodel, "courseViewmodel");
            sKeys.put(BR.dashboardViewModel, "dashboardViewModel");
            sKeys.put(BR.loginViewModel, "loginViewModel");
            sKeys.put(BR.quizViewmodel, "quizViewmodel");
        }
    }
}
