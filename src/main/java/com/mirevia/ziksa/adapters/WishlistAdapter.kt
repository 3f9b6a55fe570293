/*
 * Binds a list of courses to wishlist rows, each showing the title, instructional level and image,
 * with a button that opens CourseActivity for that course. setWishList supplies both the data and
 * the context that the button's intent needs, then asks the RecyclerView to redraw. Until it is
 * called, the list is empty and no rows are shown.
 */
package com.mirevia.ziksa.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirevia.ziksa.R
import com.mirevia.ziksa.activities.CourseActivity
import com.mirevia.ziksa.model.CourseListWithBasicInfoForCrItem
import com.squareup.picasso.Picasso
import java.util.ArrayList

class WishlistAdapter:RecyclerView.Adapter<WishlistAdapter.WishListViewHolder>() {

    private var listWish=ArrayList<CourseListWithBasicInfoForCrItem>()
    /**
     * Only setWishList assigns this, and it must do so before any start button is tapped, because
     * reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * The row's views are looked up once when the holder is created, so each bind only sets
     * values.
     */
    inner class WishListViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

        var title:TextView=itemView.findViewById(R.id.wishlistCourseTitle)
        var difficulty:TextView=itemView.findViewById(R.id.wishlistCourseDifficulty)
        var image:ImageView =itemView.findViewById(R.id.wishlistCourseImage)
        var start:ImageButton =itemView.findViewById(R.id.start_course)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishListViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.wishlist_item,parent,false)
        return WishListViewHolder(view)
    }

    override fun onBindViewHolder(holder: WishListViewHolder, position: Int) {
        val wishListItem=listWish[position]
        holder.title.text=wishListItem.CourseTitle
        holder.difficulty.text=wishListItem.InstructionalLevel

        // The image loads asynchronously, and back_course shows until it arrives.
        Picasso.get().load(wishListItem.CourseImageUrl)
            .placeholder(R.drawable.back_course).into(holder.image)

        holder.start.setOnClickListener {
            val intent = Intent(context, CourseActivity::class.java)
            // Only the course id travels in the intent, under the key courseId.
            intent.putExtra("courseId", wishListItem.CourseId)
            context.startActivity(intent)
        }

    }

    override fun getItemCount(): Int {
        return listWish.size
    }

    fun setWishList(listOfCourses : ArrayList<CourseListWithBasicInfoForCrItem>, context: Context) {
        // This stores the caller's list reference rather than a copy. notifyDataSetChanged then
        // rebinds every row, since no finer change is known.
        listWish=listOfCourses
        this.context = context
        notifyDataSetChanged()
    }


}
