/*
 * Keeps a most-recent-first list of map locations in shared preferences as Gson JSON. It loads the
 * list once at construction and rewrites the whole list after every add or clear.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.LinkedList

class LocationHistory(private val mContext: Context) {
    /**
     * The type token lets Gson rebuild a LinkedList of MapLocation instead of a list of raw maps.
     */
    private val mLocationListType = object : TypeToken<LinkedList<MapLocation>>() {}.type
    private var mLocations: LinkedList<MapLocation> = LinkedList()
    val locations: List<MapLocation>
        get() = mLocations

    init {
        val prefs = mContext.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
        prefs.getString(LOCATION_HISTORY_KEY, null)?.let {
            mLocations = Gson().fromJson(it, mLocationListType)
        }
    }

    fun add(location: MapLocation) {
        // Removing an equal entry before pushing moves a repeated location to the front rather
        // than storing it twice; equality is whatever MapLocation defines.
        if (mLocations.contains(location)) {
            mLocations.remove(location)
        }
        mLocations.push(location)
        save()
    }

    fun clear() {
        mLocations.clear()
        save()
    }

    private fun save() {
        val locationsAsJson = Gson().toJson(mLocations, mLocationListType)
        val prefs = mContext.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(LOCATION_HISTORY_KEY, locationsAsJson)
        editor.apply()
    }
}
