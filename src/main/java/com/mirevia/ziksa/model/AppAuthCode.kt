package com.mirevia.ziksa.model

/**
 * Pairs an app identifier with an auth code, both untyped Any.
 */
data class AppAuthCode(val AppId: Any, val AuthCode: Any)
