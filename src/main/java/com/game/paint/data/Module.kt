/*
 * Data class holding an id, a title, an optional image string, a list of PaintingTaskBrief and an
 * integer type taken from the companion constants; its methods derive an int flag and booleans
 * from that type.
 */
package com.game.paint.data

data class Module(
    var id: String = "",

    var title: String = "",

    var moduleType: Int = TYPE_NONE,

    var moduleImage: String? = null,

    var items: List<PaintingTaskBrief> = emptyList(),

    ) {
    companion object {

        /**
         * This is the default when no type is given, and it differs from TYPE_DEFAULT, which is 0.
         */
        const val TYPE_NONE = -1
        const val TYPE_DEFAULT = 0
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
        const val TYPE_FIVE = 5
        const val TYPE_SIX = 6
        const val TYPE_EIGHT = 8
        const val TYPE_NINE = 9
        const val TYPE_TEN = 10
        const val TYPE_ELEVEN = 11

        const val TYPE_LARGE = 10*1000
    }

    /**
     * Returns Int.MIN_VALUE, which has only the sign bit set, for type 4, and 0 for every other
     * type.
     */
    fun getDisplayFlags(): Int {
        return if (moduleType == TYPE_FOUR) {
            Int.MIN_VALUE
        } else {
            0
        }
    }

    val isTypeTen: Boolean
        get() = moduleType == TYPE_TEN
    val isTypeEight: Boolean
        get() = moduleType == TYPE_EIGHT

    /**
     * Only types 0, 3, 4 and 5 return true, so for example 10000, -1 and 8 all give false; the
     * TYPE_LARGE branch gives the same result as else.
     */
    fun isCompactType(): Boolean {
        return when (moduleType) {
            TYPE_LARGE -> false
            TYPE_DEFAULT,
            TYPE_THREE,
            TYPE_FOUR,
            TYPE_FIVE -> true
            else -> false
        }
    }

}
