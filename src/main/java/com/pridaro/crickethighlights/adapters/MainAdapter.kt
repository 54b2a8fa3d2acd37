/*
 * Builds a vertical home feed in which each MainModel row is shown as one of four layouts, picked
 * by its type field: a banner ad, an auto-advancing carousel, a horizontal video list or a
 * category pager. getItemViewType maps the type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder casts the holder and calls its setData. Each content holder shows a
 * non-cancelable loading dialog and reads the Firebase node named by the row's name once. It then
 * fills a list its child adapter already holds, shuffles that list and notifies the adapter.
 * Nothing is cached, so every bind of a row starts a new read.
 */
package com.pridaro.crickethighlights.adapters

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.pridaro.crickethighlights.R
import com.pridaro.crickethighlights.activities.ViewMoreActivity
import com.pridaro.crickethighlights.models.CategoryModel
import com.pridaro.crickethighlights.models.MainModel
import com.pridaro.crickethighlights.models.VideoModel
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

/**
 * context is used to inflate layouts, build dialogs and ads and start activities; data is read by
 * adapter position, so its size is the item count.
 */
class MainAdapter(var context: Context, var data: List<MainModel> ):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val PRIMARY_TYPE_VIEW = 0
        const val FIRST_TYPE_VIEW = 1
        const val SECOND_TYPE_VIEW = 2
        const val THIRD_TYPE_VIEW = 3
    }

    /**
     * Types 0, 1 and 3 map to their own layouts; every other value, such as 2 or 7, falls to the
     * horizontal list layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position].type) {
            0 -> PRIMARY_TYPE_VIEW
            1 -> FIRST_TYPE_VIEW
            3 -> THIRD_TYPE_VIEW
            else-> SECOND_TYPE_VIEW
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Each layout is inflated without attaching it to parent (false), because RecyclerView
        // attaches item views itself.
        return when (viewType) {
            PRIMARY_TYPE_VIEW -> {
                val adView = LayoutInflater.from(context).inflate(R.layout.banner_layout, parent, false)
                AdViewHolder(adView)
            }
            FIRST_TYPE_VIEW -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.main_actvity_model_viewpager, parent, false)
                ViewPagerViewHolder(view)
            }
            SECOND_TYPE_VIEW -> {
                val secondView = LayoutInflater.from(context)
                    .inflate(R.layout.main_activity_model_recycler, parent, false)
                SecondViewHolder(secondView)
            }
            THIRD_TYPE_VIEW  -> {
                val thirdView = LayoutInflater.from(context)
                    .inflate(R.layout.category_item_model, parent, false)
                CategoryViewHolder(thirdView)
            }
            else-> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.viewpager_model, parent, false)
                ViewPagerViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is computed again here, so each cast below matches the holder class that
        // onCreateViewHolder built for that same type.
        when (getItemViewType(position)) {
            PRIMARY_TYPE_VIEW -> {
                // A new banner AdView is created on every bind, including rebinds of a recycled
                // holder.
                val adView = AdView(context, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)
                val adContainer =
                    holder.itemView.findViewById<LinearLayout>(R.id.banner_container)
                // Destroys the ad left from this holder's previous bind and empties the container,
                // so it holds only the newly added ad.
                adContainer.run { (getChildAt(0) as AdView?)?.destroy(); removeAllViews() }
                adContainer.addView(adView)
                adView.loadAd()
            }
            FIRST_TYPE_VIEW -> {
                (holder as ViewPagerViewHolder).setData(data[position])

            }
            SECOND_TYPE_VIEW -> {
                (holder as SecondViewHolder).setData(data[position])
            }
            THIRD_TYPE_VIEW -> {
                (holder as CategoryViewHolder).setData(data[position])
            }
        }
    }
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Carousel row whose pages come from the Firebase node named by the row and which advances on
     * its own.
     */
    inner class ViewPagerViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Replaced with a new list on each setData; autoSlide reads its size to decide when to
         * wrap.
         */
        var imageList: MutableList<VideoModel>? = null
        private val viewPager: ViewPager2
        /**
         * Holds the timer from the last autoSlide call so a rebind can cancel it before starting
         * another.
         */
        private var slideTimer: Timer? = null

        init {
            viewPager = itemView.findViewById<ViewPager2>(R.id.main_viewPager)
        }

        /**
         * itemModel must not be null; the !! on its name throws otherwise.
         */
        fun setData(itemModel: MainModel?) {
            val text = itemView.findViewById<TextView>(R.id.viewPageTitleChange)
            text.text = itemModel!!.name
           imageList = ArrayList()
           val databaseReference: DatabaseReference =
               Firebase.database.reference.child(itemModel.name)

            val dialog = Dialog(context)
            dialog.setContentView(R.layout.dialog_loading)
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.setCancelable(false)
            dialog.show()

            // The adapter gets the same list object the listener fills later, so
            // notifyDataSetChanged is enough to show the loaded items.
            val adapter = ViewPagerAdapter(context, imageList!!)
            // A single-value listener fires once with the whole node; every child becomes a
            // VideoModel, and a child that converts to null throws on the !!.
            databaseReference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (model in dataSnapshot.children) {
                        imageList!!.add(
                            model.getValue(
                                VideoModel::class.java
                            )!!
                        )
                    }
                    dialog.dismiss()
                    // The order is shuffled, so the carousel shows the items in a different order
                    // after each load.
                    Collections.shuffle(imageList!!)
                    adapter.notifyDataSetChanged()
                }

                // On a failed read only the dialog is closed, and the carousel stays empty.
                override fun onCancelled(databaseError: DatabaseError) { dialog.dismiss() }
            })
            viewPager.adapter = adapter
            viewPager.clipToPadding = false
            viewPager.clipChildren = false
            // With clipping off and three pages kept offscreen, the neighbouring pages stay built
            // and can draw beside the current one.
            viewPager.offscreenPageLimit = 3
            val compositePageTransformer = CompositePageTransformer()
            // The scale depends on the distance from the centre: position 0 gives 1.0, ±0.5 gives
            // 0.925 and ±1 gives 0.85.
            compositePageTransformer.addTransformer { page: View, position: Float ->
                val r = 1 - abs(position)
                page.scaleY = 0.85f + r * 0.15f
            }
            viewPager.setPageTransformer(compositePageTransformer)
            autoSlide()
        }

        // Moves to the next page periodically, wrapping back to the first one at the end
        private fun autoSlide() {

            // The Handler is bound to the thread that runs setData, so the runnable changes the
            // ViewPager2 there and not on the Timer's thread.
            val handler = Handler()
            val runnable = Runnable {
                // This wraps at the end. With 4 items (indexes 0 to 3), being on index 3 moves to
                // 0, and any other index moves one page forward.
                if (viewPager.currentItem == imageList!!.size - 1) {
                    viewPager.setCurrentItem(0)
                } else {
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                }
            }
            // The runnable is posted once after 5000 ms, and the timer below also posts it at 5000
            // ms and then every 7000 ms, for example at 5 s, 12 s and 19 s.
            handler.postDelayed(runnable, 5000)
            val timer = Timer()
            // The previous timer is cancelled before the new one is stored, so a recycled holder
            // that is bound again keeps only one timer.
            slideTimer?.cancel()
            slideTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    handler.post(runnable)
                }
            }, 5000, 7000)
        }

    }
    /**
     * Row with a title, a view-more button and a horizontal list filled from the Firebase node
     * named by the row.
     */
    inner class SecondViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
        fun setData(itemModel: MainModel?) {
            val secondRecyclerView : RecyclerView
            val viewMoreButton : ImageView
            viewMoreButton = itemView.findViewById<ImageView>(R.id.viewMoreBtn)
            val text = itemView.findViewById<TextView>(R.id.title_change)
            // This is local and captured by the click lambda, so it resets to 0 on each bind and
            // the first click always passes.
            var lastClickTimeViewMore: Long = 0
            text.text = itemModel!!.name
            viewMoreButton.setOnClickListener {
                // mis - clicking prevention using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - lastClickTimeViewMore < 1000){
                    return@setOnClickListener
                }
                lastClickTimeViewMore = SystemClock.elapsedRealtime()
                val intent = Intent(context, ViewMoreActivity::class.java )
                // ViewMoreActivity gets the row name under the "mainTitle" extra.
                intent.putExtra("mainTitle",itemModel.name)
                context.startActivity(intent)
            }
            val recyclerDataArrayList: MutableList<VideoModel> = ArrayList()

            val recyclerDialog = Dialog(context)
            recyclerDialog.setContentView(R.layout.dialog_loading)
            recyclerDialog.window!!.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            recyclerDialog.setCancelable(false)
            recyclerDialog.show()


           secondRecyclerView = itemView.findViewById<RecyclerView>(R.id.second_recyclerView)
            val linearLayoutManager2 = LinearLayoutManager(context)
            linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL)
            // recyclerDataArrayList is shared with this adapter and filled in place by the
            // listener below.
            val recyclerAdapter = RecyclerAdapter(context, recyclerDataArrayList,7)
            val databaseReference2: DatabaseReference = Firebase.database.reference.child(itemModel.name)

            databaseReference2.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    for (dataSnapshot in snapshot.children) {
                        val model = dataSnapshot.getValue(VideoModel::class.java)
                        // Each item is inserted at the front, which reverses the node order, but
                        // the shuffle that follows sets the final order anyway.
                        recyclerDataArrayList.add(0, model!!)
                    }
                    recyclerDialog.dismiss()
                    Collections.shuffle(recyclerDataArrayList)
                    recyclerAdapter.notifyDataSetChanged()
                }

                // A failed read closes the dialog and leaves the list empty.
                override fun onCancelled(error: DatabaseError) { recyclerDialog.dismiss() }
            })
            secondRecyclerView.setLayoutManager(linearLayoutManager2)
            secondRecyclerView.setAdapter(recyclerAdapter)
        }
    }

    /**
     * Category row that shows CategoryModel pages from the Firebase node named by the row, in a
     * pager with margins and no automatic sliding.
     */
    inner class CategoryViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {

        fun setData(itemModel: MainModel?) {
            val categoryViewPager: ViewPager2
            val categoryDataArrayList: MutableList<CategoryModel> = ArrayList()
            val categoryTextChange = itemView.findViewById<TextView>(R.id.categoryTitleTextChange)
            // itemModel must not be null; the !! throws otherwise.
            categoryTextChange.text = itemModel!!.name

            val categoryDialog = Dialog(context)
            categoryDialog.setContentView(R.layout.dialog_loading)
            categoryDialog.window!!.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            categoryDialog.setCancelable(false)
            categoryDialog.show()

            categoryViewPager = itemView.findViewById<ViewPager2>(R.id.categoryViewPager)
            val categoryAdapter =
                CategoryAdapter(context, categoryDataArrayList)
            val databaseReference3: DatabaseReference = Firebase.database.reference.child(itemModel.name)

            // Every child becomes a CategoryModel; a child that converts to null throws on the !!.
            databaseReference3.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    for (snapshot1 in snapshot.children) {
                        val categoryModel = snapshot1.getValue(CategoryModel::class.java)
                        categoryDataArrayList.add(categoryModel!!)
                    }
                    categoryDialog.dismiss()
                    Collections.shuffle(categoryDataArrayList)
                    categoryAdapter.notifyDataSetChanged()
                }

                override fun onCancelled(error: DatabaseError) { categoryDialog.dismiss() }
            })
            categoryViewPager.setAdapter(categoryAdapter)
            categoryViewPager.setClipToPadding(false)
            categoryViewPager.setClipChildren(false)
            categoryViewPager.setOffscreenPageLimit(3)
            // ViewPager2's first child is its internal RecyclerView; turning off its overscroll
            // removes the edge effect at both ends.
            categoryViewPager.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER)
            val compositePageTransformer = CompositePageTransformer()
            // Pages are spaced 40 px apart, and the lambda that follows shrinks side pages to 85%
            // height at position ±1.
            compositePageTransformer.addTransformer(MarginPageTransformer(40))
            compositePageTransformer.addTransformer { page: View, position: Float ->
                val r = 1 - abs(position)
                page.scaleY = 0.85f + r * 0.15f
            }
            categoryViewPager.setPageTransformer(compositePageTransformer)
        }
    }

    /**
     * Holds only the banner layout; onBindViewHolder fills its banner_container on each bind.
     */
    inner class AdViewHolder (view: View): RecyclerView.ViewHolder(view)  {}
}
