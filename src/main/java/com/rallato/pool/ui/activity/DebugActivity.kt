/*
 * Debug screen with an Up toolbar that carries out the actions its controller asks for through
 * DebugNavigationDelegate: copying a token, sharing it, or exiting the app. The binding and
 * controller are lazy, so both are created on first access inside the base onCreate. Only after
 * that does this class set up its toolbar.
 */
package com.rallato.pool.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import com.dralanor.coffeeshop.util.IntentUtil
import com.rallato.pool.R
import com.rallato.pool.databinding.ActivityDebugBinding
import com.rallato.pool.model.DataManager
import com.rallato.pool.sdk.viewmodel.debug.DebugNavigationDelegate
import com.rallato.pool.sdk.viewmodel.debug.DebugViewModel
import com.rallato.pool.sdk.viewmodel.debug.DebugViewModelController
import kotlin.system.exitProcess

class DebugActivity : BaseViewModelActivity<DebugNavigationDelegate, DebugViewModel>(), DebugNavigationDelegate {

    override val binding: ActivityDebugBinding by lazy {
        ActivityDebugBinding.inflate(layoutInflater)
    }

    override val viewModelController by lazy {
        getViewModelController(DebugViewModelController::class)
    }

    /**
     * Looked up once on first use, then reused for every copy.
     */
    private val clipboardManager by lazy { getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, because binding.appBar only exists once the layout has been
        // set.
        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.debug_title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Replaces the clipboard's primary clip with the token under the label "Debug", then confirms
     * with a short toast.
     */
    override fun copyBrazeToken(token: String) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Debug", token))
        Toast.makeText(
                this,
                getString(R.string.debug_copy_confirmation),
                Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The share title is formatted with the app name.
     */
    override fun shareBrazeToken(token: String) {
        IntentUtil.sendSharingIntent(
                this,
                null,
                getString(R.string.debug_share_title, getString(R.string.app_name)),
                token
        )
    }

    override fun exitApp() {
        DataManager.getInstance().userLogout(true)
        // The process exit is posted to the root view's queue, so it runs on the main thread about
        // one second after userLogout returns.
        binding.root.postDelayed({ exitProcess(0) }, 1000)
    }
}
