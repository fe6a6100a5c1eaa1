/*
 * Builds the account-consolidation screen from a title, a description and a password field. The
 * title and description are translated texts, each emitted once. The password view model gets the
 * controller's request stream, tap action and error use case, so it can show loading and errors
 * and run the continue action. Its button is labelled with the CONTINUE_BUTTON text.
 */
package com.evtara.media.um.viewmodel.consolidation

import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.usecase.impl.DTCLoginNextScreen
import com.evtara.media.um.viewmodel.label
import com.evtara.media.um.viewmodel.password.UmMutablePasswordViewModel
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import org.reactivestreams.Publisher

class UmAccountConsolidationViewModelImpl(
    i18N: I18N,
    dataStatePublisher: Publisher<DataState<DTCLoginNextScreen, Throwable>>,
    tapAction: Publisher<ViewModelAction>,
    errorUseCase: UmErrorUseCase
) : MutableViewModel(), UmAccountConsolidationViewModel {
    override val title =
        label { text = i18N.get(UmKWordTranslation.ACCOUNT_CONSOLIDATION_TITLE).just() }
    override val description =
        label { text = i18N.get(UmKWordTranslation.ACCOUNT_CONSOLIDATION_DESCRIPTION).just() }

    /**
     * tapAction is passed through unchanged, so pressing this button runs the controller's action,
     * which reads this field's password input.
     */
    override val createPassword =
        UmMutablePasswordViewModel(
            i18N = i18N,
            dataStatePublisher = dataStatePublisher,
            tapAction = tapAction,
            buttonTitle = i18N.get(UmKWordTranslation.CONTINUE_BUTTON).just(),
            errorUseCase = errorUseCase
        )
}
