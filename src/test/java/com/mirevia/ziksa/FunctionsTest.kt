/*
 * Checks the text helpers on a service answer. getRemoveXML drops the XML declaration and the
 * string envelope and unescapes one level of entities, so "&lt;p&gt;" becomes "<p>" and
 * "&amp;amp;" becomes "&amp;". removeXMLTags also drops the trailing newline. getRemoveHTML strips
 * tags and decodes "&amp;" to "&".
 */
package com.mirevia.ziksa

import com.mirevia.ziksa.functions.commonFunc
import com.mirevia.ziksa.functions.getRemoveHTML
import com.mirevia.ziksa.functions.getRemoveXML
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FunctionsTest {
    @Test
    fun anAnswerLosesItsEnvelopeAndKeepsTheHtmlItCarries() {
        val answer = """
            <?xml version="1.0" encoding="utf-8"?>
            <string xmlns="http://tempuri.org/">[{"CourseSummary":"&lt;p&gt;Safe&amp;nbsp;&amp;amp; sound&lt;/p&gt;"}]</string>
        """
        assertEquals("""[{"CourseSummary":"<p>Safe&nbsp;&amp; sound</p>"}]""", answer.getRemoveXML())
        assertEquals("7", commonFunc.removeXMLTags("<string xmlns=\"http://tempuri.org/\">7</string>\n"))
        assertEquals("Safe & sound", "<p>Safe &amp; <b>sound</b></p>".getRemoveHTML())
    }
}
