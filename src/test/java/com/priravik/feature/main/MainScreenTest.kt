/*
 * Robolectric tests of the main screen end to end: a MockWebServer serves the Remote Config values
 * and the banner, and the AppsFlyer stub supplies the install source. Tests wait for the shimmer
 * to hide before checking texts, banner, the opened registration URL and logged events. tearDown
 * clears the config URL so each test starts unset, which the Remote Config stub treats as a failed
 * fetch.
 */
package com.priravik.feature.main

import android.content.Intent
import android.view.View
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.maxim.driver.R
import com.priravik.App
import com.priravik.waitFor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val server = MockWebServer()
    private val organic = mapOf<String, Any>("af_status" to "Organic")

    @After
    fun tearDown() {
        System.clearProperty("remoteconfig.url")
        server.shutdown()
    }

    // Remote Config answers with these values; /banner.png is the bundled drawable's bytes.
    private fun serve(values: Map<String, String>) {
        val banner = app.resources.openRawResource(R.drawable.driver).readBytes()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/banner.png") MockResponse().setBody(Buffer().write(banner))
                else MockResponse().setBody(JSONObject(values).toString())
        }
        System.setProperty("remoteconfig.url", server.url("/config").toString())
    }

    private fun launch(conversionData: Map<String, Any> = organic): MainFragment {
        // The stub's start() hands this data to the listener the app registered, which sets the
        // install source that registration URLs are tagged with.
        AppsFlyerLib.getInstance().apply { this.conversionData = conversionData }.start(app)
        // setup() drives the activity through create to resume, so MainActivity adds MainFragment
        // and loading begins.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity.fragmentManager.findFragmentById(android.R.id.content) as MainFragment
    }

    /**
     * Content counts as loaded once showContent has hidden the shimmer.
     */
    private fun MainFragment.loaded() = apply { waitFor { binding.shimmer.root.visibility == View.GONE } }

    private fun MainFragment.tapRegister(): Intent {
        binding.content.button.performClick()
        // Peeking leaves the intent queued so nextStartedActivity can take it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun assertBundled(fragment: MainFragment) = with(fragment.binding.content) {
        assertEquals(View.VISIBLE, root.visibility)
        assertEquals(app.getString(R.string.tv_header), header.text)
        assertEquals(app.getString(R.string.tv_paragraph1), paragraph1.text)
        assertEquals(app.getString(R.string.tv_paragraph2), paragraph2.text)
        assertEquals(app.getString(R.string.btn_register), button.text)
        // createdFromResId proves the ImageView shows the bundled drawable rather than a
        // downloaded image.
        assertEquals(R.drawable.driver, shadowOf(ivBanner.drawable).createdFromResId)
    }

    @Test
    fun shimmerShowsWhileLoading() {
        System.setProperty("remoteconfig.url", server.url("/config").toString())
        val fragment = launch()
        // Checked straight after setup, before the main looper has run any posted result.
        assertEquals(View.VISIBLE, fragment.binding.shimmer.root.visibility)
        assertEquals(View.GONE, fragment.binding.content.root.visibility)
    }

    @Test
    fun servedTextsAndBannerAppear() {
        serve(mapOf("title" to "T", "subtitle1" to "P1", "subtitle2" to "P2", "button" to "Go",
            "bannerUrlMobile" to server.url("/banner.png").toString()))
        val content = launch().loaded().binding.content
        assertEquals(listOf("T", "P1", "P2", "Go"),
            listOf(content.header, content.paragraph1, content.paragraph2, content.button).map { it.text })
        // A different resource id shows the downloaded banner replaced the bundled one.
        assertNotEquals(R.drawable.driver, shadowOf(content.ivBanner.drawable).createdFromResId)
        // The 64x36 banner is decoded at the view's 180px minimum height, keeping its shape.
        assertEquals(listOf(320, 180), content.ivBanner.drawable.run { listOf(intrinsicWidth, intrinsicHeight) })
    }

    @Test
    fun unreachableServerAndBlankValuesGiveBundledTextsAndDrawable() {
        // No URL is set here, so the fetch fails and the bundled texts and drawable must remain.
        assertBundled(launch().loaded())
        // Blank values, a lone space included, must also fall back to the bundled ones.
        serve(mapOf("title" to "", "subtitle1" to " ", "subtitle2" to "", "button" to "", "bannerUrlMobile" to ""))
        assertBundled(launch().loaded())
    }

    @Test
    fun tapOpensRegistrationUrlTaggedWithInstallSourceAndLogsIt() {
        serve(mapOf("registrationUrl" to "https://reg.example/join?utm_content=a&x=1"))
        val fragment = launch(mapOf("af_status" to "Non-organic", "campaign" to "spring")).loaded()
        AppsFlyerLib.getInstance().events.clear()
        FirebaseAnalytics.getInstance(app).events.clear()
        val intent = fragment.tapRegister()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The served utm_content=a is removed and utm_content=spring appended after x=1.
        assertEquals("https://reg.example/join?x=1&utm_content=spring", intent.dataString)
        // The tap logs bRegistration to both trackers; AppsFlyer's carries store=Google Play.
        waitFor {
            AppsFlyerLib.getInstance().events.any { it == "bRegistration" to mapOf("store" to "Google Play") } &&
                FirebaseAnalytics.getInstance(app).events.any { it.first == "bRegistration" }
        }
    }

    @Test
    fun withoutInstallSourceTheServedUrlOpensAsServed() {
        serve(mapOf("registrationUrl" to "https://reg.example/join?utm_content=a&x=1"))
        // An organic install has no campaign, so the URL keeps its served utm_content.
        assertEquals("https://reg.example/join?utm_content=a&x=1", launch().loaded().tapRegister().dataString)
    }

    @Test
    fun aValueThatIsNoUrlOpensUnchanged() {
        serve(mapOf("registrationUrl" to "not a url"))
        val fragment = launch(mapOf("af_status" to "Non-organic", "campaign" to "spring")).loaded()
        // A value that doesn't parse as a URL opens as given, even with an install source.
        assertEquals("not a url", fragment.tapRegister().dataString)
    }
}
