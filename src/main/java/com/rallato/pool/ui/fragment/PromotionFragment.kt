/*
 * Lists the promotions held in the application's configuration and opens a tapped promotion's link
 * in a browser. onCreateView inflates the layout and keeps its list and progress bar.
 * onActivityCreated then shows the progress bar and hands the promotions to
 * PromotionRecyclerViewAdapter, whose click callback launches the link.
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

class PromotionFragment : Fragment() {
    private lateinit var promotionsRecyclerView: RecyclerView
    private lateinit var loadingProgressBar: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_promotion_list, container, false)
        promotionsRecyclerView = view.findViewById(R.id.promotions_recyclerview)
        loadingProgressBar = view.findViewById(R.id.loading_progressbar)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The progress bar stays visible unless the configuration, its settings and its promotions
        // are all non-null; only then is the list filled and shown.
        showLoading()
        (activity?.applicationContext as ApplicationManager).configuration?.applicationSettings?.promotions?.let { promotions ->
            promotionsRecyclerView.adapter = PromotionRecyclerViewAdapter(promotions) { promotion ->
                navigateToWebBrowser(promotion.linkUrl)
            }

            hideLoading()
        }
    }

    private fun navigateToWebBrowser(webURL: String) {
        // ACTION_VIEW with the parsed URL lets whichever installed app handles that link open it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webURL)))
    }

    /**
     * Only one of the list and the progress bar is visible at a time; hideLoading swaps them back.
     */
    private fun showLoading() {
        promotionsRecyclerView.visibility = View.GONE
        loadingProgressBar.visibility  = View.VISIBLE
    }

    private fun hideLoading() {
        promotionsRecyclerView.visibility = View.VISIBLE
        loadingProgressBar.visibility  = View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance(): PromotionFragment {
            return PromotionFragment()
        }
    }
}
