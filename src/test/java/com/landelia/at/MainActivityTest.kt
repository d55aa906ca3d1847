/*
 * Robolectric tests for MainActivity, the sign-up screen. They cover the age slider label, the
 * notification and music toggles, the looking-for and region pickers, location permission and
 * region lookup, field validation on create account, and navigation with the click sound. The
 * private fields binding, mPlayer and mPlayerButton are read by reflection, so renaming them
 * breaks these tests. Location tests grant permissions on the shadow application and seed the
 * shadow LocationManager either before or after start, and SpainGeocoder answers the country
 * lookups.
 */
package com.landelia.at

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.media.MediaPlayer
import android.os.Looper
import android.provider.Settings
import android.widget.PopupMenu
import com.landelia.at.activity.CreatePageActivity
import com.landelia.at.activity.LoginActivity
import com.landelia.at.activity.MainActivity
import com.landelia.at.activity.WebViewActivity
import com.landelia.at.databinding.ActivityMainBinding
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** The platform's geocoder service, answering with the country of a point in Spain. */
    @Implements(Geocoder::class)
    class SpainGeocoder {
        /**
         * Only the latitude decides: 36 to 44 inclusive gives Spain, so Madrid at 40.4 answers
         * Spain. maxResults is ignored, and exactly one address is always returned.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.US).apply { countryName = if (latitude in 36.0..44.0) "Spain" else "Elsewhere" })
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Its shadow holds the provider flags and last known fixes that the tests set before the
     * activity reads them.
     */
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun setUp() {
        // MainActivity plays music as it starts, so MediaPlayer needs media info for its source,
        // here 1000 ms with no delay.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /**
     * Returns the controller rather than the activity, so tests can drive pause and resume after
     * setup.
     */
    private fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Reads the private binding field by reflection; setup() has already run onCreate, which sets
     * it.
     */
    private val MainActivity.binding get() = javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(this) as ActivityMainBinding

    /**
     * getDeclaredField does not search superclasses, so pass the declaring class when the field
     * lives in a parent.
     */
    private fun MainActivity.player(name: String, owner: Class<*> = MainActivity::class.java) =
        owner.getDeclaredField(name).apply { isAccessible = true }.get(this) as MediaPlayer

    private fun grantLocation() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * 40.4, -3.7 falls in SpainGeocoder's latitude band, so the region becomes Spain.
     */
    private fun placeDeviceInMadrid() = shadowOf(locationManager).setLastKnownLocation(
        LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.4; longitude = -3.7 })

    @Test
    fun ageLabelStartsAt18AndFollowsTheSlider() {
        val binding = start().get().binding
        // The label starts at 18 and follows later slider values as whole numbers: 42f shows "42".
        assertEquals("18", binding.textViewProgressAge.text.toString())
        binding.slider.value = 42f
        assertEquals("42", binding.textViewProgressAge.text.toString())
    }

    @Test
    fun notificationToggleFlipsIconAndTag() {
        val activity = start().get()
        val button = activity.binding.imgBtnNotification
        button.performClick()
        // Each click flips both the tag and the drawable's resource id, starting from on, so two
        // clicks return to the first state.
        assertEquals(activity.getString(R.string.tag_notification_off), button.tag)
        assertEquals(R.drawable.ic_notification_off, shadowOf(button.drawable).createdFromResId)
        button.performClick()
        assertEquals(activity.getString(R.string.tag_notification), button.tag)
        assertEquals(R.drawable.ic_notification, shadowOf(button.drawable).createdFromResId)
    }

    @Test
    fun musicPlaysWhileOnAndFollowsTheScreen() {
        val controller = start()
        val activity = controller.get()
        val music = activity.player("mPlayer")
        // Music plays and loops right after setup. Once switched off, it stays stopped through
        // pause and resume. While it is on, pause stops it and resume restarts it.
        assertTrue(music.isPlaying && music.isLooping)

        activity.binding.imgBtnMusic.performClick()
        assertFalse(music.isPlaying)
        assertEquals(activity.getString(R.string.tag_music_off), activity.binding.imgBtnMusic.tag)
        assertEquals(R.drawable.ic_music_off, shadowOf(activity.binding.imgBtnMusic.drawable).createdFromResId)
        controller.pause().resume()
        assertFalse(music.isPlaying)

        activity.binding.imgBtnMusic.performClick()
        assertTrue(music.isPlaying)
        controller.pause()
        assertFalse(music.isPlaying)
        controller.resume()
        assertTrue(music.isPlaying)
    }

    @Test
    fun lookingForPickerFillsTheField() {
        val binding = start().get().binding
        binding.textViewLookingFor.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The field must show exactly the title of the clicked item.
        val choice = popup.menu.getItem(1)
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(choice)
        assertEquals(choice.title.toString(), binding.textViewLookingFor.text.toString())
    }

    @Test
    fun regionPickerListsTheAssetCountriesInOrder() {
        val binding = start().get().binding
        binding.textViewRegion.performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // Blank lines are dropped, as the asset reader drops them. Picking index 2 fills the field
        // with expected[2], the third country.
        val expected = app.assets.open("countries.txt").bufferedReader().readLines().filter { it.isNotBlank() }
        assertEquals(expected, (0 until popup.menu.size()).map { popup.menu.getItem(it).title.toString() })
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(2))
        assertEquals(expected[2], binding.textViewRegion.text.toString())
    }

    @Test
    fun locationPermissionIsAskedAndSettingsOpenWhenLocationIsOff() {
        // The first start has no permission, so the activity asks for fine and coarse location in
        // one request.
        val asked = shadowOf(start().get()).lastRequestedPermission
        assertEquals(setOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            asked.requestedPermissions.toSet())

        grantLocation()
        // With permission granted but both providers off, starting the activity opens the location
        // source settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val activity = start().get()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    @Config(shadows = [SpainGeocoder::class])
    fun regionComesFromTheKnownPositionAtStart() {
        grantLocation()
        placeDeviceInMadrid()
        // With permission and a last known fix already present, the region is filled during setup.
        assertEquals("Spain", start().get().binding.textViewRegion.text.toString())
    }

    @Test
    @Config(shadows = [SpainGeocoder::class])
    fun regionComesFromThePosition500msAfterAGrant() {
        // Starting without permission leaves the region empty. The grant and the fix come
        // afterwards, and the permission result is delivered by hand with request code 111.
        val activity = start().get()
        grantLocation()
        placeDeviceInMadrid()
        val granted = intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED)
        activity.onRequestPermissionsResult(111, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION), granted)
        // After 400 ms the region is still empty, and 100 ms later it shows Spain, so the lookup
        // runs 500 ms after the grant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("", activity.binding.textViewRegion.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("Spain", activity.binding.textViewRegion.text.toString())
    }

    @Test
    fun createAccountChecksTheFieldsInOrderThenOpensTheCodeScreen() {
        val activity = start().get()
        val b = activity.binding
        // Activities started during setup are cleared, so the later null check sees only what the
        // submits start.
        shadowOf(activity).clearNextStartedActivities()
        fun submitShows(message: Int) {
            b.textViewBtnCreateAccount.performClick()
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast())
        }
        // Each submit shows the toast for the first failing field, in this order: user name,
        // looking for, region, email, valid email, password. Filling a field moves the check to
        // the next one.
        submitShows(R.string.please_enter_user_name)
        b.editTextUserName.setText("ana")
        submitShows(R.string.please_select_looking_for)
        b.textViewLookingFor.text = "A man"
        submitShows(R.string.please_select_region)
        b.textViewRegion.text = "Spain"
        submitShows(R.string.please_enter_email)
        b.editTextEmail.setText("ana@example")
        submitShows(R.string.please_enter_valid_email)
        b.editTextEmail.setText("ana@example.com")
        submitShows(R.string.please_enter_password)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        b.editTextPassword.setText("secret")
        b.textViewBtnCreateAccount.performClick()
        assertEquals(CreatePageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginAndPrivacyButtonsOpenTheirScreensWithTheClickSound() {
        val activity = start().get()
        // mPlayerButton is declared in MainBaseActivity, so that class is passed as the owner.
        val click = activity.player("mPlayerButton", MainBaseActivity::class.java)
        assertFalse(click.isPlaying)
        activity.binding.textViewBtnLogin.performClick()
        // The click sound starts on the same click that starts LoginActivity.
        assertTrue(click.isPlaying)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.binding.btnPrivacyPolicy.performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
