/*
 * Holds shared string values as LiveData that observers of this ViewModel can watch and update.
 */
package com.mirevia.ziksa.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CommonViewModel:ViewModel() {

    /**
     * Each holder is created on first access only.
     */
    val contentStatus by lazy {MutableLiveData<String>()}
    val tenantIdForHCM by lazy { MutableLiveData<String>() }
    val tenantIdForUsual by lazy { MutableLiveData<String>() }
    val accessToken by lazy{MutableLiveData<String>()}
    val authCode by lazy { MutableLiveData<String>() }



}
