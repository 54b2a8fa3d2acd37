/*
 * Shows one category name per page, each page inflated from R.layout.viewpager_model, the same
 * layout ViewPagerAdapter uses.
 */
package com.pridaro.crickethighlights.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridaro.crickethighlights.R
import com.pridaro.crickethighlights.models.CategoryModel

class CategoryAdapter(var context: Context, var data: List<CategoryModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout's root must be a TextView, since onBindViewHolder casts the item view to one;
        // attachToRoot is false so the RecyclerView itself adds the view.
        val view = LayoutInflater.from(context).inflate(R.layout.viewpager_model, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = data[position].name
    }

    override fun getItemCount() = data.size
}
