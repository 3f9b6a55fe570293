/*
 * Immutable record of a user's name, image, tenant, token and id, with value-based equality and
 * copy.
 */
package com.mirevia.ziksa.model

data class CurrentUser(
    val name: String,
    val profileImage: String,
    val tenantUrl: String,
    val tenantid: String,
    val token: String,
    val userid: Int,
    val fromHCM: Boolean
)
