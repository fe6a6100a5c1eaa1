/*
 * Builds the user's subscription as a reactive stream. Each token emitted restarts a pipeline that
 * loads the account's subscription records and keeps those bought through the configured store. If
 * any remain, it fetches their store product details. The combined data is mapped, state by state,
 * to a DTC subscription carrying a pass type and manage action, to a BDU subscription, or to no
 * subscription. The pass type comes from a store product's billing period when a matching product
 * exists, otherwise from the item's purchase-to-expiration span. Configuration is re-read on every
 * access through the getter rather than cached.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.extensions.days
import com.evtara.media.um.extensions.milliseconds
import com.evtara.media.um.extensions.multiLet
import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.model.BduSubscription
import com.evtara.media.um.model.DTCPass
import com.evtara.media.um.model.DtcSubscription
import com.evtara.media.um.model.InAppPurchasePeriodUnit
import com.evtara.media.um.model.InAppPurchaseProduct
import com.evtara.media.um.model.ManageSubscriptionAction
import com.evtara.media.um.model.NoSubscription
import com.evtara.media.um.model.Subscription
import com.evtara.media.um.model.SubscriptionItem
import com.evtara.media.um.model.Token
import com.evtara.media.um.model.UmConfiguration
import com.evtara.media.um.model.UserSubscription
import com.evtara.media.um.model.subscriptions
import com.evtara.media.um.model.isBduUser
import com.evtara.media.um.model.isDtcUser
import com.evtara.media.um.repository.AccountRepository
import com.evtara.media.um.repository.ConfigurationRepository
import com.evtara.media.um.repository.InAppPurchaseRepository
import com.evtara.media.um.repository.TokenRepository
import com.evtara.media.um.usecase.FeatureUseCase
import com.evtara.media.um.usecase.SubscriptionInfoUseCase
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.mapData
import com.dralanor.trikot.datasources.extensions.switchMapDataState
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.switchMap
import org.reactivestreams.Publisher

internal class SubscriptionInfoUseCaseImpl(
    private var configurationRepository: ConfigurationRepository,
    private val tokenRepository: TokenRepository,
    private val accountRepository: AccountRepository,
    private val inAppPurchaseRepository: InAppPurchaseRepository,
    private val featureUseCase: FeatureUseCase
) : SubscriptionInfoUseCase {

    /**
     * switchMap cancels the previous account pipeline when a new token arrives, so the emitted
     * subscription always reflects the latest token.
     */
    override fun getSubscription(): Publisher<DataState<Subscription, Throwable>> =
        tokenRepository.token.switchMap { getSubscription(it) }

    private fun getSubscription(
        token: Token
    ): Publisher<DataState<Subscription, Throwable>> {
        return accountRepository.subscriptionInfo().switchMapDataState { subscriptions ->
            val iapSubscriptionItems = subscriptions.filter {
                it.isIAP(configuration.platform.store)
            }
            // When any item matches the store, only that subset goes on and the flag is true.
            // Otherwise all subscriptions pass through with no products and the flag false, which
            // later affects the manage action.
            if (iapSubscriptionItems.isNotEmpty()) {
                // Items without a store product id are left out of the request but stay in the
                // triple.
                inAppPurchaseRepository.fetchProductsDetails(iapSubscriptionItems.mapNotNull { it.storeProductId }).mapData { products ->
                    Triple(iapSubscriptionItems, products, true)
                }

            } else just(DataState.data(Triple(subscriptions, emptyList(), false)))
        }.map(mapToSubscription(token))
    }

    private val configuration: UmConfiguration
        get() = configurationRepository.configuration

    /**
     * Only Data is mapped through the token. Error and Pending are rebuilt with the Subscription
     * type so the stream's type lines up.
     */
    private fun mapToSubscription(token: Token): (DataState<Triple<List<UserSubscription>, List<InAppPurchaseProduct>, Boolean>, Throwable>) -> DataState<Subscription, Throwable> = { dataState ->
        when (dataState) {
            is DataState.Data -> {
                DataState.data(mapToken(token, dataState.value))
            }
            is DataState.Error -> DataState.error(dataState.error)
            is DataState.Pending -> DataState.pending()
        }
    }

    /**
     * A NotSet token yields NoSubscription whatever the account data holds.
     */
    private fun mapToken(
        token: Token,
        itemsData: Triple<List<UserSubscription>, List<InAppPurchaseProduct>, Boolean>,
    ) = when (token) {
        is Token.NotSet -> NoSubscription
        is Token.Value -> mapTokenValue(token, itemsData)
    }

    private fun mapTokenValue(
        token: Token.Value,
        itemsData: Triple<List<UserSubscription>, List<InAppPurchaseProduct>, Boolean>
    ): Subscription {
        val accessTokenInfo = token.accessTokenInfo
        val pass = dtcPass(Pair(itemsData.first, itemsData.second))
        val supportsIAP = itemsData.third

        // Order matters: a NONE pass gives NoAction before any feature flag is checked. For
        // example, with a MONTH_RECURRING pass, native IAP management supported, the flag false
        // and native web management unsupported, the result is the dialog with the manage-on-web
        // message.
        val manageAction = when {
            pass == DTCPass.NONE -> ManageSubscriptionAction.NoAction
            !featureUseCase.supportsNativeManageIAPSubscription -> ManageSubscriptionAction.WebAction
            !supportsIAP && !featureUseCase.supportsNativeManageWebSubscription -> ManageSubscriptionAction.DialogAction(
                UmKWordTranslation.SUBSCRIPTION_MANAGE_ON_WEB_MESSAGE
            )
            else -> {
                ManageSubscriptionAction.NativeAction
            }
        }

        return when {
            // The DTC check runs before the BDU check, so a token flagged as both becomes a
            // DtcSubscription.
            accessTokenInfo.isDtcUser -> DtcSubscription(
                pass,
                manageAction,
                accessTokenInfo.subscriptions,
                itemsData.first.flatMap { subscription -> subscription.subscriptionItems })
            // The first argument keeps only the token's subscriptions listed among the brand SKUs,
            // sorted. The second is the full unfiltered list.
            accessTokenInfo.isBduUser -> BduSubscription(
                accessTokenInfo.subscriptions.filter { configuration.brand.productSkus.contains(it) }.sorted(),
                accessTokenInfo.subscriptions
            )
            else -> NoSubscription
        }
    }

    private fun dtcPass(itemsData: Pair<List<UserSubscription>, List<InAppPurchaseProduct>>): DTCPass {
        val subscriptionItems = itemsData.first.flatMap { it.subscriptionItems }
        return when {
            subscriptionItems.isExpired() -> DTCPass.NONE
            else -> {
                // An empty SKU list makes isExpired return true, so first() is only reached with
                // at least one configured SKU. Only that first SKU decides the pass.
                val productSku = configuration.brand.productSkus.first()
                val userSubscription =
                    itemsData.first.firstOrNull { subscription ->
                        subscription.subscriptionItems.any { item -> item.productSku.equals(productSku, true) }
                    }
                // When no user subscription matched, the sku is compared against null.
                val product = itemsData.second.firstOrNull {
                    it.sku == userSubscription?.storeProductId
                }
                if (product != null) {
                    calculateDtcPassDuration(product)
                } else {
                    // Falls back to dates. If no subscription or item matched, the null argument
                    // yields NONE.
                    calculateDtcPassDuration(userSubscription?.subscriptionItems?.firstOrNull { it.productSku.equals(productSku, true) })
                }

            }
        }
    }

    /**
     * Only a DAY unit, a 1-month period and a 6-month period map to known passes. For example, a
     * 3-month period, a year unit or a missing period all give UNKNOWN.
     */
    private fun calculateDtcPassDuration(inAppPurchaseProduct: InAppPurchaseProduct): DTCPass {
        return inAppPurchaseProduct.subscriptionPeriod?.let {
            when (it.unit) {
                InAppPurchasePeriodUnit.DAY -> DTCPass.DAY
                InAppPurchasePeriodUnit.MONTH -> when (it.numberOfUnits) {
                    1 -> DTCPass.MONTH_RECURRING
                    6 -> DTCPass.SIX_MONTH_RECURRING
                    else -> DTCPass.UNKNOWN
                }
                else -> DTCPass.UNKNOWN
            }
        } ?: DTCPass.UNKNOWN
    }

    // Without both dates the pass is treated as infinite
    private fun calculateDtcPassDuration(subscriptionItem: SubscriptionItem?): DTCPass {
        return subscriptionItem?.let {
            multiLet(it.purchaseDate, it.expirationDate) { purchaseDate, expirationDate ->
                val duration = (expirationDate.epoch - purchaseDate.epoch).milliseconds
                when {
                    duration == 1.days -> DTCPass.DAY //OneDay
                    duration in 28.days..31.days -> DTCPass.MONTH_RECURRING //MonthRecurring
                    duration in 180.days..184.days -> DTCPass.SIX_MONTH_RECURRING //6 months recurring
                    else -> DTCPass.UNKNOWN
                }
            } ?: DTCPass.INFINITE
        } ?: DTCPass.NONE

    }

    // Expired when none of the brand's product SKUs is found among the items
    private fun List<SubscriptionItem>.isExpired(): Boolean {
        // Comparison ignores case, and an empty SKU list counts as expired.
        val productSkus: List<String> = configuration.brand.productSkus
        return productSkus.none { productSku ->
            any { subscriptionItem ->
                subscriptionItem.productSku.equals(productSku, true)
            }
        }
    }
}
