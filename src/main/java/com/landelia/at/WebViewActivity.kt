/*
 * The page's pending answer lives in filePathCallback between uploadFilesAct and onActivityResult,
 * and only one is held at a time: a second request before the result replaces the first.
 */
package com.landelia.at

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback

const val UPLOAD_REQUEST_CODE = 1001
const val REQUEST_CODE_TERMINATE_APP = 0
const val REQUEST_CODE = 58008

/**
 * Base of the landing page: hands a page's file chooser to the system's file picker and the picked
 * file back to the page.
 */
open class WebViewActivity : MainBaseActivity() {

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    fun uploadFilesAct(filePathCallback: ValueCallback<Array<Uri>>?) {
        this.filePathCallback = filePathCallback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
        // The chooser has no title; UPLOAD_REQUEST_CODE is what lets onActivityResult pick this
        // result out from others.
        startActivityForResult(Intent.createChooser(intent, null), UPLOAD_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == UPLOAD_REQUEST_CODE) {
            // The page waits for exactly one answer: the picked file, or null when nothing was picked.
            val uri = if (resultCode == RESULT_OK) data?.data else null
            filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
            // Cleared so a later result with the same code cannot answer the same callback twice.
            filePathCallback = null
        }
    }
}
