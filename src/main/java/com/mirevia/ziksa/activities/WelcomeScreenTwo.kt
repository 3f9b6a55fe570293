/*
 * Shows the second welcome screen, looking views up with findViewById rather than through a
 * binding. onCreate sets the layout, then animateViews loads four animations and attaches one to
 * each image view, and then the next button and the skip text get listeners. Both listeners open
 * LoginActivity and finish this activity.
 */
package com.mirevia.ziksa.activities

import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mirevia.ziksa.R

class WelcomeScreenTwo : AppCompatActivity() {

    lateinit var sideAnimationPurple: Animation
    lateinit var sideAnimationYellow: Animation
    lateinit var chatBoxAnimation: Animation
    lateinit var topAnimation: Animation
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_screen_two)
        // Must follow setContentView, since animateViews looks up views that exist only once this
        // layout is inflated; before that findViewById returns null and the animation assignments
        // fail.
        animateViews()

        val nextBtn = findViewById<Button>(R.id.nextBtn_ws2)
        val skipText = findViewById<TextView>(R.id.skip_ws2)

        nextBtn.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            // Finishing here means pressing back from LoginActivity does not return to this
            // screen.
            finish()
        }
        skipText.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    private fun animateViews() {

        //sideAnimation
        sideAnimationYellow =
            AnimationUtils.loadAnimation(this, R.anim.leftside_fade_in_yellow)
        // Unlike the first screen, the purple view here gets a right-side animation, which fits
        // the purple_right view it is attached to.
        sideAnimationPurple =
            AnimationUtils.loadAnimation(this, R.anim.right_animation_purple)

        //chatBoxAnimation
        chatBoxAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_dialog_animation)

        //topAnimation
        topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_animation)

        //setOnAnimations
        val yellowLeft = findViewById<ImageView>(R.id.yellow_left_ws2)
        yellowLeft.animation = sideAnimationYellow

        val purpleRight = findViewById<ImageView>(R.id.purple_right)
        purpleRight.animation = sideAnimationPurple

        val chatBoxCenter = findViewById<ImageView>(R.id.chat_boxes_center_2)
        chatBoxCenter.animation = chatBoxAnimation

        val topChat = findViewById<ImageView>(R.id.topchat_screen_2)
        topChat.animation = topAnimation
    }
}
