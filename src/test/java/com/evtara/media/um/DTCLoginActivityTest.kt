/*
 * Installs an in-memory AndroidKeyStore provider, initializes the UM service locator, then
 * launches the DTC login activity under Robolectric. It checks that the e-mail and password fields
 * are shown, that the password field uses the password input variation, and that the e-mail label
 * shows resolved text rather than its key name. Typing into the fields then shows the sign-in
 * button disabled for an e-mail with no dot after the at sign and enabled once the e-mail has one.
 */
package com.evtara.media.um

import android.os.Looper
import android.text.InputType
import android.widget.TextView
import com.evtara.media.um.android.R
import com.evtara.media.um.bootstrap.UmApp
import com.evtara.media.um.bootstrap.UmBootstrapper
import com.evtara.media.um.brand.UmBrand
import com.evtara.media.um.common.UmAndroidBootStrap
import com.evtara.media.um.dtc.DTCLoginActivity
import com.evtara.media.um.dtc.login.DTCLoginOptions
import com.evtara.media.um.environment.UmEnvironmentDev
import com.evtara.media.um.view.UmLoadingButton
import com.google.android.material.textfield.TextInputLayout
import com.rallato.pool.AnalyticsTracker
import com.rallato.pool.AndroidColorResourceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DTCLoginActivityTest {

    @Test
    fun bootedModuleShowsTheSignInFields() {
        val application = RuntimeEnvironment.getApplication()
        // Installed before initialization, so any key lookup made while the module boots finds
        // this provider.
        FakeAndroidKeyStore.install()
        // The same call ApplicationManager.onCreate makes.
        UmApp.initialize(
            UmBootstrapper.createUmServiceLocator(
                UmAndroidBootStrap(application, UmBrand.GRAND_POOL, UmEnvironmentDev(), AnalyticsTracker()),
                AndroidColorResourceProvider(application)
            )
        )

        // setup moves the activity through create, start and resume.
        val activity = Robolectric.buildActivity(
            DTCLoginActivity::class.java,
            DTCLoginActivity.intent(application, listOf(DTCLoginOptions.FORCE_PORTRAIT, DTCLoginOptions.SUBSCRIBE_TEXT))
        ).setup().get()
        // Idling runs the work that the activity posted to the main looper while it started.
        shadowOf(Looper.getMainLooper()).idle()

        val email = activity.findViewById<TextInputLayout>(R.id.login_dtc_email_input)
        val password = activity.findViewById<TextInputLayout>(R.id.login_dtc_password)
        val signIn = activity.findViewById<UmLoadingButton>(R.id.login_dtc_sign_in_button)
        assertTrue(email.isShown)
        assertTrue(password.isShown)
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits for the comparison.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.editText!!.inputType and InputType.TYPE_MASK_VARIATION)
        val emailLabel = activity.findViewById<TextView>(R.id.login_dtc_email_label).text.toString()
        assertTrue(emailLabel.isNotEmpty())
        // A label equal to the key name would mean the string lookup fell back to the key.
        assertNotEquals("login_email_label", emailLabel)

        // The sign-in button follows what is typed: a valid e-mail and a password.
        password.editText!!.setText("secret")
        email.editText!!.setText("pooler@example")
        shadowOf(Looper.getMainLooper()).idle()
        // The password is already set, so this disabled state comes from the e-mail alone.
        assertFalse(signIn.isEnabled)
        email.editText!!.setText("pooler@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(signIn.isEnabled)
    }
}
