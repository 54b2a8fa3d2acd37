// Stand-in for the Firebase Realtime Database, client and server: the database is the JSON file named by
// the system property "firebase.database" (by default stubs/database.json), read at each event.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.File

class FirebaseDatabase {
    val reference = DatabaseReference(emptyList())
}

class DatabaseReference(private val path: List<String>) {
    fun child(pathString: String) = DatabaseReference(path + pathString.split("/"))

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        Handler(Looper.getMainLooper()).post {
            val root = try {
                JSONObject(File(System.getProperty("firebase.database", "stubs/database.json")).readText())
            } catch (e: Exception) {
                // A missing or unreadable file calls onCancelled here. Firebase calls it when the
                // server refuses the read.
                return@post listener.onCancelled(DatabaseError(e.toString()))
            }
            listener.onDataChange(DataSnapshot(path.fold<String, Any?>(root) { node, key -> (node as? JSONObject)?.opt(key) }))
        }
    }
}

class DataSnapshot(private val value: Any?) {
    // In Firebase's key order: integer keys first, by value, then the others
    val children: List<DataSnapshot>
        get() = (value as? JSONObject)?.let { node ->
            node.keys().asSequence().sortedWith(compareBy({ it.toLongOrNull() == null }, { it.toLongOrNull() }, { it }))
                .map { DataSnapshot(node.get(it)) }.toList()
        } ?: emptyList()

    fun <T> getValue(valueType: Class<T>): T? {
        val node = value as? JSONObject ?: return null
        val model = valueType.getDeclaredConstructor().newInstance()
        for (field in valueType.declaredFields.filter { node.has(it.name) }) {
            field.isAccessible = true
            field.set(model, if (field.type == Int::class.java) node.getInt(field.name) else node.get(field.name))
        }
        return model
    }
}

class DatabaseError(val message: String)

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
