/*
 * Robolectric tests for the login, code and privacy policy screens, each built with setup() and
 * read through its private binding field by reflection. Every check goes through the screen's own
 * buttons and reads the latest toast or the WebView shadow, so the toast texts and the order of
 * checks are what these tests fix in place.
 */
package com.landelia.at

import android.view.View
import com.landelia.at.activity.CreatePageActivity
import com.landelia.at.activity.LoginActivity
import com.landelia.at.activity.WebViewActivity
import com.landelia.at.databinding.ActivityCreatePageBinding
import com.landelia.at.databinding.ActivityLoginBinding
import com.landelia.at.databinding.ActivityWebViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Before
    fun setUp() {
        // Gives any MediaPlayer these screens prepare a known source of 1000 ms with no delay.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /**
     * reified lets the cast target the binding type named at the call site; a wrong type fails
     * with ClassCastException.
     */
    private inline fun <reified T> Any.binding(): T =
        javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(this) as T

    @Test
    fun loginChecksEmailThenPasswordAndBackLeaves() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val b = activity.binding<ActivityLoginBinding>()
        fun loginShows(message: Int) {
            b.textViewBtnLogin.performClick()
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast())
        }
        loginShows(R.string.please_enter_email)
        b.editTextEmail.setText("ana.example.com")
        // A text without "@" fails the format check and gets the valid-email toast, not the
        // empty-email one.
        loginShows(R.string.please_enter_valid_email)
        b.editTextEmail.setText("ana@example.com")
        loginShows(R.string.please_enter_password)
        b.editTextPassword.setText("secret")
        // With both fields filled and valid, login ends on the verify-email toast.
        loginShows(R.string.check_your_email_to_verify_account)
        b.imgBtnBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun codeScreenAsksForACodeAndRejectsAnyCode() {
        val activity = Robolectric.buildActivity(CreatePageActivity::class.java).setup().get()
        val b = activity.binding<ActivityCreatePageBinding>()
        b.textViewBtnVerify.performClick()
        assertEquals(activity.getString(R.string.enter_the_confirmation_code), ShadowToast.getTextOfLatestToast())
        // A four-digit code gets the wrong-code toast, while an empty field gets the enter-code
        // toast.
        b.pinView.setText("1234")
        b.textViewBtnVerify.performClick()
        assertEquals(activity.getString(R.string.confirmation_code_is_wrong), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun privacyPolicyLoadsThePageKeepsLinksInsideAndHidesProgressAtTheEnd() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val b = activity.binding<ActivityWebViewBinding>()
        val web = shadowOf(b.webView)
        assertEquals("https://privacy-policy.example/gdpr2?language=us", web.lastLoadedUrl)

        // true means the client loaded the link in the same view, so links stay inside the screen.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(b.webView, "https://privacy-policy.example/terms"))
        assertEquals("https://privacy-policy.example/terms", web.lastLoadedUrl)

        // The progress bar stays visible below 100 and is GONE at exactly 100.
        web.webChromeClient.onProgressChanged(b.webView, 60)
        assertEquals(View.VISIBLE, b.progressBar.visibility)
        web.webChromeClient.onProgressChanged(b.webView, 100)
        assertEquals(View.GONE, b.progressBar.visibility)

        b.imgBtnBack.performClick()
        assertTrue(activity.isFinishing)
    }
}
