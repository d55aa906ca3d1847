/*
 * Events the custom WebView sends to its hosting Context about loading, errors, deeplinks,
 * navigation and file choosers.
 */
package com.landelia.at

import android.net.Uri
import android.webkit.ValueCallback

interface WebViewImpl {
    fun showLoadingState()
    fun showContentState()
    fun showError(url: String?)
    fun showErrorStatusCode(url: String?, code: String)
    fun openDeeplink(deeplink: String)
    fun redirectBroadcast(url: String)
    fun uploadFiles(filePathCallback: ValueCallback<Array<Uri>>?)
}
