/*
 * Boots the app as a launcher would and records what its first screen shows. It queries launcher
 * activities in the merged manifest and picks the one whose class name ends with the requested
 * simple name. It then runs that activity through setup and three seconds of main-looper time,
 * prints the visible texts from the view tree, and draws the decor view into a bitmap.
 */
package com.landelia.at

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Starts the app in Robolectric as Android would: App from the manifest, then the launcher activity
 * named by -Dactivity (MainActivity by default). It prints the texts on the screen and saves a PNG
 * of it as target/start-<activity>.png. Run it with `mvn -B test -Dtest=Start -Dactivity=AdvActivity`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {

    @Test
    fun start() {
        // A device has decoders; the host has to be told how long the media plays.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
        val app = RuntimeEnvironment.getApplication()
        // The property holds a simple class name. If no launcher entry ends with it, first throws
        // NoSuchElementException.
        val name = System.getProperty("activity", "MainActivity")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val entry = app.packageManager.queryIntentActivities(launcher, 0)
            .map { it.activityInfo.name }
            .first { it.endsWith(".$name") }
        println("Application: ${app.javaClass.name}; launcher activity: $entry")

        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(entry) as Class<Activity>
        // The intent keeps the launcher action and category and adds the explicit component, so
        // the activity receives what a launcher sends.
        val activity = Robolectric.buildActivity(type, Intent(launcher).setClassName(app, entry)).setup().get()
        // Three seconds lets delayed main-looper work, such as the web screen's one-second display
        // step, run before the texts and snapshot are taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val root = activity.window.decorView
        printTexts(root)
        // Sized from the laid-out decor view, so the image matches the configured width, height
        // and density.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, which is the project root under Maven.
        val png = File("target/start-$name.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // WebViews are reported before the visibility check, so hidden ones still print with their
        // URL; isShown also reflects hidden parents.
        if (view is WebView) println("WebView (${if (view.isShown) "shown" else "hidden"}): ${view.url}")
        // A view that is not VISIBLE ends the walk for its whole subtree.
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is ProgressBar -> println("Progress bar")
            is TextView -> (view.text?.takeIf { it.isNotEmpty() } ?: view.hint)?.let { println("Text: $it") }
            is ViewGroup -> (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
        }
    }
}
