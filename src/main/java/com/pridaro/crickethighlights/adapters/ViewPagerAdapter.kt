/*
 * Shows every video title as a page inflated from R.layout.viewpager_model. It reuses
 * RecyclerAdapter's binding and count with the limit at Int.MAX_VALUE, so the layout's root must
 * be a TextView.
 */
package com.pridaro.crickethighlights.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pridaro.crickethighlights.R
import com.pridaro.crickethighlights.models.VideoModel

class ViewPagerAdapter(context: Context, data: List<VideoModel>) :
    RecyclerAdapter(context, data, Int.MAX_VALUE) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.viewpager_model, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }
}
