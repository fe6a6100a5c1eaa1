/*
 * Builds a list row for one provider. The image and name hidden flags both map the logo's load
 * state, so the logo shows until it reaches ERROR, and then the name shows instead.
 */
package com.evtara.media.um.bdu.components.impl

import com.evtara.media.um.bdu.components.ProviderListItemViewModel
import com.evtara.media.um.model.BduProvider
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.viewmodel.label
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.viewmodels.ListItemViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableImageViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.ImageState
import com.dralanor.trikot.viewmodels.properties.SimpleImageFlow

class MutableProviderListItemViewModel(
    val provider: BduProvider
) : MutableViewModel(), ProviderListItemViewModel {

    /**
     * Taken from the provider id, so two rows for the same provider share this identity value.
     */
    override var comparableId: String = provider.id

    /**
     * Ignores both lambda arguments and always emits one flow pairing the white background
     * resource with the provider's logo URL.
     */
    override val image = MutableImageViewModel { _, _ ->
        just(
            SimpleImageFlow(
                imageResource = UmBellMediaImageResources.WHITE_BACKGROUND,
                url = provider.logo
            )
        )
    }.apply {
        hidden = imageState.map { state -> state == ImageState.ERROR }
    }

    // The name is only shown as a fallback when the logo fails to load
    override val name = label {
        text = just(provider.displayName)
        // Reads image, so image must stay declared above name, or this would run before image is
        // initialized.
        hidden = image.imageState.map { state -> state != ImageState.ERROR }
    }

    override fun isTheSame(other: ListItemViewModel): Boolean = super.isTheSame(other)
    override fun haveTheSameContent(other: ListItemViewModel): Boolean = super.haveTheSameContent(other)
    /**
     * Delegates to the provider's own text form.
     */
    override fun toString(): String {
        return provider.toString()
    }
}
