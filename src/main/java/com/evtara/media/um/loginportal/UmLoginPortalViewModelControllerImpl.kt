/*
 * Builds the login portal screen's view models once, when the controller is constructed, from
 * translated strings and a brand color. Every value is wrapped in just(...), so each is one fixed
 * value and not a changing stream. The three buttons each call a different navigation method on
 * navigationDelegate, and do nothing while it is null.
 */
package com.evtara.media.um.loginportal

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.resource.UmBellMediaColorResource
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.resource.UmColorResourceProvider
import com.evtara.media.um.utils.rangeOf
import com.evtara.media.um.viewmodel.button
import com.evtara.media.um.viewmodel.common.MutableNavigationBarViewModel
import com.evtara.media.um.viewmodel.common.navigationBar
import com.evtara.media.um.viewmodel.component.mutable.UmMutableMultiLabelButtonViewModel
import com.evtara.media.um.viewmodel.component.mutable.multiLabelButton
import com.evtara.media.um.viewmodel.imageResource
import com.evtara.media.um.viewmodel.label
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.mutable.MutableButtonViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableLabelViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.dralanor.trikot.viewmodels.text.ColorTransform
import com.dralanor.trikot.viewmodels.text.RichText
import com.dralanor.trikot.viewmodels.text.RichTextRange
import com.dralanor.trikot.viewmodels.text.StyleTransform

/**
 * The analytics tracker only goes to the base controller, while i18N and colorResourceProvider are
 * read only while the properties below are initialized.
 */
internal class UmLoginPortalViewModelControllerImpl(
        i18N: I18N,
        colorResourceProvider: UmColorResourceProvider,
        analyticsTracker: UmAnalyticsTracker
) : UmLoginPortalViewModelController(analyticsTracker) {
    override val navigationBarViewModel: MutableNavigationBarViewModel = navigationBar {
        navigationBarImage = imageResource(UmBellMediaImageResources.BRAND_NAV_BAR_LOGO)
    }

    /**
     * An anonymous object that is both a MutableViewModel and the screen's interface, with every
     * child view model created eagerly.
     */
    override val viewModel: UmLoginPortalViewModel = object : MutableViewModel(), UmLoginPortalViewModel {
        override val titleLabel: MutableLabelViewModel = label {
            text = just(i18N.get(UmKWordTranslation.LOGIN_PORTAL_TITLE))
        }

        override val subtitleLabel: MutableLabelViewModel = label {
            text = just(i18N.get(UmKWordTranslation.LOGIN_PORTAL_SUBTITLE))
        }

        // Built with the constructor and apply, while the BDU button uses the multiLabelButton
        // builder, and both set a first label, a second label and an action.
        override val dtcLoginMultiLabelButton: UmMutableMultiLabelButtonViewModel = UmMutableMultiLabelButtonViewModel().apply {
            firstLabel = label {
                text = just(i18N.get(UmKWordTranslation.LOGIN_PORTAL_DTC_FIRST_LABEL))
            }

            secondLabel = label {
                text = just(i18N.get(UmKWordTranslation.LOGIN_PORTAL_DTC_SECOND_LABEL))
            }

            // The delegate is read at tap time, not at construction, so a delegate assigned later
            // still gets the call.
            action = just(ViewModelAction { navigationDelegate?.navigateToDtcLogin() })
        }

        override val bduLoginMultiLabelButton: UmMutableMultiLabelButtonViewModel = multiLabelButton {
            firstLabel = label {
                text = just(i18N.get(UmKWordTranslation.LOGIN_PORTAL_BDU_FIRST_LABEL))
            }

            secondLabel = label {
                text = just(i18N.get(UmKWordTranslation.LOGIN_PORTAL_BDU_SECOND_LABEL))
            }

            action = just(ViewModelAction { navigationDelegate?.navigateToBduLogin() })
        }

        override val subscribeButton: MutableButtonViewModel = button {
            val text = i18N.get(UmKWordTranslation.LOGIN_PORTAL_SUBSCRIBE_LABEL)

            val subscribeLabelText = i18N.get(UmKWordTranslation.LOGIN_PORTAL_SUBSCRIBE_LABEL_ACTION)

            // The action part of the label is shown bold and in the brand color
            val range = text.rangeOf(subscribeLabelText)

            // Both the bold style and the brand color use the same range, so only the action
            // substring gets both. For example, with text "New here? Subscribe" and action text
            // "Subscribe", the range covers the last nine characters.
            richText = just(RichText(text, listOf(
                    RichTextRange(range, StyleTransform(StyleTransform.Style.BOLD)),
                    RichTextRange(range, ColorTransform(colorResourceProvider.getColor(UmBellMediaColorResource.BRAND_COLOR)))
            )))

            action = just(ViewModelAction { navigationDelegate?.navigateToSubscribe() })
        }
    }
}
