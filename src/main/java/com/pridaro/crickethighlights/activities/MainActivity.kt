/*
 * Lists the sections stored under the database node "Main", reading each child into a MainModel
 * for MainAdapter. The list and adapter start empty and go on screen first. A single read then
 * fills that same list and notifies the adapter, so rows appear only once the data came.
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
import com.pridaro.crickethighlights.adapters.MainAdapter
import com.pridaro.crickethighlights.models.MainModel

// The home screen: one row per section of the database node "Main"
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mainList = ArrayList<MainModel>()
        val mainAdapter = MainAdapter(this, mainList)
        val mainRecyclerView = RecyclerView(this)
        mainRecyclerView.layoutManager = LinearLayoutManager(this)
        mainRecyclerView.adapter = mainAdapter
        setContentView(mainRecyclerView)

        Firebase.database.reference.child("Main").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // mapTo appends, in the snapshot's child order, to the list the adapter already
                // holds; a child that reads as null makes the !! throw.
                snapshot.children.mapTo(mainList) { it.getValue(MainModel::class.java)!! }
                mainAdapter.notifyDataSetChanged()
            }

            // A failed read leaves the list empty.
            override fun onCancelled(error: DatabaseError) {}
        })
    }
}
