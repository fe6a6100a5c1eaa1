/*
 * Lists prizes from the application configuration. The view is inflated in onCreateView.
 * onActivityCreated shows the spinner, reads the prizes, and when they exist installs an adapter
 * whose clicks open the prize link in a browser, then reveals the list. When the configuration or
 * its prizes are null, the spinner stays visible.
 */
package com.rallato.pool.ui.fragment

import android.app.Fragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.rallato.pool.ApplicationManager
import com.rallato.pool.R

class PrizeFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): PrizeFragment {
            return PrizeFragment()
        }
    }

    private lateinit var prizesRecyclerView: RecyclerView
    private lateinit var loadingProgressBar: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_prize_list, container, false)
        prizesRecyclerView = view.findViewById(R.id.prizes_recyclerview)
        loadingProgressBar = view.findViewById(R.id.loading_progressbar)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showLoading()

        // Requires the application class to be ApplicationManager; any other type throws
        // ClassCastException.
        val configuration = (activity?.applicationContext as ApplicationManager).configuration
        val prizes = configuration?.applicationSettings?.prizes
        if (prizes != null) {
            prizesRecyclerView.adapter = PrizeRecyclerViewAdapter(prizes) {
                navigateToWebBrowser(it.linkUrl)
            }

            hideLoading()
        }
    }

    private fun navigateToWebBrowser(webURL: String?) {
        // ACTION_VIEW lets the system choose which installed app opens the link.
        val webBrowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webURL))
        startActivity(webBrowserIntent)
    }

    /**
     * Only one of list or spinner is shown at a time; the hidden one is GONE, so it takes no
     * space.
     */
    private fun showLoading() {
        prizesRecyclerView.visibility = View.GONE
        loadingProgressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        prizesRecyclerView.visibility = View.VISIBLE
        loadingProgressBar.visibility = View.GONE
    }
}
