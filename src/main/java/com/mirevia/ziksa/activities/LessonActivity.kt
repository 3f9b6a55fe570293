/*
 * Plays one lesson's video and shows tabbed lesson content. The lesson and quiz lists come as
 * serializable intent extras, and the current lesson is picked from the list by the "lessonid"
 * extra. When the YouTube player is ready it loads that lesson's video from the start. The tabs
 * are bound to a ViewPager backed by PageAdapter, and the back button finishes the activity.
 */
package com.mirevia.ziksa.activities

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mirevia.ziksa.R
import com.mirevia.ziksa.adapters.PageAdapter
import com.mirevia.ziksa.model.Lesson
import com.mirevia.ziksa.model.Quiz
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class LessonActivity : AppCompatActivity() {

    private var lessonList:ArrayList<Lesson>? = null
    private var quizList:ArrayList<Quiz>? = null
    var currentLesson:Lesson?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson)

        // Both list extras must be present, because each cast requires a non-null ArrayList.
        lessonList = intent.getSerializableExtra("lessonList") as  ArrayList<Lesson>

        quizList = intent.getSerializableExtra("quizList") as  ArrayList<Quiz>

        // The id defaults to -1 when the extra is missing, so currentLesson then stays null.
        val lid = intent.getIntExtra("lessonid",-1)

        // the last lesson with a matching id wins
        for(i in lessonList!!){
            if(i.lid==lid)currentLesson = i
        }

        val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        // Registering the view as a lifecycle observer lets the player follow the activity's
        // lifecycle.
        lifecycle.addObserver(youTubePlayerView)
        youTubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // currentLesson is read only once the player is ready, so it must match a lesson
                // whose videoId is set.
                val videoId =  currentLesson!!.videoId
                youTubePlayer.loadVideo(videoId!!, 0f)
            }
        })

        val viewPager = findViewById<ViewPager>(R.id.lesson_view_pager)
        viewPager.adapter = PageAdapter(supportFragmentManager)
        val tabLayout = findViewById<TabLayout>(R.id.lesson_tab_layout)
        // The tabs are created from the adapter's pages and stay in sync with swiping.
        tabLayout.setupWithViewPager(viewPager)

        findViewById<Button>(R.id.back_lesson).apply {

            setOnClickListener {
                finish()
            }
        }

    }

}
