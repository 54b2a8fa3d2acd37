/*
 * Starts the home screen under Robolectric on the JSON database file and checks each section row:
 * its view type, banner, sliding pager, seven-video cap, view-more button and screen, category
 * pager and loading dialogs. Reads are posted to the main looper, so the helpers idle it before
 * reading views.
 */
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

// The home and view more screens, as the app starts them, on stubs/database.json
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Posted reads and delayed slides run only when a test idles or advances this looper.
     */
    private val looper = shadowOf(Looper.getMainLooper())

    // The screen's list once the data came
    private fun shownList(activity: Activity): RecyclerView {
        looper.idle()
        // setContentView made the RecyclerView the content frame's only child, so child 0 is the
        // list.
        return activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
    }

    private fun home() = shownList(Robolectric.setupActivity(MainActivity::class.java))

    /**
     * findViewHolderForAdapterPosition finds only laid-out rows, so the !! throws for a row off
     * screen.
     */
    private fun row(position: Int, home: RecyclerView = home()): View = home.findViewHolderForAdapterPosition(position)!!.itemView

    // Binds the rows again, as on a data refresh
    private fun rebind(home: RecyclerView) = home.also { it.adapter!!.notifyDataSetChanged(); looper.idle() }

    @Test
    fun homeShowsARowOfItsTypeForEachSection() {
        val home = home()
        val names = (home.adapter as MainAdapter).data.map { it.name }
        // The names come in the database's key order, which the children getter sorts with integer
        // keys first.
        assertEquals(listOf("Sponsored", "Top Highlights", "Latest Videos", "Teams", "World Cup Archive"), names)
        // type 4 is unknown to the adapter: a video row
        assertEquals(listOf(0, 1, 2, 3, 2), (0..4).map { home.findViewHolderForAdapterPosition(it)!!.itemViewType })
    }

    @Test
    fun bannerHoldsTheAdView() {
        // one, also when bound again
        val banner = row(0, rebind(home())).findViewById<ViewGroup>(R.id.banner_container)
        // There is exactly one child after a rebind, so binding again must not add a second
        // AdView.
        assertEquals(1, banner.childCount)
        assertTrue(banner.getChildAt(0) is AdView)
    }

    @Test
    fun sliderShowsTheVideosAndSlidesAfterFiveSeconds() {
        var slider = row(1).findViewById<ViewPager2>(R.id.main_viewPager)
        val titles = (slider.adapter as ViewPagerAdapter).data.map { it.title }.toSet()
        assertEquals(setOf("Last-ball six wins the final", "Hat-trick in the powerplay", "Record opening stand"), titles)
        // Advancing the clock five seconds must move the pager off page 0.
        looper.idleFor(Duration.ofSeconds(5))
        assertNotEquals(0, slider.currentItem)
        // from the last page back to the first
        val home = home()
        slider = row(1, home).findViewById(R.id.main_viewPager)
        // Page 2 is the last of the three titles; sliding from it must move to another page.
        slider.setCurrentItem(2, false)
        looper.idleFor(Duration.ofSeconds(5))
        assertNotEquals(2, slider.currentItem)
        // bound again, it keeps one timer
        val timers = { Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") } }
        val before = timers()
        rebind(home)
        // This gives a started or cancelled timer thread time to show in the thread list.
        Thread.sleep(200)
        assertEquals(before, timers())
    }

    @Test
    fun rowShowsAtMostSevenVideos() {
        // Latest Videos has 9 videos, as the view-more check shows, and the row caps them at 7.
        assertEquals(7, row(2).findViewById<RecyclerView>(R.id.second_recyclerView).adapter!!.itemCount)
    }

    @Test
    fun viewMoreOpensTheSectionsScreenOnceWithinASecond() {
        val button = row(2).findViewById<View>(R.id.viewMoreBtn)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // This advances the clock so the first click does not fall within a second of anything
        // before it.
        SystemClock.sleep(2000)
        button.performClick()
        val intent = app.nextStartedActivity
        assertEquals(ViewMoreActivity::class.java.name, intent.component!!.className)
        button.performClick()
        // The second click, at the same clock time, must start nothing.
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
        val home = home()
        // A path to a missing node gives a null value, so the snapshot has no children and the row
        // has no items.
        assertEquals(0, row(4, home).findViewById<RecyclerView>(R.id.second_recyclerView).adapter!!.itemCount)
        // and when a read fails
        System.setProperty("firebase.database", "none")
        rebind(home)
        System.clearProperty("firebase.database")
        // Every dialog shown across both loads counts, and none may still be showing.
        assertEquals(8, ShadowDialog.getShownDialogs().size)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}
