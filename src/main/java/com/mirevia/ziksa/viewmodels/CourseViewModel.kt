/*
 * Loads a course's details from a tenant server, sorts its module items into lessons (web content,
 * quizzes and videos), text materials and quizzes, and publishes the title, duration, summary and
 * completion counts through LiveData. Each request runs on the IO dispatcher in viewModelScope,
 * and results are sent with postValue so observers receive them on the main thread. The lists
 * items, materials and quizes are plain lists filled on that background thread, and loadedCourse
 * is posted only after they are complete. The other two calls store the default video mode in
 * Prefs and keep the last lesson id in a plain field.
 */
package com.mirevia.ziksa.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.mirevia.ziksa.functions.Prefs
import com.mirevia.ziksa.functions.getRemoveHTML
import com.mirevia.ziksa.functions.getRemoveXML
import com.mirevia.ziksa.model.CurrentUser
import com.mirevia.ziksa.model.Lesson
import com.mirevia.ziksa.model.Quiz
import com.mirevia.ziksa.model.Text
import com.mirevia.ziksa.model.WebContent
import com.mirevia.ziksa.network.ZiksaService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.FormBody
import okhttp3.RequestBody

import org.json.JSONObject

class CourseViewModel : ViewModel() {

    lateinit var currentUser: CurrentUser //Current User
    /**
     * Set to true when getCourseDetails starts and to false as soon as any result arrives, before
     * the response is parsed.
     */
    var showDialog = MutableLiveData<Boolean>() //Progress show/hide flag
    var loadedCourse =
        MutableLiveData<String>() //Image URL of the loaded course
    /**
     * Holds only items whose Text object has a title; their content is the first src attribute
     * taken from the text HTML.
     */
    var materials = arrayListOf<Lesson>() //Lesson Materials
    var completeMaterialsCount = MutableLiveData<Int>() //Completed Materials Count
    var unCompleteMaterialsCount = MutableLiveData<Int>() //UnCompleted Materials Count
    var totalMaterialCount = MutableLiveData<Int>() //Total Materials Count
    var items =
        arrayListOf<Lesson>() //Lesson items , includes quiz , webcontents and videos
    /**
     * A quiz Lesson in items stores its position in this list, so the two lists must be filled
     * together.
     */
    var quizes = arrayListOf<Quiz>() //Quizes
    var currentLessonTitle = MutableLiveData<String>() //Course Title
    var currentLessonTime = MutableLiveData<String>() //Course Duration
    var currentLessonDescription = MutableLiveData<String>() //Course Summary
    var completeLessonCount = MutableLiveData<Int>() //Completed Lessson Count
    var unCompleteLessonCount = MutableLiveData<Int>() //UnCompleted Lesson Count
    var totalLessonCount = MutableLiveData<Int>() //Total Lesson Count
    /**
     * Stays 0 until getLastLessonId succeeds; it is written from a background thread and is not
     * observable, so readers cannot tell when it changes.
     */
    var lastLessonId: Int = 0 //Selected Course Last Lesson

    /**
     * Builds a form request, fetches the course from tenantUrl, rebuilds the three lists from
     * scratch and posts the header fields and both sets of counts.
     */
    fun getCourseDetails(
        authToken: String,
        userType: Int,
        courseId: Int,
        tenantUrl: String
    ) {
        showDialog.postValue(true)
        // detailLevel and isNeedAllMaterial are fixed; only the token, user type and course id
        // vary.
        val args: RequestBody = FormBody.Builder()
            .add("authToken", authToken)
            .add("userType", "$userType")
            .add("courseId", "$courseId").add("detailLevel", "2")
            .add("isNeedAllMaterial", "false").build()
        viewModelScope.launch(Dispatchers.IO) {
            val result = ZiksaService.fetchWithUrl(tenantUrl, "GetCourseDetails", args)
            if (result is ZiksaService.Result.Success) {
                showDialog.postValue(false)
                // The response text passes through getRemoveXML before it is parsed as JSON.
                val jo = JSONObject(result.data.getRemoveXML())
                val jCourse = jo.getJSONObject("CourseBasicInformation")
                currentLessonTitle.postValue(jCourse.getString("CourseTitle").getRemoveHTML())
                // Only the first two parts are used, e.g. "02:30:00" gives "02h 30m"; a duration
                // with no colon makes timeArray[1] throw.
                val timeArray = jCourse.getString("CourseDuration").split(":")
                currentLessonDescription.postValue(
                    jCourse.getString("CourseSummary").getRemoveHTML()
                )
                currentLessonTime.postValue("${timeArray[0]}h ${timeArray[1]}m")
                val jModuleArray = jo.getJSONArray("ModuleList")
                // Destructured from a list so each counter is a local var starting at 0.
                var (
                    itemCount,
                    itemsNotCompletedCount,
                    itemsCompletedCount
                ) = listOf(0, 0, 0)
                var (
                    materialCount,
                    materialsNotCompletedCount,
                    materialsCompletedCount
                ) = listOf(0, 0, 0)
                // Lessons and quizzes are appended to items, materials and quizes, which are
                // emptied first, as the counters restart at 0 on every call.
                items.clear(); materials.clear(); quizes.clear()
                // Walks every module and then every item in its ModuleItemList; null entries are
                // skipped.
                for (i in 0 until jModuleArray.length()) {
                    val jModuleItemList =
                        jModuleArray.getJSONObject(i).getJSONArray("ModuleItemList")
                    for (j in 0 until jModuleItemList.length()) {
                        if (!jModuleItemList.isNull(j)) {
                            val jModuleItem = jModuleItemList.getJSONObject(j)
                            // All four sub-objects are read with getJSONObject, so an item missing
                            // any of them throws a JSONException and stops the loop.
                            val jText = jModuleItem.getJSONObject("Text")
                            val jVideo = jModuleItem.getJSONObject("Video")
                            val jquiz = jModuleItem.getJSONObject("Quiz")
                            val jwebcontent = jModuleItem.getJSONObject("WebContent")
                            // The kind is chosen by which sub-object has a non-null ItemTitle; the
                            // checks are independent, so one module item with several titled parts
                            // adds a Lesson for each.
                            if (!jwebcontent.isNull("ItemTitle")) {
                                val objWebContent =
                                    Gson().fromJson(jwebcontent.toString(), WebContent::class.java)
                                items.add(
                                    Lesson(
                                        ++itemCount,
                                        objWebContent.ItemTitle,
                                        "00",
                                        jModuleItem.getString("IsCompleted") == "1",
                                        10,
                                        if (jModuleItem.getString("IsCompleted") == "1") "webC" else "webU",
                                        objWebContent.ItemWebContent,
                                        false,
                                        -1,
                                        jModuleItem.getInt("ModuleItemId")
                                    )
                                )
                            }
                            if (!jText.isNull("ItemTitle")) {
                                val objItem = Gson().fromJson(jText.toString(), Text::class.java)
                                materials.add(
                                    Lesson(
                                        ++materialCount,
                                        objItem.ItemTitle,
                                        "00",
                                        jModuleItem.getString("IsCompleted") == "1",
                                        10,
                                        if (jModuleItem.getString("IsCompleted") == "1") "docC" else "docU",
                                        objItem.ItemTextContent.substringAfter("src=\"")
                                            .substringBefore("\" "),
                                        false,
                                        -1,
                                        jModuleItem.getInt("ModuleItemId")
                                    )
                                )
                            }
                            // Unlike web content and text, quizzes and videos also need a
                            // non-empty title.
                            if (!jquiz.isNull("ItemTitle") && jquiz.getString("ItemTitle") != "") {
                                val quiz = Gson().fromJson(jquiz.toString(), Quiz::class.java)
                                quizes.add(quiz)
                                items.add(
                                    Lesson(
                                        ++itemCount,
                                        quiz.ItemTitle,
                                        if (quiz.IsTimeLimited) quiz.TimeDuration else "00",
                                        jModuleItem.getString("IsCompleted") == "1",
                                        10,
                                        if (jModuleItem.getString("IsCompleted") == "1") "quizC" else "quizU",
                                        "",
                                        false,
                                        quizes.indexOf(quiz),
                                        jModuleItem.getInt("ModuleItemId")
                                    )
                                )
                            }
                            if (!jVideo.isNull("ItemTitle") && jVideo.getString("ItemTitle") != "") {
                                val url = jVideo.getString("ItemVideoUrl")
                                // A URL equal to the text "null" adds no Lesson.
                                if (url != "null") {
                                    // YouTube embed URLs are reduced to the video id
                                    val videoId = if (jVideo.getBoolean("FromYoutube"))
                                        // The part after "embed/" up to any "?", e.g.
                                        // ".../embed/abc123?rel=0" gives "abc123".
                                        url.substringAfter("embed/").substringBefore("?") else url
                                    items.add(
                                        Lesson(
                                            ++itemCount,
                                            jVideo.getString("ItemTitle"),
                                            jVideo.getString("DurationF"),
                                            jVideo.getBoolean("IsMarkedAsCompleted"),
                                            10,
                                            if (jModuleItem.getString("IsCompleted") == "1") "videoC" else "videoU",
                                            videoId,
                                            jVideo.getBoolean("FromYoutube"),
                                            -1,
                                            jModuleItem.getInt("ModuleItemId")
                                        )
                                    )
                                }
                            }

                            // Counts are taken per module item, whichever kinds were added: an
                            // item with a titled Text counts as a material, every other item
                            // counts as a lesson, even one that added nothing, such as a video
                            // whose URL is "null".
                            if (jModuleItem.getString("IsCompleted") == "1") {
                                if (!jText.isNull("ItemTitle")) {
                                    ++materialsCompletedCount
                                } else {
                                    ++itemsCompletedCount
                                }
                            } else {
                                if (!jText.isNull("ItemTitle")) {
                                    ++materialsNotCompletedCount
                                } else {
                                    ++itemsNotCompletedCount
                                }
                            }
                        }
                    }
                }
                // Posted once after the loops, so observers see only final totals, never partial
                // counts.
                totalLessonCount.postValue(itemCount)
                completeLessonCount.postValue(itemsCompletedCount)
                unCompleteLessonCount.postValue(itemsNotCompletedCount)
                totalMaterialCount.postValue(materialCount)
                completeMaterialsCount.postValue(materialsCompletedCount)
                unCompleteMaterialsCount.postValue(materialsNotCompletedCount)
                // Posted last, after the lists are filled, so an observer of loadedCourse can read
                // items, materials and quizes.
                loadedCourse.postValue(jCourse.getString("CourseImageUrl"))
            } else showDialog.postValue(false)
        }
    }

    /**
     * Asks the tenant for its DefaultVideoMode setting and saves the stripped response text in
     * Prefs; a failed request leaves the stored value as it was.
     */
    fun getTenantConfiguration(authToken: String, tenantUrl: String) {
        val args: RequestBody = FormBody.Builder()
            .add("authToken", authToken)
            .add("key", "DefaultVideoMode").build()
        viewModelScope.launch(Dispatchers.IO) {
            val result = ZiksaService.fetchWithUrl(tenantUrl, "GetTenantConfiguration", args)
            if (result is ZiksaService.Result.Success) {
                println(result.data)
                Prefs.setDefaultVideoMode(result.data.getRemoveXML())
            }
        }
    }

    /**
     * Uses fetch with no tenant URL and a fixed userType of "3".
     */
    fun getLastLessonId(authToken: String, courseId: Int) {
        val args: RequestBody = FormBody.Builder()
            .add("authToken", authToken)
            .add("userType", "3")
            .add("courseId", "$courseId").build()
        viewModelScope.launch(Dispatchers.IO) {
            val result = ZiksaService.fetch("GetMyLesson", args)
            if (result is ZiksaService.Result.Success) {
                // A response without LastLessonId makes getInt throw, and lastLessonId keeps its
                // previous value.
                lastLessonId =
                    JSONObject(result.data.getRemoveXML()).getInt("LastLessonId")
            }
        }
    }
}
