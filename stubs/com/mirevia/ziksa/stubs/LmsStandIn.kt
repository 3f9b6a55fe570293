// Stand-in for the LMS web service (lmsservice.asmx), which can't be had here. It serves on
// loopback the methods that the app calls, on the data in stubs/lms-data.json: the default address
// at /webservice/lmsservice.asmx/<Method>, a tenant's at /<tenant>/webservice/lmsservice.asmx/<Method>,
// and the files that the data points at under /<tenant>/mediafiles/.
package com.mirevia.ziksa.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.URI
import java.net.URLDecoder
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.Deflater
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * Sessions, HCM auth codes and the quiz answers and totals that the app saves live only in this
 * object's maps, which the tests read and clear directly. Every reply is wrapped in one XML string
 * element, and any Refused becomes a 500 carrying its message.
 */
class LmsStandIn(dataFile: File = File("stubs/lms-data.json")) : Dispatcher() {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val gson = Gson()
    private val server = MockWebServer()
    private val tokens = mutableMapOf<String, Int>()
    private val authCodes = mutableMapOf<String, Int>()

    /** Whom the sign-in stand-in has given an access token, for GetZiksaAuthCode to check. */
    var hcm: HcmStandIn? = null

    /** Answers saved per user: (question id, answer id). */
    val savedAnswers = mutableMapOf<Int, MutableSet<Pair<Int, Int>>>()

    /** Totals saved per user and quiz: (total, correct, incorrect). */
    val savedTotals = mutableMapOf<Pair<Int, Int>, Triple<Int, Int, Int>>()

    init {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    /** This server's address, without a trailing slash. */
    val base = server.url("/").toString().trimEnd('/')
    val defaultUrl = "$base/webservice/lmsservice.asmx/"
    val tenantUrlPattern = "$base/%s"

    fun tenantUrl(tenant: JsonObject) = base + tenant.str("address")

    private fun list(name: String) = data.getAsJsonArray(name).map { it.asJsonObject }
    val tenants get() = list("tenants")
    val users get() = list("users")
    fun user(id: Int) = users.first { it.int("id") == id }
    private fun course(id: Int) = list("courses").first { it.int("id") == id }
    private fun tenantByUrl(url: String) = tenants.firstOrNull { tenantUrl(it) == url.trim().trimEnd('/') }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        val method = Regex("(?:/(\\w+))?/webservice/lmsservice\\.asmx/(\\w+)").matchEntire(path)
        return try {
            when {
                // No site answers at the address of a tenant that doesn't exist.
                method != null && method.groups[1] != null && tenants.none { it.str("address") == "/" + method.groupValues[1] } ->
                    MockResponse().setResponseCode(404)
                method != null -> asmx(answer(method.groupValues[2], request.form()))
                path.contains("/mediafiles/") -> file(path)
                else -> MockResponse().setResponseCode(404)
            }
        } catch (e: Refused) {
            // An ASMX service answers an exception with a 500 and its message.
            MockResponse().setResponseCode(500).setBody(e.message!!)
        }
    }

    private class Refused(message: String) : Exception(message)

    private fun asmx(payload: Any) = MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8").setBody(
        "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" +
            (if (payload is String) payload else gson.toJson(payload))
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>"
    )

    private fun userOf(token: String?) = tokens[token]?.let { user(it) } ?: throw Refused("Invalid authToken")

    private fun issueToken(userId: Int) = UUID.randomUUID().toString().also { tokens[it] = userId }

    private fun answer(method: String, form: Map<String, String>): Any = when (method) {
        "GetTenantIDFromTenantUrl" -> (tenantByUrl(form["TenantUrl"] ?: "")?.int("id") ?: 0).toString()
        "SetMobileLogin" -> {
            val tenantId = form["TenantId"]?.toIntOrNull()
            val user = users.firstOrNull {
                it.int("tenant") == tenantId && it.str("email").equals(form["username"], true) && it.str("password") == form["password"]
            }
            if (user == null) mapOf("State" to 1, "Errors" to listOf("Invalid username or password")) else userDetails(user)
        }
        "GetCourseListWithBasicInformationForCr" -> {
            val user = userOf(form["authToken"])
            enrolments(user).map { e ->
                val c = course(e.int("course"))
                mapOf(
                    "CourseId" to c.int("id"), "CourseTitle" to c.str("title"), "CourseSummary" to c.str("summary"),
                    "CourseDuration" to c.str("duration"), "InstructionalLevel" to c.str("level"),
                    "CourseImageUrl" to tenantUrl(tenantOf(c)) + c.str("image"),
                    "LessonsCount" to items(c).count { !it.has("text") }, "IsAddedToWishList" to e.get("wishlist").asBoolean
                )
            }
        }
        "GetMyLesson" -> mapOf("LastLessonId" to enrolment(userOf(form["authToken"]), form["courseId"]).int("lastLesson"))
        "GetCourseDetails" -> courseDetails(userOf(form["authToken"]), form["courseId"])
        "GetUserNotifications" -> {
            val user = userOf(form["authToken"])
            list("notifications").filter { it.int("user") == user.int("id") }.map {
                val from = user(it.int("from"))
                mapOf(
                    "NotificationId" to it.int("id"), "NotificationTitle" to it.str("title"), "NotificationText" to it.str("text"),
                    "NotificationDate" to it.str("date"), "CourseId" to it.int("course"), "SpecificUserId" to user.int("id"),
                    "TenantId" to user.int("tenant"),
                    "User" to mapOf("UserId" to from.int("id"), "FirstName" to from.str("name"), "ProfileImagePath" to profileImage(from))
                )
            }
        }
        "GetTenantConfiguration" -> {
            val user = userOf(form["authToken"])
            tenants.first { it.int("id") == user.int("tenant") }.str(
                mapOf("DefaultVideoMode" to "defaultVideoMode")[form["key"]] ?: throw Refused("Unknown key")
            )
        }
        "SaveStudentQuizResults" -> {
            val answers = savedAnswers.getOrPut(userOf(form["authToken"]).int("id")) { mutableSetOf() }
            val answer = form["questionId"]!!.toInt() to form["answerId"]!!.toInt()
            if (form["isRemove"] == "true") answers.remove(answer) else answers.add(answer)
            "1"
        }
        "SaveStudentTotalQuizResults" -> {
            savedTotals[userOf(form["authToken"]).int("id") to form["quizId"]!!.toInt()] =
                Triple(form["TotalQuestions"]!!.toInt(), form["CorrectAnswers"]!!.toInt(), form["IncorrectAnswers"]!!.toInt())
            "1"
        }
        "GetAppConfiguration" -> {
            if (form["authToken"] != data.str("appToken")) throw Refused("Invalid authToken")
            val tenant = tenants.firstOrNull { it.int("id").toString() == form["tenantId"] } ?: throw Refused("Unknown tenant")
            val hcm = tenant.getAsJsonObject("hcm")
            mapOf(
                "AppName" to form["appName"], "IsLive" to form["isLive"]!!.toInt(), "ClientId" to hcm.str("clientId"),
                "SecretKey" to hcm.str("secretKey"), "acrValues" to hcm.str("acrValues"),
                "RedirectUrl" to this.hcm!!.issuer(hcm.str("realm")), "LoginUrl" to this.hcm!!.issuer(hcm.str("realm")) + "/authorize"
            )
        }
        "GetZiksaAuthCode" -> {
            val employee = hcm?.employeeCodeOf(form["accessToken"]) ?: throw Refused("Invalid accessToken")
            val user = users.first { it.str("employeeCode") == employee && it.int("tenant").toString() == form["tenantId"] }
            UUID.randomUUID().toString().also { authCodes[it] = user.int("id") }
        }
        "GetUserIdByEmployeeCode" -> (users.firstOrNull {
            it.str("employeeCode") == form["employeeId"] && it.int("tenant").toString() == form["tenantId"]
        }?.int("id") ?: 0).toString()
        "GetHcmUserInfo" -> {
            val userId = authCodes.remove(form["authToken"]) ?: throw Refused("Invalid authToken")
            if (userId.toString() != form["userId"]) throw Refused("The code was not issued for this user")
            userDetails(user(userId))
        }
        else -> throw Refused("Unknown method $method")
    }

    private fun userDetails(user: JsonObject): Map<String, Any> {
        val tenant = tenantOf(user)
        return mapOf(
            "State" to 0, "UserId" to user.int("id"), "UserToken" to issueToken(user.int("id")), "Username" to user.str("email"),
            "Fullname" to user.str("name"), "ProfileImagePath" to user.str("profileImage"), "TenantId" to tenant.int("id"),
            "TenantName" to tenant.str("name"), "TenantUrl" to tenantUrl(tenant), "UserType" to 3, "Errors" to listOf<String>()
        )
    }

    private fun tenantOf(o: JsonObject) = tenants.first { it.int("id") == o.int("tenant") }
    private fun profileImage(user: JsonObject) = tenantUrl(tenantOf(user)) + user.str("profileImage")
    private fun enrolments(user: JsonObject) = list("enrolments").filter { it.int("user") == user.int("id") }
    private fun enrolment(user: JsonObject, courseId: String?) =
        enrolments(user).firstOrNull { it.int("course").toString() == courseId } ?: throw Refused("Not enrolled in course $courseId")
    private fun items(course: JsonObject) = course.getAsJsonArray("modules").flatMap { it.asJsonArray }.filter { !it.isJsonNull }.map { it.asJsonObject }

    private fun courseDetails(user: JsonObject, courseId: String?): Map<String, Any?> {
        val enrolment = enrolment(user, courseId)
        val course = course(enrolment.int("course"))
        val tenantUrl = tenantUrl(tenantOf(course))
        val completed = enrolment.getAsJsonArray("completed").map { it.asInt }
        val none = mapOf("ItemTitle" to null)
        val modules = course.getAsJsonArray("modules").mapIndexed { m, module ->
            mapOf("ModuleId" to m + 1, "ModuleItemList" to (module as JsonArray).map { element ->
                if (element.isJsonNull) return@map null
                val item = element.asJsonObject
                val id = item.int("id")
                val text = item.getAsJsonObject("text")
                val video = item.getAsJsonObject("video")
                val quiz = item.getAsJsonObject("quiz")
                val web = item.getAsJsonObject("web")
                mapOf(
                    "ModuleItemId" to id, "IsCompleted" to if (id in completed) "1" else "0",
                    "Text" to (text?.let {
                        mapOf("ItemTitle" to it.str("title"), "ItemTextContent" to "<iframe src=\"$tenantUrl${it.str("file")}\" width=\"100%\" height=\"600\"></iframe>")
                    } ?: none),
                    "Video" to (video?.let {
                        mapOf(
                            "ItemTitle" to it.str("title"), "DurationF" to it.str("duration"), "IsMarkedAsCompleted" to (id in completed),
                            "FromYoutube" to it.has("youtube"), "ItemVideoUrl" to (it.get("youtube")?.asString ?: tenantUrl + it.str("url"))
                        )
                    } ?: none),
                    "Quiz" to (quiz?.let { quiz(it, course, m + 1, id) } ?: none),
                    "WebContent" to (web?.let { mapOf("ItemTitle" to it.str("title"), "ItemWebContent" to it.str("path")) } ?: none)
                )
            })
        }
        return mapOf(
            "CourseBasicInformation" to mapOf(
                "CourseId" to course.int("id"), "CourseTitle" to course.str("title"), "CourseDuration" to course.str("duration"),
                "CourseSummary" to course.str("summary"), "CourseImageUrl" to tenantUrl + course.str("image")
            ),
            "ModuleList" to modules
        )
    }

    private fun quiz(quiz: JsonObject, course: JsonObject, moduleId: Int, itemId: Int) = mapOf(
        "QuizId" to quiz.int("id"), "ItemTitle" to quiz.str("title"), "CourseId" to course.int("id"), "ModuleId" to moduleId,
        "ModuleItemId" to itemId, "TimeDuration" to quiz.int("minutes").toString(), "IsTimeLimited" to !quiz.has("unlimited"),
        "Errors" to listOf<String>(),
        "Questions" to quiz.getAsJsonArray("questions").map { q ->
            val question = q.asJsonObject
            mapOf(
                "QuestionId" to question.int("id"), "QuestionTitle" to question.str("title"), "QuizId" to quiz.int("id"),
                "Errors" to listOf<String>(),
                "Answers" to question.getAsJsonArray("answers").map { a ->
                    val answer = a.asJsonObject
                    mapOf(
                        "AnswerId" to answer.int("id"), "AnswerTitle" to answer.str("title"), "IsCorrect" to answer.get("correct").asBoolean,
                        "QuestionId" to question.int("id"), "Errors" to listOf<String>()
                    )
                }
            )
        }
    )

    /** The files that the data names: images, documents and SCORM pages, each made from its name. */
    private fun file(path: String): MockResponse {
        val name = URI(path).path.substringAfterLast('/')
        return when {
            name.endsWith(".png") -> MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png(name.hashCode())))
            name.endsWith(".html") -> MockResponse().setHeader("Content-Type", "text/html")
                .setBody("<html><body><h1>${name.removeSuffix(".html")}</h1><a href=\"index.html\">Start</a></body></html>")
            else -> MockResponse().setResponseCode(404)
        }
    }

    /** An 8 by 8 PNG of one colour. */
    private fun png(colour: Int): ByteArray {
        fun chunk(type: String, body: ByteArray): ByteArray {
            val crc = CRC32().apply { update(type.toByteArray()); update(body) }.value
            return Buffer().writeInt(body.size).writeUtf8(type).write(body).writeInt(crc.toInt()).readByteArray()
        }
        val row = byteArrayOf(0) + ByteArray(24) { ((colour shr (8 * (2 - it % 3))) and 0xff).toByte() }
        val raw = ByteArray(8 * row.size) { row[it % row.size] }
        val deflated = Deflater().run { setInput(raw); finish(); ByteArray(512).let { it.copyOf(deflate(it)) } }
        return byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10) +
            chunk("IHDR", Buffer().writeInt(8).writeInt(8).write(byteArrayOf(8, 2, 0, 0, 0)).readByteArray()) +
            chunk("IDAT", deflated) + chunk("IEND", ByteArray(0))
    }
}

/** The request's form-encoded body. */
internal fun RecordedRequest.form() = body.readUtf8().split("&").filter { it.isNotEmpty() }.associate {
    val (key, value) = it.split("=", limit = 2)
    URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
}

internal fun JsonObject.str(name: String): String = get(name).asString
internal fun JsonObject.int(name: String): Int = get(name).asInt
