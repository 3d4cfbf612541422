package com.cybetro.realm

import android.app.Activity
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.realm.Realm
import java.io.File

object YRealm {
    /**
     * Z writes the zone offset as a sign and four digits with no colon.
     */
    val gson : Gson by lazy {  GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create() }

    fun getInstance(): Realm {
        return Realm.getDefaultInstance()
    }

    fun openRealm(): Realm {
        return getInstance().also { it.refresh() }
    }

    fun transact(execute: (Realm) -> Unit) {
        val realm = getInstance()
        // Nested calls join a transaction that is already open; only the outermost call begins and
        // commits it.
        val isActive = realm.isInTransaction
        if (!isActive)
            realm.beginTransaction()

        try {
            execute(realm)
        } catch (e: Throwable) {
            // A failed block leaves nothing half written and no transaction open behind it.
            if (!isActive) realm.cancelTransaction()
            throw e
        }

        if (!isActive) realm.commitTransaction()
    }


    fun transactOnMainThread(execute: (Realm) -> Unit) {
        // On the main thread the transaction runs at once; from another thread it is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) transact(execute)
        else Handler(Looper.getMainLooper()).post { transact(execute) }
    }


    fun backup(activity: Activity? = null, directory: File = Environment.getExternalStorageDirectory()): Boolean {
        return try {
            val realm = getInstance()
            val configuration = realm.configuration
            var fileName = configuration.realmFileName

            // write the file into the given directory
            val file = File(directory, fileName)
            // Any earlier copy with the same name is removed before the new one is written.
            if (file.exists()) file.delete()

            // Use realm copy to file
            realm.writeCopyTo(file)
            realm.close()

            // The toast is posted to the UI thread and shown only when an activity is passed.
            activity?.runOnUiThread { Toast.makeText(activity, "Realm copied", Toast.LENGTH_SHORT).show() }

            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
