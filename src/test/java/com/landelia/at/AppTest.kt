/*
 * Checks app startup. The manifest's Application is App, which activates the YandexMetrica SDK for
 * itself and passes OneSignal the app id from resources. The manifest also exposes exactly two
 * launcher entries.
 */
package com.landelia.at

import android.content.Intent
import com.landelia.at.activity.MainActivity
import com.onesignal.OneSignal
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startActivatesAppMetricaAndGivesOneSignalTheAppId() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(App::class.java, app.javaClass)
        assertNotNull(YandexMetrica.getConfig())
        assertSame(app, YandexMetrica.getTrackedApplication())
        // With no OneSignal server here, the SDK holds the app id until its remote params arrive.
        val held = OneSignal::class.java.getDeclaredMethod("getDelayedInitParams").apply { isAccessible = true }.invoke(null)
        // Both lookups use reflection into private SDK members, reading the held object's app id
        // without a public API.
        val appId = held.javaClass.getDeclaredMethod("getAppId").apply { isAccessible = true }.invoke(held)
        assertEquals(app.getString(R.string.ONE_SIGNAL_KEY), appId)
    }

    @Test
    fun launcherEntriesAreTheSignUpScreenAndTheLandingPage() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val entries = app.packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.name }.toSet()
        // Comparing sets ignores order, but the check fails if a third launcher entry appears.
        assertEquals(setOf(MainActivity::class.java.name, AdvActivity::class.java.name), entries)
    }
}
