/*
 * Loads a dashboard's course list and the user's notifications by posting an auth-token form to
 * the server on the IO dispatcher. Results reach the UI only through LiveData fields, set with
 * postValue because the work runs off the main thread. currentUser must be assigned before either
 * fetch, since both read its token and the notification call also reads its tenant URL. The two
 * fetches do not depend on each other and may run in any order.
 */
package com.mirevia.ziksa.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.mirevia.ziksa.functions.getRemoveXML
import com.mirevia.ziksa.model.CourseListWithBasicInfoForCr
import com.mirevia.ziksa.model.CurrentUser
import com.mirevia.ziksa.model.NotificationList
import com.mirevia.ziksa.network.ZiksaService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.FormBody

class DashboardViewModel : ViewModel() {
    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var currentUser: CurrentUser
    var showDialog: MutableLiveData<Boolean> = MutableLiveData()
    var showToast: MutableLiveData<String> = MutableLiveData()
    var courseInformation: MutableLiveData<CourseListWithBasicInfoForCr> = MutableLiveData()
    var notificationCount: MutableLiveData<Int> = MutableLiveData()
    var notificationListMutated: MutableLiveData<NotificationList> = MutableLiveData()

    fun getCourseListFollowing(){
        // Both result branches post false, so the dialog is hidden whether the request succeeds or
        // fails.
        showDialog.postValue(true)
        val formBody = FormBody.Builder()
            .add("authToken", currentUser.token)
            .add("userType", "3")
            .build()

        viewModelScope.launch(Dispatchers.IO) {
            // This call uses fetch with no URL, while the notification call goes to the user's
            // tenantUrl through fetchWithUrl.
            when(val serverResponse = ZiksaService.fetch("GetCourseListWithBasicInformationForCr" ,formBody)){
                is ZiksaService.Result.Success ->{
                    showDialog.postValue(false)
                    // An empty JSON array after the XML wrapper is stripped means no enrolments,
                    // so only a toast is posted and courseInformation keeps its previous value.
                    if (serverResponse.data.getRemoveXML() == "[]"){
                        showToast.postValue("You have not enrolled in any Course yet. Please login to our website from browser to enroll in courses.")
                        return@launch
                    }else{
                        courseInformation.postValue(Gson().fromJson(serverResponse.data.getRemoveXML(), CourseListWithBasicInfoForCr::class.java))
                    }
                }
                else -> {
                    showDialog.postValue(false)
                    showToast.postValue("Something Wrong with Server. Please Try Again Later!")
                }
            }
        }
    }

    fun getNotification(){
        val formBody = FormBody.Builder()
            .add("authToken", currentUser.token)
            .build()

        viewModelScope.launch (Dispatchers.IO){
            when(val serverResponse = ZiksaService.fetchWithUrl(currentUser.tenantUrl , "GetUserNotifications", formBody)){
                is ZiksaService.Result.Success->{
                    val notificationList = Gson().fromJson(serverResponse.data.getRemoveXML(), NotificationList::class.java)
                    // The count is posted before the list, as a separate value; a failed request
                    // posts only a count of 0 and leaves the last list in place.
                    notificationCount.postValue(notificationList.size)
                    notificationListMutated.postValue(notificationList)
                }else ->{
                    notificationCount.postValue(0)
                }
            }
        }

    }
}
