/*
 * Shows video titles as padded TextViews, at most limit of them. The class is open so
 * ViewPagerAdapter can swap the item view while keeping this binding and count.
 */
package com.pridaro.crickethighlights.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridaro.crickethighlights.models.VideoModel

// The titles of at most `limit` videos of the list
open class RecyclerAdapter(var context: Context, var data: List<VideoModel>, var limit: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(24, 24, 24, 24) }) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = data[position].title
    }

    /**
     * The cap: 9 videos with limit 7 give 7 rows, and 3 videos with limit 7 give 3.
     */
    override fun getItemCount() = minOf(data.size, limit)
}
