/*
 * Lists every video of one section. The section's name arrives as the extra "mainTitle" and serves
 * both as the screen title and as the database key that is read. Like the home screen, it shows an
 * empty list first and fills it from one read.
 */
package com.pridaro.crickethighlights.activities

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.pridaro.crickethighlights.adapters.RecyclerAdapter
import com.pridaro.crickethighlights.models.VideoModel

// Every video of the section named by the extra "mainTitle"
class ViewMoreActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra must be present, else the !! throws before anything is shown.
        val mainTitle = intent.getStringExtra("mainTitle")!!
        title = mainTitle
        val videoList = ArrayList<VideoModel>()
        // Int.MAX_VALUE lifts the cap: with 9 videos, minOf(9, Int.MAX_VALUE) gives all 9, where a
        // limit of 7 would give 7.
        val recyclerAdapter = RecyclerAdapter(this, videoList, Int.MAX_VALUE)
        val viewMoreRecyclerView = RecyclerView(this)
        viewMoreRecyclerView.layoutManager = LinearLayoutManager(this)
        viewMoreRecyclerView.adapter = recyclerAdapter
        setContentView(viewMoreRecyclerView)

        Firebase.database.reference.child(mainTitle).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                snapshot.children.mapTo(videoList) { it.getValue(VideoModel::class.java)!! }
                recyclerAdapter.notifyDataSetChanged()
            }

            override fun onCancelled(error: DatabaseError) {}
        })
    }
}
