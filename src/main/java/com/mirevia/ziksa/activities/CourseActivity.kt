/*
 * Sets up a course screen. It restores the signed-in user from stored preferences, asks the view
 * model for tenant configuration, course details and the last lesson reached, and binds the layout
 * to that view model. Observers on the view model's live data drive a progress dialog, a fallback
 * lesson description and the course banner image. The continue button searches the loaded lesson
 * items for the last lesson id and opens a lesson or quiz screen for each match, so it does
 * nothing until both have been loaded.
 */
package com.mirevia.ziksa.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.mirevia.ziksa.R
import com.mirevia.ziksa.adapters.CoursePageAdapter
import com.mirevia.ziksa.databinding.ActivityCourseBinding
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.functions.gson
import com.mirevia.ziksa.model.CurrentUser
import com.mirevia.ziksa.uxComponents.UX
import com.mirevia.ziksa.viewmodels.CourseViewModel
import com.squareup.picasso.Picasso
import java.io.Serializable

class CourseActivity : AppCompatActivity() {
    lateinit var binding: ActivityCourseBinding
    private val viewModel: CourseViewModel by viewModels()
    private lateinit var currentUser: CurrentUser

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Prefs has to be initialised before currentUserDetails is read a few lines below.
        Prefs.initial(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_course)
        binding.courseViewmodel = viewModel
        binding.lifecycleOwner = this
        // The token and tenant URL from this user are passed to the view model requests below.
        currentUser= gson.fromJson(Prefs.currentUserDetails, CurrentUser::class.java)

        // Yields -1 when the extra is absent, and that value is still sent to the requests
        // unchanged.
        val courseId = intent.getIntExtra("courseId", -1)

        viewModel.getTenantConfiguration(currentUser.token,currentUser.tenantUrl)
        viewModel.getCourseDetails(currentUser.token, 3, courseId,currentUser.tenantUrl)
        viewModel.getLastLessonId(currentUser.token, courseId)

        // Shows the shared progress dialog while the view model flags work in progress and hides
        // it otherwise.
        viewModel.showDialog.observe(this, Observer { it ->
            if (it) {
                UX.showProgress(this)
            } else {
                UX.hideProgress()
            }
        })

        viewModel.currentLessonDescription.observe(this,
                Observer {
                    // An empty description is replaced by posting a default text. The observer
                    // then fires again with non-empty text, so it does not loop.
                    if (it.equals("")) {
                        viewModel.currentLessonDescription.postValue("This course added by your organization. Please contact Ziksa Administartor regarding more information about this course.")

                    }
                })


        // The tab layout builds its tabs from the pages of this adapter.
        binding.courseViewPager.adapter = CoursePageAdapter(this.supportFragmentManager)
        binding.courseTabLayout.setupWithViewPager(binding.courseViewPager)


        setDataInList()
        binding.back.setOnClickListener {
            println("finishing")
            finish()
        }
        findViewById<Button>(R.id.btn_continue).setOnClickListener {

            // Every lesson whose moduleItemId equals lastLessonId starts an activity, so duplicate
            // matches would open several screens.
            for (lesson in viewModel.items) {
                if (lesson.moduleItemId == viewModel.lastLessonId) {
                    if (lesson.isYoutube) {
                        val intent = Intent(this, LessonActivity::class.java)
                        intent.putExtra("lessonid", lesson.lid)
                        intent.putExtra("lessonList", viewModel.items as Serializable)
                        intent.putExtra("mid", lesson.moduleItemId)
                        intent.putExtra("quizList", viewModel.quizes)
                        startActivity(intent)
                    } else if (lesson.type == "quizC" || lesson.type == "quizU") {
                        val intent = Intent(this, QuizActivity::class.java)
                        intent.putExtra("quiz", Gson().toJson(viewModel.quizes[lesson.qid]))
                        intent.putExtra("mid", lesson.moduleItemId)
                        this.startActivity(intent)
                        this.overridePendingTransition(R.anim.fadein, R.anim.slidedown)
                    } else {
                        // Any other lesson opens the non-YouTube player with the same extras as
                        // the YouTube branch.
                        val intent = Intent(this, NonYoutubeVideoLessonActivity::class.java)
                        intent.putExtra("lessonid", lesson.lid)
                        intent.putExtra("lessonList", viewModel.items as Serializable)
                        intent.putExtra("mid", lesson.moduleItemId)
                        intent.putExtra("quizList", viewModel.quizes)
                        startActivity(intent)
                    }
                }

            }

        }

    }

    private fun setDataInList() {
        // Each loaded course value is handed to Picasso as the banner image source. The
        // placeholder shows until it loads.
        viewModel.loadedCourse.observe(this, Observer {
            Picasso.get().load(it).placeholder(R.drawable.back_course).into(binding.croppingImage)

        })
    }


}
