/*
 * Adapts a fixed list of Prize objects to rows. Each bound row gets the prize title, a click
 * listener that hands that prize to the supplied lambda, and an image loaded from the prize URL.
 * The list is never changed here, so the item count stays the size given at construction.
 */
package com.rallato.pool.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rallato.pool.R
import com.rallato.pool.model.DataManager
import com.rallato.pool.sdk.model.configuration.Prize

class PrizeRecyclerViewAdapter(
    private val prizes: List<Prize>,
    private val prizeSelectedLambda: (Prize) -> Unit
) : RecyclerView.Adapter<PrizeRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_prize, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val prize = prizes[position]
        holder.titleTextView.text = prize.title
        holder.view.setOnClickListener(onPrizeSelected(prize))
        // The image is cleared first so a recycled row does not show the previous prize's picture
        // while the new one loads.
        holder.prizeImageView.setImageResource(android.R.color.transparent)
        DataManager.downloadImage(prize.imageUrl, holder.prizeImageView)
    }

    /**
     * The listener captures the prize bound at that moment, so a reused holder reports its current
     * prize.
     */
    private fun onPrizeSelected(prize: Prize): (View) -> Unit = { _ ->
        prizeSelectedLambda(prize)
    }

    override fun getItemCount(): Int {
        return prizes.size
    }

    /**
     * Looks up the title and image views once per holder rather than on every bind.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.title_textview)
        val prizeImageView: ImageView = view.findViewById(R.id.prize_imageview)

        override fun toString(): String {
            // Adds the title and the image tag to the default text, for logging.
            return super.toString() + " ${titleTextView.text} ${prizeImageView.tag}"
        }
    }
}
