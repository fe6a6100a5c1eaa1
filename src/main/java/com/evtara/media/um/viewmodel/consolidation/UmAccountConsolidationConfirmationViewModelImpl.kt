/*
 * Builds the consolidation confirmation screen from a title label, a description label and a close
 * button. Each text is looked up once through I18N at construction and wrapped with just, so it
 * stays fixed for the object's lifetime. The button has no close logic of its own; it passes on
 * the caller-supplied action publisher unchanged.
 */
package com.evtara.media.um.viewmodel.consolidation

import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.viewmodel.button
import com.evtara.media.um.viewmodel.label
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.mutable.MutableButtonViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableLabelViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import org.reactivestreams.Publisher

internal class UmAccountConsolidationConfirmationViewModelImpl(
    i18N: I18N,
    closeButtonAction: Publisher<ViewModelAction>
) : MutableViewModel(), UmAccountConsolidationConfirmationViewModel {
    override val title: MutableLabelViewModel = label {
        text = just(i18N.get(UmKWordTranslation.ACCOUNT_CONSOLIDATION_CONFIRMATION_TITLE))
    }

    override val description: MutableLabelViewModel = label {
        text = just(i18N.get(UmKWordTranslation.ACCOUNT_CONSOLIDATION_CONFIRMATION_DESCRIPTION))
    }

    override val closeButton: MutableButtonViewModel = button {
        text = just(i18N.get(UmKWordTranslation.CLOSE_BUTTON))
        action = closeButtonAction
    }
}
