/*
 * Binds a list of promotions to rows that show a title and a downloaded image, and passes a tapped
 * row's promotion to the callback given at construction. onCreateViewHolder inflates the rows, and
 * onBindViewHolder fills them and attaches the click listener built by onPromotionSelected.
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
import com.rallato.pool.sdk.model.configuration.Promotion

class PromotionRecyclerViewAdapter(private val promotions: List<Promotion>, private val promotionSelectedLambda: (Promotion) -> Unit
) : RecyclerView.Adapter<PromotionRecyclerViewAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_promotion, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = promotions[position]
        holder.titleTextView.text = item.title

        holder.view.setOnClickListener(onPromotionSelected(item))

        // Clearing the image first stops a reused holder from keeping the picture of the item it
        // showed before.
        holder.promotionImageView.setImageResource(android.R.color.transparent)
        DataManager.downloadImage(item.imageUrl, holder.promotionImageView)
    }

    /**
     * Wraps the callback in a click listener that captures this row's promotion, so each tap
     * reports the item bound at that position.
     */
    private fun onPromotionSelected(promotion: Promotion) : (View) -> Unit {
        return {
            promotionSelectedLambda(promotion)
        }
    }

    override fun getItemCount(): Int = promotions.size

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.title_textview)
        val promotionImageView: ImageView = view.findViewById(R.id.promotion_imageview)

        override fun toString(): String {
            return super.toString() + " " + titleTextView.text + " " + promotionImageView.tag
        }
    }
}
