/*
 * Implements the debug screen's view model with fixed text streams built from the injected
 * translations and push token provider. The environment picker is filled from environmentList and
 * preselected from the repository's current environment. Each selection change is written back as
 * the repository's override, which the save action later compares against the current environment
 * and persists. The copy, share and save buttons forward the action publishers passed in, and in a
 * prod build the picker and its label are hidden.
 */
package com.rallato.pool.sdk.viewmodel.debug

import com.evtara.media.localization.KWordTranslation
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.subscribe
import com.dralanor.trikot.viewmodels.ButtonViewModel
import com.dralanor.trikot.viewmodels.LabelViewModel
import com.dralanor.trikot.viewmodels.PickerViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableButtonViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableLabelViewModel
import com.dralanor.trikot.viewmodels.mutable.MutablePickerItemViewModel
import com.dralanor.trikot.viewmodels.mutable.MutablePickerViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.rallato.pool.sdk.environment.Environment
import com.rallato.pool.sdk.environment.environmentList
import com.rallato.pool.sdk.repository.EnvironmentRepository
import com.rallato.pool.sdk.utils.PushTokenProvider
import org.reactivestreams.Publisher

class DebugViewModelImpl(
    i18N: I18N,
    pushTokenProvider: PushTokenProvider,
    environmentRepository: EnvironmentRepository,

    cancellableManager: CancellableManager,
    isProdBuild: Boolean,

    brazeTokenCopyAction: Publisher<ViewModelAction>,
    brazeTokenShareAction: Publisher<ViewModelAction>,

    saveButtonAction: Publisher<ViewModelAction>

) : MutableViewModel(), DebugViewModel {

    override val brazeTokenSectionTitle: LabelViewModel = MutableLabelViewModel().apply {
        text = just(i18N[KWordTranslation.DEBUG_PANEL_BRAZE_SECTION_TITLE])
    }

    override val brazeTokenValue: LabelViewModel = MutableLabelViewModel().apply {
        // An empty token shows the translated no-token text instead of a blank label. The token is
        // read once at construction, so a token that arrives later is not shown.
        text = if (pushTokenProvider.brazePushToken.isEmpty()) just(i18N[KWordTranslation.DEBUG_PANEL_NO_TOKEN]) else just(pushTokenProvider.brazePushToken)
    }

    override val brazeTokenCopyButton: ButtonViewModel = MutableButtonViewModel().apply {
        text = just(i18N[KWordTranslation.DEBUG_PANEL_COPY])
        action = brazeTokenCopyAction
    }

    override val brazeTokenShareButton: ButtonViewModel = MutableButtonViewModel().apply {
        text = just(i18N[KWordTranslation.DEBUG_PANEL_SHARE])
        action = brazeTokenShareAction
    }

    override val environmentsPickerLabel: LabelViewModel = MutableLabelViewModel().apply {
        hidden = just(isProdBuild)
        text = just(i18N[KWordTranslation.DEBUG_PANEL_ENVIRONMENT_PICKER_LABEL])
    }

    override val environmentsPicker: PickerViewModel<Environment> = MutablePickerViewModel<Environment>().apply {

        // Only hidden in prod builds: the picker is still built and its selection subscription
        // still updates the override.
        hidden = just(isProdBuild)

        val environmentPickerList = environmentList
            .map {
                // Each item uses the value of the environment's key as its id.
                MutablePickerItemViewModel(
                    id = it.key.value,
                    value = it
                )
            }

        elements = just(environmentPickerList)

        // Preselect the entry matching the environment currently in use
        val currentEnvironment = environmentRepository.currentEnvironment
        // first throws NoSuchElementException when no listed environment has the current key, so
        // environmentList must contain it; indexOf then gives that item's position.
        setSelectedElementIndex(
            environmentPickerList.indexOf(environmentPickerList.first { it.value.key == currentEnvironment.key })
        )

        // Each selected index is looked up in the same list and stored as the override, and the
        // subscription lasts as long as cancellableManager.
        selectedElementIndex.subscribe(cancellableManager) {
            environmentRepository.setEnvironmentOverride(environmentPickerList[it].value)
        }

    }

    override val saveButton: ButtonViewModel = MutableButtonViewModel().apply {
        text = just(i18N[KWordTranslation.DEBUG_PANEL_SAVE_BUTTON])
        action = saveButtonAction
    }

}
