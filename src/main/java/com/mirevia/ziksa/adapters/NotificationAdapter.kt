/*
 * Shows notifications in a RecyclerView. Each row inflates notification_item, fills its title and
 * text from a NotificationListItem, and loads the sender's profile image with Picasso. Callers
 * pass a whole list through setNotificationList, which swaps the backing list and asks the view to
 * rebind every row.
 */
package com.mirevia.ziksa.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirevia.ziksa.R
import com.mirevia.ziksa.model.NotificationListItem
import com.squareup.picasso.Picasso

class NotificationAdapter: RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {
            /**
             * The list starts empty, so no row binds until setNotificationList supplies one.
             */
            private var listNotification = ArrayList<NotificationListItem>()
    /**
     * Looks up the three row views once, when the holder is created, so each bind only assigns
     * values.
     */
    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.notification_title)
        var desc: TextView  = itemView.findViewById(R.id.notification_desc)
        var image: ImageView = itemView.findViewById(R.id.notification_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.notification_item,parent,false)
        return NotificationViewHolder(item)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val currentItem = listNotification[position]
        holder.title.text = currentItem.NotificationTitle
        holder.desc.text = currentItem.NotificationText
        // ic_person shows in the image view while the profile image loads.
        Picasso.get().load(currentItem.User.ProfileImagePath).placeholder(R.drawable.ic_person).into(holder.image)

    }

    override fun getItemCount(): Int {
        return listNotification.size
    }
    fun setNotificationList(
        listOfNotifications: ArrayList<NotificationListItem>,
        context: Context,
    ) {
        // Keeps the caller's list object rather than a copy. notifyDataSetChanged redraws every
        // row because no finer change is reported.
        this.listNotification = listOfNotifications
        notifyDataSetChanged()
    }
}
