/*
 * Hosts a web page whose first address is either the last URL saved in private preferences or a
 * default landing URL tagged with the AppMetrica device ID. The device ID arrives asynchronously
 * through a listener that sends it into a channel, and the URL builder waits up to ten seconds to
 * receive it. The overridden callbacks switch the screen between loading, content and two error
 * views, and the ERROR flag keeps a late content callback from hiding an error. Deeplinks with
 * known schemes open the matching app if it is installed, otherwise its store page.
 */
package com.landelia.at

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.yandex.metrica.AppMetricaDeviceIDListener
import com.yandex.metrica.YandexMetrica
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

const val ADVERTISINGACTIVITY_TAG = "ADVERTISINGACTIVITY_TAG"

class AdvActivity : WebViewActivity(), WebViewImpl {

    /**
     * Preferences file and key under which redirectBroadcast stores the last URL that onCreate
     * reopens.
     */
    private val SP_NAME = "Private"
    private val SP_Last = "Last"

    private val handler by lazy { Handler() }

    /**
     * Set by both error screens and cleared by loadingState; while true, showContentState does
     * nothing.
     */
    private var ERROR = false
    private lateinit var webView: WebView

    private var DEEPLINK_OPENED = false

    private val DEFAULT_URL = "https://landing.example"

    /**
     * Rendezvous channel: each send from the listener suspends until appendAffSub9 receives, so
     * one device ID request feeds one wait.
     */
    val deviceId = Channel<String?>()
    private val listener = object : AppMetricaDeviceIDListener {
        override fun onLoaded(id: String?) {
            Log.e("TEST", "onLoaded = $id")
            // Sends from a coroutine because a channel send can suspend, and the listener callback
            // itself cannot.
            lifecycleScope.launchWhenCreated {
                deviceId.send(id)
            }
        }

        override fun onError(reason: AppMetricaDeviceIDListener.Reason) {
            Log.e("TEST", "onError")
            lifecycleScope.launchWhenCreated {
                // Sends null on failure so a waiting appendAffSub9 resumes at once instead of
                // waiting out its timeout.
                deviceId.send(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        // Starts the ID request before any URL is built so the ID can already be pending when
        // appendAffSub9 waits.
        YandexMetrica.requestAppMetricaDeviceID(listener)

        webView = findViewById(R.id.web)
        loadingState()

        findViewById<MaterialButton>(R.id.btn_refresh).setOnClickListener {
            refreshClicked()
        }

        lifecycleScope.launchWhenCreated {
            // Only a web view with no page yet gets a start URL; a saved URL wins over the default
            // and is loaded without a new aff_sub9.
            if (webView.url == null) {
                getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_Last, null)?.let {
                    redirect(it)
                } ?: run {
                    redirect(appendAffSub9(DEFAULT_URL))
                }
            }
        }
    }

    /**
     * Adds aff_sub9 with the device ID; when the ID is null, from timeout or error, the value
     * appears as the literal text null, which refreshClicked looks for.
     */
    private suspend fun appendAffSub9(rawUrl: String): String {
        Log.e("TEST", "getDefaultUrl")
        // Waits 10000 ms, ten seconds; on timeout id is null and the page still loads.
        val id = withTimeoutOrNull(10000) {
            deviceId.receive()
        }

        Log.e("TEST", "withTimeoutOrNull")
        return suspendCancellableCoroutine { continuation ->
            val url = Uri.parse(rawUrl).buildUpon()
                .appendQueryParameter("aff_sub9", id)
                .build()
                .toString()

            Log.e("TEST", "url = $url")

            continuation.resume(url)
        }
    }

    /**
     * Requests a fresh device ID, then either rebuilds a URL whose aff_sub9 was null or reloads
     * the page.
     */
    private fun refreshClicked() {
        lifecycleScope.launchWhenCreated {
            YandexMetrica.requestAppMetricaDeviceID(listener)

            // Drops any pending delayed reveal so only this refresh's one-second timer remains.
            handler.removeCallbacksAndMessages(null)

            val currentUrl = webView.url
            if (currentUrl != null && currentUrl.contains("aff_sub9=null")) {
                val uri = Uri.parse(currentUrl)
                // Removes only the exact aff_sub9=null pair, e.g. aff_sub9=null&a=1 becomes a=1,
                // before appendAffSub9 adds a new aff_sub9.
                val query = uri.encodedQuery?.split("&")?.filter { it != "aff_sub9=null" }?.joinToString("&")
                redirect(appendAffSub9(uri.buildUpon().encodedQuery(query).build().toString()))
            } else {
                webView.reload()
            }

            Log.d(ADVERTISINGACTIVITY_TAG, "REFRESH PAGE")
            // Reveals the web view after one second whatever the load state; error callbacks
            // cancel this timer.
            handler.postDelayed({
                findViewById<ConstraintLayout>(R.id.layout_no_internet).visibility =
                    View.INVISIBLE
                webView.visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.default_progress_bar).visibility =
                    View.GONE
            }, 1000)
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun redirect(url: String) {
        Log.d(ADVERTISINGACTIVITY_TAG, "Redirect: $url")
        webView.redirect(url)
        loadingState()
    }

    /**
     * Stores each reported URL so the next launch reopens it rather than the default.
     */
    override fun redirectBroadcast(url: String) {
        Log.e(ADVERTISINGACTIVITY_TAG, "redirectBroadcast: $url")
        val prefs = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val edit = prefs.edit()
        edit.putString(SP_Last, url)
        edit.apply()
    }

    override fun showContentState() {
        if (ERROR) {
            // ignore
        } else {
            Log.d(ADVERTISINGACTIVITY_TAG, "ShowContent")
            findViewById<ProgressBar>(R.id.default_progress_bar).visibility = View.GONE
            webView.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layout_no_internet).visibility =
                View.INVISIBLE
            Log.d(ADVERTISINGACTIVITY_TAG, "contentState")
        }
    }

    /**
     * Server error screen: unlike showError it hides the refresh button, so the user cannot retry
     * from here.
     */
    override fun showErrorStatusCode(url: String?, code: String) {
        Log.e(ADVERTISINGACTIVITY_TAG, "showErrorStatusCode")
        ERROR = true
        handler.removeCallbacksAndMessages(null)
        findViewById<ProgressBar>(R.id.default_progress_bar).visibility = View.GONE
        webView.visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.layout_no_internet).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.error_img).setImageResource(R.drawable.ic_rect_alert)
        findViewById<TextView>(R.id.tv_no_internet).setText(R.string.server_error_message)
        findViewById<MaterialButton>(R.id.btn_refresh).visibility = View.GONE
    }

    /**
     * Network error screen with a visible refresh button that leads to refreshClicked.
     */
    override fun showError(url: String?) {
        Log.e(ADVERTISINGACTIVITY_TAG, "ShowError")
        ERROR = true

        handler.removeCallbacksAndMessages(null)

        findViewById<ProgressBar>(R.id.default_progress_bar).visibility = View.GONE
        webView.visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.layout_no_internet).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.error_img).setImageResource(R.drawable.img_no_internet_connection)
        findViewById<TextView>(R.id.tv_no_internet).setText(R.string.no_internet_message)
        findViewById<MaterialButton>(R.id.btn_refresh).visibility = View.VISIBLE
    }

    override fun showLoadingState() {
        Log.d(ADVERTISINGACTIVITY_TAG, "LoadingState")
        loadingState()
    }

    /**
     * Clears ERROR so the next showContentState can reveal the page again.
     */
    private fun loadingState() {
        ERROR = false
        findViewById<ProgressBar>(R.id.default_progress_bar).visibility = View.VISIBLE
        webView.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_no_internet).visibility =
            View.INVISIBLE
    }

    override fun uploadFiles(filePathCallback: ValueCallback<Array<Uri>>?) {
        uploadFilesAct(filePathCallback)
    }

    override fun openDeeplink(url: String) {
        Log.e(ADVERTISINGACTIVITY_TAG, "openDeeplink:$url")

        val uri = getDeeplinkUri(url)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // Wraps the view intent in a chooser so the user picks the handling app.
        startActivity(Intent.createChooser(intent, "Open"))
    }

    // Keeps the deeplink if the target app is installed, otherwise points to its store page
    private fun findPackage(
        url: String?,
        packageName: String
    ): String {
        // Searches every installed package for an exact package name match; the URL may be null,
        // in which case a match still returns null.
        return packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES).firstOrNull {
            it.packageName == packageName
        }?.run {
            url
        } ?: "market://details?id=$packageName"
    }

    /**
     * Maps each package name to the URL schemes that route to it; a URL whose scheme is in no list
     * is returned unchanged.
     */
    private fun getDeeplinkUri(url: String): String {
        val packageByDeeplink = hashMapOf<String, ArrayList<String>>()
        packageByDeeplink["org.telegram.messenger"] = arrayListOf("tg",  "ton", "tgb")
        packageByDeeplink["com.whatsapp"] = arrayListOf("upi", "whatsapp", "whatsapp-consumer")
        packageByDeeplink["com.skype.raider"] = arrayListOf("appcenter", "msal7af9bb57-8f28-450b-a9e6-2db3944236fb")

        packageByDeeplink.forEach {
            // Compares the whole scheme string, so a URL with scheme tg matches the first list and
            // findPackage checks that list's package.
            if (it.value.any { p -> p == Uri.parse(url).scheme }) {
                Log.e("packageByDeeplink", "find deeplink in " + it.key)
                return findPackage(url, it.key)
            }
        }

        return url
    }
}
