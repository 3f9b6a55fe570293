/*
 * Immutable data class that groups user, session, tenant and token values with a nested
 * AppAuthCode, and gets generated equality, copy and toString.
 */
package com.mirevia.ziksa.model

/**
 * Every parameter is required and non-null; the Any-typed ones take values of any type unchecked.
 */
data class UserDetailsNormal(
    val AccessTokenHCM: Any,
    val AccessUrlHCM: Any,
    val ApplicationId: Any,
    val Errors: List<Any>,
    val Fullname: String,
    val IP: Any,
    val LastLoginDate: Any,
    val LoginDate: Any,
    val LoginUrl: Any,
    val Password: Any,
    val ProfileImagePath: String,
    val RedirectUrl: Any,
    val SessionId: Any,
    val State: Int,
    val TenantId: Int,
    val TenantName: String,
    val TenantUrl: String,
    val UserId: Int,
    val UserToken: String,
    val UserType: Int,
    val UserTypeInDB: Int,
    val Username: String,
    val appAuthCode: AppAuthCode
)
