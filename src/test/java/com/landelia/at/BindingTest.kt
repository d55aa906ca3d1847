/*
 * Checks that the generated view bindings inflate their layouts and map each field to the view
 * with the matching id. It also checks that binding a layout against a foreign root fails. Most
 * layouts use the inflater of a created MainActivity.
 */
package com.landelia.at

import android.view.LayoutInflater
import com.landelia.at.activity.MainActivity
import com.landelia.at.databinding.ActivityCreatePageBinding
import com.landelia.at.databinding.ActivityLoginBinding
import com.landelia.at.databinding.ActivityMainBinding
import com.landelia.at.databinding.ActivityWebBinding
import com.landelia.at.databinding.ActivityWebViewBinding
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingTest {

    @Test
    fun eachBindingInflatesAndBindsItsLayout() {
        // create() alone gives a themed inflater; the activity is never started or resumed.
        val inflater: LayoutInflater = Robolectric.buildActivity(MainActivity::class.java).create().get().layoutInflater
        val main = ActivityMainBinding.inflate(inflater)
        assertSame(main.slider, main.root.findViewById(R.id.slider))
        assertSame(main.textViewRegion, main.root.findViewById(R.id.text_view_region))
        val login = ActivityLoginBinding.inflate(inflater)
        assertSame(login.editTextPassword, login.root.findViewById(R.id.edit_text_password))
        val code = ActivityCreatePageBinding.inflate(inflater)
        assertSame(code.pinView, code.root.findViewById(R.id.pin_view))
        val privacy = ActivityWebViewBinding.inflate(inflater)
        assertSame(privacy.webView, privacy.root.findViewById(R.id.web_view))

        // The app's WebView reports to the screen that holds it, so activity_web inflates in AdvActivity.
        val adv = Robolectric.buildActivity(AdvActivity::class.java).create().get()
        val web = ActivityWebBinding.inflate(adv.layoutInflater)
        assertSame(web.btnRefresh, web.root.findViewById(R.id.btn_refresh))
        assertSame(web.layoutNoInternet, web.root.findViewById(R.id.layout_no_internet))
        // container is the root itself, so the layout's outermost view carries that id.
        assertSame(web.container, web.root)

        // bind looks up each required id and throws with the missing view's resource name.
        // img_btn_back is the one reported for the main layout.
        val missing = assertThrows(NullPointerException::class.java) { ActivityLoginBinding.bind(main.root) }
        assertTrue(missing.message!!.endsWith("id/img_btn_back"))
    }
}
