package com.mirevia.ziksa.adapters

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mirevia.ziksa.R
import com.mirevia.ziksa.model.Lesson

/**
 * Each row uses one of two layouts, picked from the lesson's type. context starts the viewer
 * activity when a completed row is tapped.
 */
class MaterialsAdapter(var context: FragmentActivity, var arrayList: ArrayList<Lesson>) : RecyclerView.Adapter<MaterialsAdapter.BaseViewHolder<*>>() {
    companion object{
        private const val COMPLETED =0
        private const val NOT_COMPLETED =1
    }
    // we decide if the view should be a completed or unCompleted view
    override fun getItemViewType(position: Int): Int {
        // Only "docC" and "docU" are accepted. Any other type throws, so every lesson in arrayList
        // must carry one of these two values.
        return when (arrayList[position].type){
            "docC" -> COMPLETED
            "docU" -> NOT_COMPLETED
            else -> throw  IllegalArgumentException("Invalid type of data " + position)
        }
    }
    // onCreateViewHolder we decide which view holder we want to inflate
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when(viewType){
            // The view type numbers map one-to-one to layouts, so COMPLETED and NOT_COMPLETED must
            // stay distinct.
            COMPLETED -> CompleteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.material_complete_layout,parent,false))
            NOT_COMPLETED -> NotCompleteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.material_uncomplete_layout,parent,false))
            else -> throw  IllegalArgumentException("Invalid view type")
        }

    }
// we bind the view holder with the data
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val lesson = arrayList[position]
        // The holder's class already matches this lesson, because getItemViewType chose its layout
        // from the same position.
        when(holder){
            // then we bind the view holder with the data
            is CompleteViewHolder ->{
                holder.bind(lesson)
            }
            is NotCompleteViewHolder ->{
                holder.bind(lesson)
            }
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
    // we create an abstract class BaseViewHolder which extend from RecyclerView.ViewHolder
    // which holds our view holders
    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView){
        abstract fun bind(item: T)
    }
    // we create our view holders that extend the view holder class
    inner class CompleteViewHolder(itemView: View): BaseViewHolder<Lesson>(itemView){
        override fun bind(item: Lesson) {
            val number : TextView = itemView.findViewById(R.id.material_number)

            val title : TextView =itemView.findViewById(R.id.material_title)

            val time : TextView =itemView.findViewById(R.id.time_lesson)

            val progressBar : ProgressBar = itemView.findViewById(R.id.material_progress)

            val clickCard : CardView = itemView.findViewById(R.id.material_click_complete)
            val clock: ImageView = itemView.findViewById(R.id.clock_c)
            number.text = item.lid.toString()
            title.text= item.title
            // The literal text "null" is handled like "00". Both hide the time and its clock icon;
            // any other time shows them again, as the row may have been recycled.
            if(item.time == "00" || item.time == "null"){
                time.visibility = View.INVISIBLE
                clock.visibility = View.INVISIBLE
            }else{
                time.text = item.time
                time.visibility = View.VISIBLE
                clock.visibility = View.VISIBLE
            }

            // A completed lesson always shows a full bar.
            progressBar.progress = 100

            val link = item.videoId

            // videoId must be non-null here, or the !! throws. For "a/b/notes.pdf", fileTitle
            // becomes "notes.pdf" and fileType becomes "pdf". With no '/', lastIndexOf gives -1,
            // so linkEnd is 0 and the whole link is used.
            var linkEnd = link!!.lastIndexOf('/') + 1
            var fileEnd = item.videoId!!.length
            var fileTitle = link.substring(linkEnd, fileEnd)

            var typeStart = fileTitle.lastIndexOf('.') + 1
            var typeEnd = fileTitle.length

            var fileType = fileTitle.substring(typeStart, typeEnd)

            clickCard.setOnClickListener{
                // Opening the link is left to whichever app handles ACTION_VIEW for this URI.
                val uri = Uri.parse(item.videoId!!)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            }
       }
    }
    inner class NotCompleteViewHolder(itemView: View): BaseViewHolder<Lesson>(itemView){
        override fun bind(item: Lesson) {
            val number : TextView = itemView.findViewById(R.id.material_number_uc)

            val title : TextView =itemView.findViewById(R.id.material_title_uc)

            val time : TextView =itemView.findViewById(R.id.time_material_uc)

            val progressBar : ProgressBar = itemView.findViewById(R.id.material_progress_uc)

            val clickCard : CardView = itemView.findViewById(R.id.material_click_uncomplete)
            val clock: ImageView = itemView.findViewById(R.id.clock_nc)
            number.text = item.lid.toString()
            title.text= item.title
            // An empty string or the literal text "null" hides the time and its clock icon; any
            // other time shows them again, as the row may have been recycled.
            if(item.time == "" || item.time == "null"){
                time.visibility = View.INVISIBLE
                clock.visibility = View.INVISIBLE
            }else{
                time.text = item.time
                time.visibility = View.VISIBLE
                clock.visibility = View.VISIBLE
            }

            progressBar.progress = item.progress

            clickCard.setOnClickListener{
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.videoId!!)))
            }
        }
    }
}
