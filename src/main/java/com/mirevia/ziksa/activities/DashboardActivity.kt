/*
 * Builds the main dashboard screen after login from the user JSON kept in Prefs, which it hands to
 * DashboardViewModel before starting the followed-course and notification fetches. The view
 * model's LiveData drives the progress dialog, long toasts and the notification badge. A bottom
 * navigation bar swaps fragments into fl_wrapper, and a menu button opens a bottom sheet whose
 * sign-out clears the stored user and returns to LoginActivity. Back must be pressed twice within
 * two seconds to end the whole app.
 */
package com.mirevia.ziksa.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mirevia.ziksa.R
import com.mirevia.ziksa.databinding.ActivityDashboardBinding
import com.mirevia.ziksa.fragments.home.HomeFragment
import com.mirevia.ziksa.fragments.home.NotificationFragment
import com.mirevia.ziksa.fragments.home.WishlistFragment
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.functions.gson
import com.mirevia.ziksa.functions.ux
import com.mirevia.ziksa.model.CurrentUser
import com.mirevia.ziksa.uxComponents.UX
import com.mirevia.ziksa.viewmodels.DashboardViewModel
import com.squareup.picasso.Picasso
import kotlin.system.exitProcess

/**
 * onCreate must call initActivity before initUI, because initUI reads currentUser, a lateinit
 * field that only initActivity sets.
 */
class DashboardActivity : AppCompatActivity() {

    lateinit var binding:ActivityDashboardBinding
    lateinit var dialog: BottomSheetDialog
    private val viewModel: DashboardViewModel by viewModels()
    lateinit var currentUser: CurrentUser


    /**
     * Set by the first back press and cleared by a delayed task two seconds later.
     */
    private var doubleBackToExitPressedOnce: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

          initActivity()
            initUI()

    }

    private fun initUI() {


        viewModel.showDialog.observe(this, Observer {
            if(it)UX.showProgress(this) else UX.hideProgress()
        })

        viewModel.showToast.observe(this, Observer {
            UX.showToast(this, it, Toast.LENGTH_LONG)
        })

        viewModel.notificationCount.observe(this, Observer {
            if(it!=0) {
                binding.notificationCount.visibility = View.VISIBLE

                // Counts below ten get a leading zero, so 7 shows as "07" and 12 as "12".
                binding.notificationCount.text = if (it < 10) "0${it}" else "$it"
            }else{
                // INVISIBLE keeps the badge's space in the layout while it is hidden.
                binding.notificationCount.visibility = View.INVISIBLE
            }

        })

        // The image URL is the tenant URL and the profile image path joined with no separator.
        Picasso.get().load(currentUser.tenantUrl + currentUser.profileImage)
            .placeholder(R.drawable.ic_person)
            .into(binding.profileImageUser)

        // The tenant id is stored as text on the user, so toInt throws if it is not numeric.
        Prefs.tenantID = currentUser.tenantid.toInt()

        bottomSheetFunctions()

        bottomNavigation()

        // Each tap creates a new NotificationFragment, unlike the bottom-bar tabs.
        binding.notifications.setOnClickListener { makeCurrentFragment(NotificationFragment())}


    }



    private fun initActivity() {
        binding = DataBindingUtil.setContentView(this@DashboardActivity, R.layout.activity_dashboard)
        binding.dashboardViewModel = viewModel
        binding.lifecycleOwner = this@DashboardActivity

        // Prefs is initialised before currentUserDetails is read on the next lines.
        Prefs.initial(this)

        dialog = BottomSheetDialog(this)

        currentUser = gson.fromJson(Prefs.currentUserDetails, CurrentUser::class.java)


        viewModel.currentUser = currentUser

        viewModel.getCourseListFollowing()

        viewModel.getNotification()

        println("this is density ${resources.displayMetrics.density}")
    }


    private fun bottomNavigation() {
        // One instance of each tab fragment is created and reused whenever its tab is selected
        // again.
        val homeFragment = HomeFragment()
        val wishListFragment = WishlistFragment()


        makeCurrentFragment(homeFragment)


        binding.bottomNavDash.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.btm_home -> makeCurrentFragment(homeFragment)
                R.id.btm_favourite -> makeCurrentFragment(wishListFragment)
            }

            // Returning true marks the tapped item as selected, including ids the when block does
            // not handle.
            true
        }


    }

    private fun bottomSheetFunctions() {
        binding.mainMenu.setOnClickListener {


            // A fresh sheet layout is inflated on each menu tap and replaces the dialog's previous
            // content.
            val view = layoutInflater.inflate(R.layout.bottom_sheet,null)

            view.findViewById<TextView>(R.id.sign_out).apply{
                setOnClickListener {
                    Prefs.currentUserDetails = null
                    startActivity(Intent(this@DashboardActivity,LoginActivity::class.java))
                    finish()
                }
            }


            dialog.setContentView(view)

            dialog.show()



        }
    }


    override fun onDestroy() {

        super.onDestroy()
        // The sheet is dismissed here as well as in onPause, so it is not left showing once the
        // activity stops.
        if(dialog.isShowing)
            dialog.dismiss()

    }

    override fun onPause() {
        super.onPause()
        if(dialog.isShowing)
            dialog.dismiss()

    }

    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // A second press inside the window closes every activity in the task and then ends the
            // process.
            finishAffinity()
            exitProcess(0)
        }
        doubleBackToExitPressedOnce=true
        ux.showToast(this,"Please click BACK again to exit", Toast.LENGTH_SHORT)

        // After 2000 ms the flag resets, so a later press only shows the toast again.
        Handler().postDelayed({
            doubleBackToExitPressedOnce=false
        },2000)
    }


    /**
     * The commit is asynchronous, and the returned transaction is already committed.
     */
    private fun makeCurrentFragment(fragment: Fragment): FragmentTransaction {
        return supportFragmentManager.beginTransaction().apply {
            replace(R.id.fl_wrapper, fragment)
            commit()
        }
    }

}
