/*
 * Shows the notification list from the activity-scoped DashboardViewModel in a vertical
 * RecyclerView. Each list the view model's LiveData emits is handed to a NotificationAdapter.
 */
package com.mirevia.ziksa.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirevia.ziksa.R
import com.mirevia.ziksa.adapters.NotificationAdapter
import com.mirevia.ziksa.viewmodels.DashboardViewModel

class NotificationFragment : Fragment() {

    /**
     * Scoped to the host activity, so this fragment gets the same DashboardViewModel instance as
     * any other fragment of that activity using activityViewModels().
     */
    private val viewModel: DashboardViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val view= inflater.inflate(R.layout.fragment_notification, container, false)
        val notificationRecyclerView = view.findViewById<RecyclerView>(R.id.notification_recyclerview)
        val notificationAdapter = NotificationAdapter()


        // The view is the observer's owner, so updates arrive while the view is started, and the
        // observer goes with the view.
        viewModel.notificationListMutated.observe(viewLifecycleOwner, Observer {
            notificationAdapter.setNotificationList(it, requireContext())

            // Each emission builds a new layout manager and sets it and the same adapter again, so
            // the RecyclerView has no adapter until the first list arrives.
            val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            notificationRecyclerView.layoutManager=linearLayoutManager
            notificationRecyclerView.adapter=notificationAdapter

        })


        return view
    }
}
