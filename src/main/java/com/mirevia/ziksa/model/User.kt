/*
 * Holds one user's values in a read-only data class; equals, hashCode, toString and copy all use
 * the eighteen constructor properties.
 */
package com.mirevia.ziksa.model

/**
 * FullName is typed Any, so equality compares it with whatever equals its runtime object defines.
 */
data class User (


    val CountryId: Int,
    val DateOfBirth: String,
    val FacebookId: String,
    val FirstName: String,
    val FullName: Any,
    val GplusId: String,
    val IsActive: Boolean,
    val LastName: String,
    val Password: String,
    val PhoneNumber: String,
    val ProfileImagePath: String,
    val TenantId: Int,
    val TwitterId: String,
    val UserId: Int,
    val UserSummury: String,
    val UserType: Int,
    val Username: String,
    val Website: String
)
