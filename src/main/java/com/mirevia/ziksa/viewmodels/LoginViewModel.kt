/*
 * Signs a user in within two steps: the tenant URL is resolved to a numeric tenant id, then the
 * email, password and that id are posted to the tenant's SetMobileLogin endpoint. Callers must set
 * email and password before calling getTenantIdFromTenantUrl, because the login step reads those
 * fields. Each request brackets its work with showDialog. A successful login posts a parsed
 * UserDetailsNormal to currentUserDetails, and every failure surfaces as a toast string.
 */
package com.mirevia.ziksa.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mirevia.ziksa.functions.getRemoveXML
import com.mirevia.ziksa.functions.gson
import com.mirevia.ziksa.model.UserDetailsNormal
import com.mirevia.ziksa.network.ZiksaService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.FormBody

import org.json.JSONObject

class LoginViewModel : ViewModel() {
    /**
     * Sent as the TenantId form field; it is 0 when the lookup request fails.
     */
    var tenantId: Int = 0
    var showDialog: MutableLiveData<Boolean> = MutableLiveData()
    var showToast: MutableLiveData<String> = MutableLiveData()
    var tenantUrl: String = ""
    var email: String = ""
    var password: String = ""
    /**
     * Overwritten by each lookup call and picks which login step follows the lookup.
     */
    var isHCM: Boolean = true
    var currentUserDetails: MutableLiveData<UserDetailsNormal> = MutableLiveData()

    fun getTenantIdFromTenantUrl(tenantUrl: String , isHCM: Boolean) {
        this.isHCM = isHCM
        showDialog.postValue(true)
        this.tenantUrl = tenantUrl
        val formBodyTenantUrl = FormBody.Builder().add("TenantUrl", tenantUrl).build()

        viewModelScope.launch (Dispatchers.IO){
            when(val serverResponse = ZiksaService.fetch("GetTenantIDFromTenantUrl" ,formBodyTenantUrl)){
                is ZiksaService.Result.Success -> {
                    showDialog.postValue(false)
                    // The stripped body must be a plain integer, such as "42"; toInt throws
                    // NumberFormatException otherwise.
                    tenantId = serverResponse.data.getRemoveXML().toInt()
                    if (isHCM){
                        setHCMLogin()
                    }else if (!isHCM){
                        setMobileLogin()
                    }
                }
                else->{
                    showDialog.postValue(false)
                    // A failed lookup does not stop the login: the next step still runs, sending
                    // tenant id 0.
                    tenantId = 0
                    if (isHCM){
                        setHCMLogin()
                    }else if (!isHCM){
                        setMobileLogin()
                    }
                }
            }
        }
    }

    fun setHCMLogin(){

    }

    private fun setMobileLogin() {
        // This opens a second dialog cycle, separate from the one the lookup already closed.
        showDialog.postValue(true)
        val formBody = FormBody.Builder()
            .add("username", email)
            .add("password", password)
            .add("TenantId", tenantId.toString())
            .build()

        viewModelScope.launch (Dispatchers.IO){
            when(val serverResponse = ZiksaService.fetchWithUrl(tenantUrl , "SetMobileLogin", formBody)){
                is ZiksaService.Result.Success->{
                    showDialog.postValue(false)
                    val resultResponse = serverResponse.data.getRemoveXML()
                    val jsonResult = JSONObject(resultResponse)
                    // A State of 0 means success. The same text is parsed twice: JSONObject reads
                    // State, then Gson maps the whole object. Any other State value gives the
                    // credentials toast.
                    if (jsonResult.getInt("State")==0) {
                        currentUserDetails.postValue(gson.fromJson(resultResponse, UserDetailsNormal::class.java))
                    }else{
                        showToast.postValue("Invalid Credentials!. Please check your credentials and login again.")
                        return@launch
                    }

                }
                else->{
                    showDialog.postValue(false)
                    showToast.postValue("Something Wrong with Server. Please Try Again Later!")
                }
            }
        }
    }
}
