package com.mirevia.ziksa.functions

/**
 * Where the LMS is. Both are settings: a run or a test points them at its own server.
 */
object Config {
    /** The default LMS address; the network service appends the method name. */
    var baseUrl = "https://demo-tenant.example/webservice/lmsservice.asmx/"

    /** A tenant's base address, %s standing for its name, without a trailing slash. */
    var tenantUrl = "https://%s.example"
}
