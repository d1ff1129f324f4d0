/*
 * Keeps the whole cookbook list as one Gson JSON string in SpUtils under "cookbook"; each change
 * loads the full list, edits it in memory and writes the whole list back.
 */
package app.ui.core.cookbook

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.util.core.SpUtils

object CookbookStore {
    @JvmStatic
    fun loadCookbooks(): ArrayList<Cookbook> {
        val json = SpUtils.getString("cookbook")
        // A missing or empty value gives an empty list instead of being parsed.
        if (TextUtils.isEmpty(json)) return ArrayList()
        val type = object : TypeToken<List<Cookbook>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun saveCookbooks(cookbooks: List<Cookbook>) {
        if (cookbooks.isEmpty()) {
            // An empty list is stored as an empty string, which loadCookbooks reads back as an
            // empty list.
            SpUtils.putString("cookbook", "")
        } else {
            SpUtils.putString("cookbook", Gson().toJson(cookbooks))
        }
    }

    /**
     * Removes every entry that shares the id; if none matches, the list is written back unchanged.
     */
    fun removeCookbook(cookbook: Cookbook) {
        val cookbooks = loadCookbooks()
        val iterator = cookbooks.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == cookbook.id) {
                iterator.remove()
            }
        }
        saveCookbooks(cookbooks)
    }

    fun addCookbook(cookbook: Cookbook) {
        val cookbooks = loadCookbooks()
        val iterator = cookbooks.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == cookbook.id) {
                iterator.remove()
            }
        }
        // Appended last after entries with the same id are dropped, so adding an existing id moves
        // it to the end.
        cookbooks.add(cookbook)
        saveCookbooks(cookbooks)
    }

    fun updateCookbook(cookbook: Cookbook) {
        val cookbooks = loadCookbooks()
        // Replaces matching entries in place and keeps the order; with no match nothing is added.
        for (i in cookbooks.indices) {
            if (cookbooks[i].id == cookbook.id) {
                cookbooks[i] = cookbook
            }
        }
        saveCookbooks(cookbooks)
    }
}
