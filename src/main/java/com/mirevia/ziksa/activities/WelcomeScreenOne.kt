/*
 * Shows the first welcome screen: it inflates its layout through data binding, loads four view
 * animations from resources and attaches each one to one view, then waits for a tap. Next opens
 * WelcomeScreenTwo and skip opens LoginActivity, and both paths finish this activity so it is not
 * kept on the back stack.
 */
package com.mirevia.ziksa.activities

import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.mirevia.ziksa.R
import com.mirevia.ziksa.databinding.ActivityWelcomeScreenOneBinding

class WelcomeScreenOne : AppCompatActivity() {
    /**
     * Set only inside populateUI; reading any of these four fields before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sideAnimationPurple: Animation
    lateinit var sideAnimationYellow: Animation
    lateinit var chatBoxAnimation: Animation
    lateinit var topAnimation: Animation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        populateUI()
    }

    private fun populateUI() {
        // Inflating and setting the content view comes first, since every binding field used below
        // refers to a view from this layout.
        val binding =
            DataBindingUtil.setContentView<ActivityWelcomeScreenOneBinding>(this, R.layout.activity_welcome_screen_one)
        //sideAnimation
        sideAnimationPurple =
            AnimationUtils.loadAnimation(this, R.anim.leftside_fade_in_animation_purple)
        sideAnimationYellow =
            AnimationUtils.loadAnimation(this, R.anim.leftside_fade_in_yellow)

        //topAnimation
        topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_animation)

        //chatboxAnimation
        chatBoxAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_dialog_animation)

        //setAnimations
        binding.purpleLeft.animation = sideAnimationPurple
        binding.yellowLeftWs1.animation = sideAnimationYellow
        binding.topChatBox.animation = topAnimation
        binding.chatBoxCenter.animation = chatBoxAnimation

        //onclicks
        binding.nextBtnWs1.setOnClickListener {
            startActivity(Intent(this, WelcomeScreenTwo::class.java))
            finish()
        }

        binding.skipWs1.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }
}
