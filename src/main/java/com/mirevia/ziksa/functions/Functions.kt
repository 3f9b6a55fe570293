package com.mirevia.ziksa.functions

import android.net.Uri
import com.google.gson.Gson
import net.openid.appauth.ResponseTypeValues
import org.jsoup.Jsoup
import org.jsoup.parser.Parser

val gson = Gson()

val commonFunc = CommonFunc()

val appConfig = AppConfig()

/**
 * The payload of an LMS answer: the service wraps it in an XML document, XML-escaped, so the
 * tags go first and the entities are decoded after, leaving the HTML that the payload carries.
 */
fun String.getRemoveXML(): String = Parser.unescapeEntities(replace(Regex("<[^>]*>"), ""), false).trim()

/** The plain text of an HTML fragment. */
fun String.getRemoveHTML(): String = Jsoup.parse(this).text()

class CommonFunc {
    fun removeXMLTags(body: String) = body.getRemoveXML()

    fun getTenantUrlFromTenantName(name: String) = Config.tenantUrl.format(name.trim())
}

/** The app's client settings at the HCM OpenID provider. */
class AppConfig {
    val clientId = "ziksa-mobile"
    val responseType = ResponseTypeValues.CODE
    val redirectUri: Uri = Uri.parse("com.mirevia.ziksa:/oauth2redirect")
    val scope = "openid profile"
    val prompt = "login"

    /** Authorises the app's own calls to the LMS before any user has signed in. */
    val tempAuthToken = "ziksa-mobile-app"
}
