/*
 * Mirrors UserInfoResponse but requires role as a non-null List of strings.
 */
package com.mirevia.ziksa.model

data class UserInfoResponseRoleArray(
    val employee_code: String,
    val name: String,
    val preferred_username: String,
    val role: List<String>,
    val sub: String,
    val tenant_code: String
)
