/*
 * Plays a lesson video from its address in a VideoView with playback controls, with the lesson,
 * quiz and discussion tabs under it. The lesson list and the chosen lesson id arrive as intent
 * extras, and the id picks the lesson whose videoId becomes the video URI. The back button only
 * finishes the screen.
 */
package com.mirevia.ziksa.activities

import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mirevia.ziksa.R
import com.mirevia.ziksa.adapters.PageAdapter
import com.mirevia.ziksa.model.Lesson

/**
 * The lesson screen for a video that is not on YouTube: its address plays in a VideoView.
 */
class NonYoutubeVideoLessonActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_non_youtube_video_lesson)

        // Both extras must be present. A missing lessonList fails the non-null cast. A missing
        // lessonid reads as -1, and if no lesson has that id, last throws NoSuchElementException.
        val lessonList = intent.getSerializableExtra("lessonList") as ArrayList<Lesson>
        val lid = intent.getIntExtra("lessonid", -1)
        // As in LessonActivity, the last lesson with a matching id wins.
        val currentLesson = lessonList.last { it.lid == lid }

        val videoView = findViewById<VideoView>(R.id.video_view)
        videoView.setMediaController(MediaController(this))
        // Here videoId holds a full address, not a YouTube id; in the tests it ends in
        // /Videos/walk.mp4 under the tenant's mediafiles path.
        videoView.setVideoURI(Uri.parse(currentLesson.videoId))
        videoView.start()

        val viewPager = findViewById<ViewPager>(R.id.lesson_view_pager)
        // LessonFragment and QuizFragment read lessonList and quizList from this activity's
        // intent, so those extras must stay on it.
        viewPager.adapter = PageAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.lesson_tab_layout).setupWithViewPager(viewPager)

        findViewById<Button>(R.id.back_lesson).setOnClickListener { finish() }
    }
}
