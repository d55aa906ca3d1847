/*
 * Wraps the platform WebView so that every navigation passes through redirect, which records the
 * URL in stackUrl and then loads it. loadUrl sends http, https and javascript URLs to the engine
 * and any other scheme to the host's openDeeplink. Page start, finish, errors, navigations and
 * file choosers are reported to callback, the WebViewImpl that the hosting Context must implement;
 * it is set in init and on attach and cleared on detach, so events that arrive while detached are
 * dropped.
 */
package com.landelia.at

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebViewClient

const val WEBVIEW_TAG = "WEBVIEW_TAG"

class WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : android.webkit.WebView(context, attrs, defStyleAttr) {

    /**
     * Every URL passed to redirect, in order, deeplinks included; its first entry is the start
     * page that restart returns to, and only restart empties it.
     */
    private val stackUrl = mutableListOf<String>()
    // внимание, это не слабая ссылка
    var callback: WebViewImpl? = null

    init {
        // The cast throws ClassCastException when the Context is not null and does not implement
        // WebViewImpl.
        callback = context as WebViewImpl?
        overScrollMode = View.OVER_SCROLL_ALWAYS
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.userAgentString = "${settings.userAgentString} MobileAppClient/Android/0.9"

        Log.d(WEBVIEW_TAG, "user agent = ${settings.userAgentString}")

        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        isFocusableInTouchMode = true
        settings.setSupportMultipleWindows(false)
        // Remote debugging of page contents is switched on only when the app is built debuggable.
        android.webkit.WebView.setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(this, true)
        cookieManager.setAcceptCookie(true)
        webViewClient = getCustomWebViewClient()
        webChromeClient = getCustomChromeClient()
        Log.d(WEBVIEW_TAG, "init")
    }

    /**
     * Throws NoSuchElementException while stackUrl is empty, that is, before the first redirect.
     */
    val firstUrl: String
        get() = stackUrl.first()

    /**
     * Needs at least one earlier redirect; the start URL is read before clear, then redirect
     * pushes it back as the only entry and loads it.
     */
    fun restart() {
        val firstUrl = firstUrl
        stackUrl.clear()
        redirect(firstUrl)
        clearHistory()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callback = context as WebViewImpl
    }

    /**
     * Dropping callback first means page events arriving after detach reach no host;
     * onAttachedToWindow sets it again.
     */
    override fun onDetachedFromWindow() {
        callback = null
        super.onDetachedFromWindow()
    }

    /**
     * The URL is recorded even when loadUrl hands it to openDeeplink instead of loading it.
     */
    fun redirect(url: String) {
        stackUrl.add(url)
        loadUrl(url)
    }

    override fun loadUrl(url: String) {
        Log.d(WEBVIEW_TAG, "loadUrl:" + url)
        // Only http, https and javascript URLs reach the engine; anything else, for example a tel:
        // link, goes to the host as a deeplink and is lost while no callback is set.
        if (URLUtil.isNetworkUrl(url) || URLUtil.isJavaScriptUrl(url)) {
            super.loadUrl(url)
        } else {
            callback?.openDeeplink(url)
        }
    }

    private fun getCustomWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: android.webkit.WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.d(WEBVIEW_TAG, "onPageStarted")
                // показывать загрузку
                callback?.showLoadingState()
            }

            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d(WEBVIEW_TAG, "onPageFinished")
                // скрывать загрузку
                callback?.showContentState()
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(
                view: android.webkit.WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                Log.e(WEBVIEW_TAG, "onReceivedError: request = $request")
                Log.e(WEBVIEW_TAG, "onReceivedError: error = $error")
                // Failures of images, scripts and other subresources are only logged; only a
                // main-frame failure shows the error state, with the page's current URL.
                if (request.isForMainFrame) {
                    // Оповестить о проблеме с последним загруженным URL'ом
                    callback?.showError(view.url ?: "")
                    Log.e(WEBVIEW_TAG, "onReceivedError: showError")
                }
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: android.webkit.WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                Log.e(WEBVIEW_TAG, "onReceivedHttpError: status = ${errorResponse.statusCode}")
                if (request.isForMainFrame) {
                    // The status is passed as text, so a 404 response sends "404".
                    callback?.showErrorStatusCode(view.url, errorResponse.statusCode.toString())
                }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            /**
             * Returning true stops the engine from loading the URL itself; redirect records it and
             * sends it through this class's loadUrl, so link clicks follow the same scheme routing
             * as direct loads.
             */
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String): Boolean {
                Log.d(WEBVIEW_TAG, "shouldOverrideUrl:" + url)
                // Only web pages are saved as the next start page; deeplinks open outside the app.
                if (URLUtil.isNetworkUrl(url)) callback?.redirectBroadcast(url)
                redirect(url)
                return true
            }
        }
    }

    private fun getCustomChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: android.webkit.WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true takes ownership of filePathCallback, so the host has to call
                // onReceiveValue on it once, with files or null.
                callback?.uploadFiles(filePathCallback)
                Log.d(WEBVIEW_TAG, "uploadFiles")
                return true
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.d(WEBVIEW_TAG, "onConsoleMessage:" + consoleMessage.message())
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }
}
