/*
 * Robolectric tests for AdvActivity, the web screen. They cover which URL it loads first, how
 * followed links are saved under "Last" in the "Private" preferences, and how the progress,
 * connection-error and server-error views switch. They also cover refresh, deep links, file
 * uploads and back navigation. Each start() builds a fresh activity, but the preferences and the
 * device id persist across starts within one test, so the order of steps matters. WebViewClient
 * callbacks are invoked directly on the shadow's client instead of loading real pages, and WebView
 * here is the app's own type from this package.
 */
package com.landelia.at

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebViewClient
import android.widget.TextView
import java.lang.reflect.Proxy
import java.time.Duration
import com.yandex.metrica.YandexMetrica
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AdvActivityTest {

    /**
     * With no device id, aff_sub9 carries the text "null"; once an id is set, the id takes that
     * place.
     */
    private val landing = "https://landing.example?aff_sub9=null"
    /**
     * The same preference file the activity writes. Robolectric resets application state between
     * tests, so each test starts with no saved link.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Private", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // Gives Robolectric's MediaPlayer a known duration (1000 ms) with no preparation delay, so
        // any player the activity prepares has media info for its source.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @After
    fun tearDown() {
        // Clears the id a test set, so it cannot reach the next test's landing URL.
        YandexMetrica.setDeviceIdForTest(null)
    }

    /**
     * Runs main-looper tasks due within the given time. With 0, it only runs what is already due,
     * such as work posted during setup.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * setup() drives create, start, resume and visible. The idle then runs work the activity
     * posted, so the first URL is loaded before any assertion.
     */
    private fun start(): AdvActivity = Robolectric.buildActivity(AdvActivity::class.java).setup().get().also { idle() }

    private val AdvActivity.web: WebView get() = findViewById(R.id.web)
    private val AdvActivity.client: WebViewClient get() = shadowOf(web).webViewClient
    private fun AdvActivity.shown(id: Int) = findViewById<View>(id).visibility

    /** A request as the engine reports it; only its frame and URL are read. */
    private fun request(mainFrame: Boolean) = Proxy.newProxyInstance(javaClass.classLoader,
        arrayOf(WebResourceRequest::class.java)) { _, method, _ ->
        when (method.name) {
            "isForMainFrame" -> mainFrame
            "getUrl" -> Uri.parse(landing)
            else -> null
        }
    } as WebResourceRequest

    /**
     * A host lookup failure; the tests pass it to onReceivedError to act as an offline device.
     */
    private val offline = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
    }

    @Test
    fun firstLoadTakesTheSavedUrlElseTheLandingUrlWithTheDeviceId() {
        // Three starts in one test: no id, then an id, then a saved link. The saved link wins over
        // the id, so "Last" takes priority over building the landing URL.
        assertEquals(landing, shadowOf(start().web).lastLoadedUrl)
        YandexMetrica.setDeviceIdForTest("device-7")
        assertEquals("https://landing.example?aff_sub9=device-7", shadowOf(start().web).lastLoadedUrl)
        prefs.edit().putString("Last", "https://landing.example/saved").commit()
        assertEquals("https://landing.example/saved", shadowOf(start().web).lastLoadedUrl)
    }

    @Test
    fun followedLinksAreSavedAndLoaded() {
        val activity = start()
        // true means the client handled the link itself: it loaded it in the same view and saved
        // it. The later tg link leaves "Last" unchanged, so a non-web scheme is not saved.
        assertTrue(activity.client.shouldOverrideUrlLoading(activity.web, "https://landing.example/offer"))
        assertEquals("https://landing.example/offer", shadowOf(activity.web).lastLoadedUrl)
        assertEquals("https://landing.example/offer", prefs.getString("Last", null))
        activity.client.shouldOverrideUrlLoading(activity.web, "tg://resolve?domain=news")
        assertEquals("https://landing.example/offer", prefs.getString("Last", null))
    }

    @Test
    fun progressWhileLoadingThenThePage() {
        val activity = start()
        // Between start and finish, the view is GONE behind the progress bar. After a finish with
        // no error, the error layout is INVISIBLE rather than GONE.
        activity.client.onPageStarted(activity.web, landing, null)
        assertEquals(View.VISIBLE, activity.shown(R.id.default_progress_bar))
        assertEquals(View.GONE, activity.web.visibility)
        activity.client.onPageFinished(activity.web, landing)
        assertEquals(View.GONE, activity.shown(R.id.default_progress_bar))
        assertEquals(View.VISIBLE, activity.web.visibility)
        assertEquals(View.INVISIBLE, activity.shown(R.id.layout_no_internet))
    }

    @Test
    fun connectionErrorShowsRefreshWhichFetchesTheIdAgainAndShowsThePageAfterOneSecond() {
        val activity = start()
        // An error on a subresource leaves the error layout hidden. For the main-frame error,
        // onPageFinished follows, as the engine reports it, before the error layout is checked.
        activity.client.onReceivedError(activity.web, request(mainFrame = false), offline)
        assertEquals(View.INVISIBLE, activity.shown(R.id.layout_no_internet))

        activity.client.onReceivedError(activity.web, request(mainFrame = true), offline)
        activity.client.onPageFinished(activity.web, landing)
        assertEquals(View.VISIBLE, activity.shown(R.id.layout_no_internet))
        assertEquals(View.VISIBLE, activity.shown(R.id.btn_refresh))
        assertEquals(View.INVISIBLE, activity.web.visibility)
        assertEquals(activity.getString(R.string.no_internet_message),
            activity.findViewById<TextView>(R.id.tv_no_internet).text.toString())

        // The id is set only after the error, yet the reloaded landing URL carries device-7, so
        // refresh fetches the id again instead of reusing the one from start.
        YandexMetrica.setDeviceIdForTest("device-7")
        activity.findViewById<View>(R.id.btn_refresh).performClick()
        idle()
        assertEquals("https://landing.example?aff_sub9=device-7", shadowOf(activity.web).lastLoadedUrl)
        // The page stays hidden for 999 ms after the refresh and appears at exactly 1000 ms, with
        // the progress bar gone.
        idle(999)
        assertEquals(View.GONE, activity.web.visibility)
        idle(1)
        assertEquals(View.VISIBLE, activity.web.visibility)
        assertEquals(View.GONE, activity.shown(R.id.default_progress_bar))
    }

    @Test
    fun refreshReloadsAPageThatHasItsDeviceId() {
        prefs.edit().putString("Last", "https://landing.example/saved").commit()
        val activity = start()
        activity.client.onReceivedError(activity.web, request(mainFrame = true), offline)
        activity.findViewById<View>(R.id.btn_refresh).performClick()
        idle()
        // With a saved link, refresh calls reload once instead of building a new URL, and the last
        // loaded URL stays the saved link.
        assertEquals(1, shadowOf(activity.web).reloadInvocations)
        assertEquals("https://landing.example/saved", shadowOf(activity.web).lastLoadedUrl)
    }

    @Test
    fun serverErrorShowsItsScreenWithoutRefresh() {
        val activity = start()
        // A 503 on the main frame shows the server message with refresh GONE, whereas a connection
        // error shows refresh.
        val failure = WebResourceResponse("text/html", "utf-8", 503, "Service Unavailable", emptyMap(), null)
        activity.client.onReceivedHttpError(activity.web, request(mainFrame = true), failure)
        assertEquals(View.VISIBLE, activity.shown(R.id.layout_no_internet))
        assertEquals(View.GONE, activity.shown(R.id.btn_refresh))
        assertEquals(activity.getString(R.string.server_error_message),
            activity.findViewById<TextView>(R.id.tv_no_internet).text.toString())
    }

    @Test
    fun deeplinksOpenInTheirAppOrItsStorePageThroughAChooser() {
        val activity = start()
        // Loads a link through the view and returns the data of the intent wrapped in the chooser
        // the activity starts. It fails if the next started activity is not a chooser.
        fun opened(url: String): String? {
            activity.web.loadUrl(url)
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString
        }
        // Before the target package is installed, the chooser carries its store page by package
        // id. After installPackage, the original link passes through. Two links that differ only
        // in their query give the same store page, and a mailto link passes through unchanged.
        assertEquals("market://details?id=org.telegram.messenger", opened("tg://resolve?domain=news"))
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "org.telegram.messenger" })
        assertEquals("tg://resolve?domain=news", opened("tg://resolve?domain=news"))
        assertEquals("market://details?id=com.whatsapp", opened("whatsapp://send?text=hi"))
        assertEquals("market://details?id=com.whatsapp", opened("whatsapp://send?text=hi there"))
        assertEquals("mailto:ana@example.com", opened("mailto:ana@example.com"))
    }

    @Test
    fun fileChooserHandsThePickedFileOrNothingToThePage() {
        val activity = start()
        // Starts as an empty array, not null, so the later assertNull proves the cancel path
        // delivered null itself.
        var answer: Array<Uri>? = emptyArray()
        fun choose(resultCode: Int, data: Intent?) {
            // Each call opens a new chooser and answers it through the activity's result path with
            // UPLOAD_REQUEST_CODE; the callback reassigns answer.
            shadowOf(activity.web).webChromeClient.onShowFileChooser(activity.web, ValueCallback { answer = it }, null)
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(UPLOAD_REQUEST_CODE, request.requestCode)
            shadowOf(activity).receiveResult(request.intent, resultCode, data)
        }
        val picked = Uri.parse("content://media/photo/1")
        choose(Activity.RESULT_OK, Intent().setData(picked))
        assertArrayEquals(arrayOf(picked), answer)
        choose(Activity.RESULT_CANCELED, null)
        assertNull(answer)
    }

    @Test
    fun backGoesBackInTheWebViewElseLeavesAndRestartReloadsTheFirstUrl() {
        val activity = start()
        activity.client.shouldOverrideUrlLoading(activity.web, "https://landing.example/offer")
        // canGoBack is set by hand on the shadow. When true, back calls goBack and the activity
        // stays; when false, back finishes the activity.
        shadowOf(activity.web).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(activity.web).goBackInvocations)
        assertFalse(activity.isFinishing)

        // restart loads the landing URL rather than the followed link, and clears the history.
        activity.web.restart()
        assertEquals(landing, shadowOf(activity.web).lastLoadedUrl)
        assertTrue(shadowOf(activity.web).wasClearHistoryCalled())

        shadowOf(activity.web).setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
