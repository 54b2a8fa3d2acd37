package com.pridaro.crickethighlights

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.ads.AdView
import com.pridaro.crickethighlights.activities.MainActivity
import com.pridaro.crickethighlights.activities.ViewMoreActivity
import com.pridaro.crickethighlights.adapters.CategoryAdapter
import com.pridaro.crickethighlights.adapters.MainAdapter
import com.pridaro.crickethighlights.adapters.ViewPagerAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// The jobs of the home screen and "view more", as the app starts them, on stubs/database.json
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val looper = shadowOf(Looper.getMainLooper())

    // The screen's list once the data came
    private fun shownList(activity: Activity): RecyclerView {
        looper.idle()
        return activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
    }

    private fun home() = shownList(Robolectric.setupActivity(MainActivity::class.java))

    private fun row(position: Int): View = home().findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun homeShowsARowOfItsTypeForEachSection() {
        val home = home()
        val names = (home.adapter as MainAdapter).data.map { it.name }
        assertEquals(listOf("Sponsored", "Top Highlights", "Latest Videos", "Teams", "World Cup Archive"), names)
        // type 4 is unknown to the adapter: a video row
        assertEquals(listOf(0, 1, 2, 3, 2), (0..4).map { home.findViewHolderForAdapterPosition(it)!!.itemViewType })
    }

    @Test
    fun bannerHoldsTheAdView() {
        assertTrue(row(0).findViewById<ViewGroup>(R.id.banner_container).getChildAt(0) is AdView)
    }

    @Test
    fun sliderShowsTheVideosAndSlidesAfterFiveSeconds() {
        var slider = row(1).findViewById<ViewPager2>(R.id.main_viewPager)
        val titles = (slider.adapter as ViewPagerAdapter).data.map { it.title }.toSet()
        assertEquals(setOf("Last-ball six wins the final", "Hat-trick in the powerplay", "Record opening stand"), titles)
        looper.idleFor(Duration.ofSeconds(5))
        assertNotEquals(0, slider.currentItem)
        // from the last page back to the first
        slider = row(1).findViewById(R.id.main_viewPager)
        slider.setCurrentItem(2, false)
        looper.idleFor(Duration.ofSeconds(5))
        assertNotEquals(2, slider.currentItem)
    }

    @Test
    fun rowShowsAtMostSevenVideos() {
        assertEquals(7, row(2).findViewById<RecyclerView>(R.id.second_recyclerView).adapter!!.itemCount)
    }

    @Test
    fun viewMoreOpensTheSectionsScreenOnceWithinASecond() {
        val button = row(2).findViewById<View>(R.id.viewMoreBtn)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        SystemClock.sleep(2000)
        button.performClick()
        val intent = app.nextStartedActivity
        assertEquals(ViewMoreActivity::class.java.name, intent.component!!.className)
        button.performClick()
        assertNull(app.nextStartedActivity)
        // the screen it opens lists every video of the section
        val activity = Robolectric.buildActivity(ViewMoreActivity::class.java, intent).setup().get()
        assertEquals(9, shownList(activity).adapter!!.itemCount)
        assertEquals("Latest Videos", activity.title)
    }

    @Test
    fun categoryPagerShowsTheCategories() {
        val pager = row(3).findViewById<ViewPager2>(R.id.categoryViewPager)
        assertEquals(setOf("India", "Australia", "England"), (pager.adapter as CategoryAdapter).data.map { it.name }.toSet())
    }

    @Test
    fun loadingDialogsGoOnceTheDataCame() {
        // "World Cup Archive" has no node: an empty row, and its dialog goes too
        assertEquals(0, row(4).findViewById<RecyclerView>(R.id.second_recyclerView).adapter!!.itemCount)
        assertEquals(4, ShadowDialog.getShownDialogs().size)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}
