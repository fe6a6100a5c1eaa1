package com.rallato.pool.ui.activity

import android.content.Context
import com.evtara.media.sdk.viewmodel.splash.SponsoredSplashPageViewData
import com.evtara.media.sdk.viewmodel.splash.SponsoredSplashPageViewModel
import com.dralanor.coffeeshop.util.screen.DimenUtils
import com.dralanor.trikot.viewmodels.asDrawable
import com.dralanor.trikot.viewmodels.bindAction
import com.rallato.pool.R
import com.rallato.pool.utils.loadImageUrl
import com.rallato.pool.utils.observeFirst

/**
 * Sponsor splash screen animation orchestration.
 *
 * When the sponsored splash view data says the screen should be hidden, the app is shown after the
 * configured delay. Otherwise the sponsor content is revealed first.
 */
internal fun SplashActivity.animateSplashScreen() {
    (viewModelController.viewModel as SponsoredSplashPageViewModel).viewData.observeFirst(
        this
    ) { sponsoredSplashPageViewData ->
        if (!sponsoredSplashPageViewData.hidden) {
            transitionFromSplashToSponsor(sponsoredSplashPageViewData)
        } else {
            transitionFromSplashToAppDelayed(sponsoredSplashPageViewData)
        }
    }

}

/**
 * Sets the sponsor logo as the alt image of the logo view, loads the sponsor background image and
 * plays the splash-to-sponsor MotionLayout transition.
 */
private fun SplashActivity.transitionFromSplashToSponsor(
    sponsoredSplashPageViewData: SponsoredSplashPageViewData
) {
    val context: Context = this
    // Without a drawable, the logo's alt image is left unchanged.
    sponsoredSplashPageViewData.logo.asDrawable(context)?.let {
        binding.logo.alt = it
    }
    // A square screen counts as portrait.
    val isLandscape = DimenUtils.getScreenWidth(context) >
        DimenUtils.getScreenHeight(context)
    (
        if (isLandscape)
            sponsoredSplashPageViewData.landscapeBackgroundImage
        else
            sponsoredSplashPageViewData.portraitBackgroundImage
        ).loadImageUrl(
        context,
        onLoadFailed = {
            transitionFromSplashToAppDelayed(sponsoredSplashPageViewData)
        },
        onResourceReady = { backgroundImage ->
            if (isDestroyed) return@loadImageUrl
            binding.backgroundImage.setImageBitmap(backgroundImage)

            val motionLogo = if (sponsoredSplashPageViewData.keepLogo)
                R.id.splash_to_sponsor_keep_logo
            else
                R.id.splash_to_sponsor
            binding.motionLayout.playTransition(
                motionLogo,
                onTransitionCompleted = {
                    binding.backgroundImage.bindAction(
                        viewModelController.viewModel,
                        lifecycleOwnerWrapper
                    )
                    transitionFromSplashToAppDelayed(sponsoredSplashPageViewData)
                },
                setConstraints = { transition ->
                    if (sponsoredSplashPageViewData.keepLogo) {
                        // Only the kept-logo transition moves the logo. Its vertical bias is
                        // written into the end constraint set during binding, before playback, so
                        // the animation ends at logoPosition.
                        val endSet = binding.motionLayout.getConstraintSet(transition.endConstraintSetId)
                        endSet.setVerticalBias(binding.logo.id, sponsoredSplashPageViewData.logoPosition)
                    }
                }
            )

        }
    )
}

/**
 * Completes the splash screen once the sponsor duration has elapsed.
 */
private fun SplashActivity.transitionFromSplashToAppDelayed(
    sponsoredSplashPageViewData: SponsoredSplashPageViewData
) {
    // Duration is in seconds and may be fractional; it is scaled to milliseconds before
    // truncating, so 2.5 gives 2500 ms. A failed background load also ends here, so the splash
    // still finishes without the sponsor image.
    binding.motionLayout.postDelayed({
        onTransitionToAppCompleted()
    }, (sponsoredSplashPageViewData.durationSeconds * 1000).toLong())
}

private fun SplashActivity.onTransitionToAppCompleted() {
    onSplashScreenTransitionComplete()
}
