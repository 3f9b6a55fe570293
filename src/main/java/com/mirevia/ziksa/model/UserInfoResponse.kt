/*
 * Immutable data record in which only role may be null, defaulting to null when omitted.
 */
package com.mirevia.ziksa.model

data class UserInfoResponse(
    val employee_code: String,
    val name: String,
    val preferred_username: String,
    val role: String? = null,
    val sub: String,
    val tenant_code: String
)
