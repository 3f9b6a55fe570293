/*
 * Immutable record of app name, URLs, client credentials and flags; IsLive is held as an Int.
 */
package com.mirevia.ziksa.model

data class HCMAppConfig(
    val AppName: String,
    val LoginUrl: String,
    val RedirectUrl: String,
    val ClientId: String,
    val SecretKey: String,
    val IsLive: Int,
    val acrValues: String
)
