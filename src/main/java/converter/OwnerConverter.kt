package converter

import com.game.paint.data.Owner
import com.google.gson.Gson

/**
 * Room type converter of the task_owner column: an Owner is stored as its JSON text (the keys of
 * Owner's annotations); null stays NULL.
 */
class OwnerConverter {

    private val gson = Gson()

    fun serialize(owner: Owner?): String? = owner?.let { gson.toJson(it) }

    fun deserialize(text: String?): Owner? = if (text.isNullOrEmpty()) null else try {
        gson.fromJson(text, Owner::class.java)
    } catch (e: Exception) {
        null
    }
}
