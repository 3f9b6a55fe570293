/*
 * Shows the wishlisted courses from the activity-scoped DashboardViewModel in a horizontal
 * carousel that snaps to one item. Alongside it are a course count, a position label, a progress
 * bar and the plain-text summary of the current course. The course LiveData fills a local list,
 * and onCreateView reads that list once to set up the adapter and labels. An empty list replaces
 * the content of fl_wrapper with a HomeFragment and posts a message. A scroll listener refreshes
 * the label, bar and summary whenever scrolling stops.
 */
package com.mirevia.ziksa.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.mirevia.ziksa.R
import com.mirevia.ziksa.adapters.WishlistAdapter
import com.mirevia.ziksa.model.CourseListWithBasicInfoForCrItem
import com.mirevia.ziksa.viewmodels.DashboardViewModel
import org.jsoup.Jsoup
import org.jsoup.safety.Whitelist

class WishlistFragment : Fragment() {

    private val viewModel: DashboardViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_wishlist, container, false)


        val wishlistRecycler = view.findViewById<RecyclerView>(R.id.wishlistRecyclerView)
        val scrollCount = view.findViewById<TextView>(R.id.wishlistScrollCount)
        val progressBar = view.findViewById<ProgressBar>(R.id.wishlistProgress)
        val libraryCourseCount = view.findViewById<TextView>(R.id.libraryCourseCount)
        val wishlistDescription = view.findViewById<TextView>(R.id.wishlistCourseDescription)
        val courseTime= view.findViewById<TextView>(R.id.course_time_wishlist)
        val lessonCount = view.findViewById<TextView>(R.id.lesson_count_wishlist)

        // Filled by the observer below; the count, the adapter, the labels and the scroll listener
        // all read this list.
        val wishlist = ArrayList<CourseListWithBasicInfoForCrItem>()

        // Keeps only courses flagged as wishlisted. Each emission refills the same list. The
        // activity owns the observer, so that the list is filled before it is read below; the
        // observer goes with the view (onDestroyView).
        viewModel.courseInformation.observe(requireActivity(), Observer { courseItem ->
            wishlist.clear()
            for (item in courseItem) {
                if (item.IsAddedToWishList) wishlist.add(item)
            }
        })

        // Singular only for exactly one course: 1 gives "1 course", while 0 or 3 give "0 courses"
        // or "3 courses".
        libraryCourseCount.text = if (wishlist.size == 1) "${wishlist.size} course" else "${wishlist.size} courses"

        val wishlistAdapter = WishlistAdapter()
        wishlistAdapter.setWishList(wishlist, requireContext())

        val horizontalLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        wishlistRecycler.layoutManager = horizontalLinearLayoutManager
        wishlistRecycler.adapter = wishlistAdapter

        val snapHelper: SnapHelper = LinearSnapHelper()
        // When scrolling ends, LinearSnapHelper settles the carousel on the item nearest its
        // centre.
        snapHelper.attachToRecyclerView(wishlistRecycler)

        // With no wishlisted courses, the position label, bar and summary are left unset. Instead
        // the fragment container is switched to HomeFragment, and the message is posted to
        // showToast from this thread.
        if (wishlist.size == 0) {
            requireActivity().supportFragmentManager.beginTransaction().apply {
                replace(R.id.fl_wrapper, HomeFragment())
                commit()
            }
            viewModel.showToast.postValue("You have no courses in wish list.")
        } else {
            // Integer share of the bar per course, multiplied below by the 1-based position: with
            // 3 courses this is 33, so the bar reads 33, 66 and 99.
            val progressUpdate = 100 / wishlist.size

            progressBar.progress = progressUpdate
            // Pads the total to two digits: 5 courses gives "01/05" and 12 gives "01/12".
            scrollCount.text = if (wishlist.size < 10) "01/0${wishlist.size}" else "01/${wishlist.size}"
            // clean() drops the markup and escapes the text; parsing that and taking text() gives
            // the plain characters back, so "&amp;" shows as "&". Any "&nbsp;" left becomes a space.
            wishlistDescription.text = Jsoup.parse(Jsoup.clean(wishlist[0].CourseSummary, Whitelist.none())).text().replace("&nbsp;", " ")

            wishlistRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // This index reads wishlist directly, so the list and the adapter must
                        // hold the same courses in the same order.
                        val posInt = (wishlistRecycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                        wishlistDescription.text = Jsoup.parse(Jsoup.clean(wishlist[posInt].CourseSummary, Whitelist.none())).text().replace("&nbsp;", " ")

                        // Pads the position and the total to two digits separately. With 12
                        // courses, index 3 shows "04/12" and index 10 shows "11/12"; with 5
                        // courses, index 2 shows "03/05".
                        if (posInt < 9) {
                            scrollCount.text = if (wishlist.size < 10) "0${posInt + 1}/0" + wishlistAdapter.itemCount else "0${posInt + 1}/" + wishlistAdapter.itemCount
                        } else {
                            scrollCount.text = if (wishlist.size < 10) "${posInt + 1}/0" + wishlistAdapter.itemCount else "${posInt + 1}/" + wishlistAdapter.itemCount
                        }
                        progressBar.progress = progressUpdate * (posInt + 1)
                    }
                }
            })
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes every observer on this LiveData whose owner is the activity, including the one
        // added in onCreateView. This way a recreated view does not leave an earlier observer
        // refilling the old list.
        viewModel.courseInformation.removeObservers(requireActivity())
    }
}
