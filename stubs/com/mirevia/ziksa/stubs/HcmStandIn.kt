// Stand-in for the HCM sign-in, an OpenID Connect provider, which can't be had here. A plain
// stand-in on loopback over HTTPS with a certificate of its own: the discovery document, an
// authorization endpoint that takes a user's email and password and redirects with a code, a token
// endpoint that exchanges the code for an access token, and userinfo for the bearer. Its users are
// the LMS stand-in's users that have an employee code. A run may set how long its access tokens last
// and take one of its endpoints out of service.
package com.mirevia.ziksa.stubs

import com.google.gson.Gson
import java.net.InetAddress
import java.net.URLEncoder
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class HcmStandIn(private val lms: LmsStandIn) : Dispatcher() {
    private val gson = Gson()
    private val server = MockWebServer()
    private val codes = mutableMapOf<String, Pair<Int, String>>()
    private val accessTokens = mutableMapOf<String, Int>()

    /** How long an access token lasts, as told to the client. */
    var tokenSeconds = 3600

    /** An endpoint's path, such as "/userinfo", that answers 503 while set. */
    var outOfService: String? = null

    /** Trusts this stand-in's certificate beside the platform's: the run installs it in its JVM. */
    val clientCertificates: HandshakeCertificates

    init {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1").build()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        clientCertificates = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate)
            .addPlatformTrustedCertificates().build()
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        lms.hcm = this
    }

    /** Makes HttpsURLConnection, which AppAuth and Volley use, trust this stand-in. */
    fun trustInThisJvm() = HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory())

    fun issuer(realm: String) = server.url("/$realm").toString()

    fun employeeCodeOf(accessToken: String?) = accessTokens[accessToken]?.let { lms.user(it).str("employeeCode") }

    private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val realm = url.pathSegments[0]
        val tenant = lms.tenants.firstOrNull { it.getAsJsonObject("hcm").str("realm") == realm }
            ?: return MockResponse().setResponseCode(404)
        val hcm = tenant.getAsJsonObject("hcm")
        val issuer = issuer(realm)
        val form = request.form()
        if (outOfService != null && url.encodedPath == "/$realm$outOfService") return MockResponse().setResponseCode(503).setBody("Out of service")
        return when (url.encodedPath.removePrefix("/$realm")) {
            "/.well-known/openid-configuration" -> json(
                mapOf(
                    "issuer" to issuer, "authorization_endpoint" to "$issuer/authorize", "token_endpoint" to "$issuer/token",
                    "userinfo_endpoint" to "$issuer/userinfo", "jwks_uri" to "$issuer/jwks",
                    "response_types_supported" to listOf("code"), "subject_types_supported" to listOf("public"),
                    "id_token_signing_alg_values_supported" to listOf("RS256")
                )
            )
            // The browser's part: the person's email and password, posted with the request's query.
            "/authorize" -> {
                val user = lms.users.firstOrNull {
                    it.int("tenant") == tenant.int("id") && it.has("employeeCode") &&
                        it.str("email") == form["username"] && it.str("password") == form["password"]
                }
                if (url.queryParameter("client_id") != hcm.str("clientId") || user == null) {
                    MockResponse().setResponseCode(401).setBody("Sign-in refused")
                } else {
                    val redirect = url.queryParameter("redirect_uri")!!
                    val code = UUID.randomUUID().toString().also { codes[it] = user.int("id") to redirect }
                    MockResponse().setResponseCode(302).setHeader(
                        "Location", "$redirect?code=$code&state=" + URLEncoder.encode(url.queryParameter("state") ?: "", "UTF-8")
                    )
                }
            }
            "/token" -> {
                val grant = codes.remove(form["code"])
                if (form["grant_type"] != "authorization_code" || grant == null || grant.second != form["redirect_uri"] || form["client_id"] != hcm.str("clientId")) {
                    MockResponse().setResponseCode(400).setHeader("Content-Type", "application/json").setBody("{\"error\":\"invalid_grant\"}")
                } else {
                    val token = UUID.randomUUID().toString().also { accessTokens[it] = grant.first }
                    json(mapOf("access_token" to token, "token_type" to "Bearer", "expires_in" to tokenSeconds))
                }
            }
            "/userinfo" -> {
                val id = accessTokens[request.getHeader("Authorization")?.removePrefix("Bearer ")]
                    ?: return MockResponse().setResponseCode(401)
                val user = lms.user(id)
                json(
                    mapOf(
                        "sub" to "hcm-$id", "employee_code" to user.str("employeeCode"), "name" to user.str("name"),
                        "preferred_username" to user.str("email"), "role" to user.get("role"), "tenant_code" to realm
                    )
                )
            }
            else -> MockResponse().setResponseCode(404)
        }
    }
}
