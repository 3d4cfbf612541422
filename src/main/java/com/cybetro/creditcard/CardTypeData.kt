/*
 * Parses the card type table from assets into CardType objects and keeps them in one shared,
 * process-wide list. Each entry supplies a name, a compiled pattern, a CVV length and a list of
 * number pairs.
 */
package com.cybetro.creditcard

import android.content.Context
import java.util.regex.Pattern
import org.json.JSONArray

/**
 * The card types the form knows, read once from assets/card_types.json: for each, its name, the
 * pattern its first four digits match, its CVV length and the digit blocks of its number (the
 * last block ends at the number's length).
 */
class CardTypeData private constructor() {
    val cardTypes = mutableListOf<CardType>()

    @Synchronized
    fun load(context: Context) {
        // The list is filled once per process, so later calls return at once, even with another
        // context.
        if (cardTypes.isNotEmpty()) return

        // A missing key or a value of the wrong type throws JSONException to the caller.
        val items = JSONArray(context.assets.open("card_types.json").bufferedReader().use { it.readText() })
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            cardTypes.add(CardType().apply {
                name = item.getString("name")
                pattern = Pattern.compile(item.getString("pattern"))
                cvvLength = item.getInt("cvvLength")
                val blocks = item.getJSONArray("ranges")
                for (j in 0 until blocks.length()) {
                    // Each block is a two-element array, and its first and second values become
                    // the Pair; [4, 8], for example, gives Pair(4, 8).
                    ranges.add(Pair(blocks.getJSONArray(j).getInt(0), blocks.getJSONArray(j).getInt(1)))
                }
            })
        }
    }


    companion object {
        val instance = CardTypeData()
    }
}
