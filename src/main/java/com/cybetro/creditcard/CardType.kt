/*
 * Describes one card brand: a pattern that findCardType matches against a number's first four
 * digits, a CVV length and digit ranges. Equality and hash use only the name, so same-named types
 * collide in sets and maps.
 */
package com.cybetro.creditcard

import java.util.regex.Pattern

class CardType {
    var pattern: Pattern? = null
    var name = ""
    var cvvLength = 3
    val ranges = mutableListOf<Pair<Int, Int>>()
    /**
     * Taken from the second value of the last range; a type without ranges reports 0.
     */
    val length get() = ranges.lastOrNull()?.second ?: 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as CardType

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String {
        return "CardType(name='$name', cvsLength=$cvvLength, length=$length)"
    }

}
