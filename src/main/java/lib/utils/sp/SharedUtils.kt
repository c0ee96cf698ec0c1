package lib.utils.sp

import com.orhanobut.hawk.Hawk

/**
 * The app's key-value store. Every screen reads and writes the same store (Hawk, initialised by App),
 * so a value put under a key by one screen is what another reads under it. Objects are kept whole.
 */
object SharedUtils {

    @JvmStatic
    fun put(key: String, value: Any?): Boolean = Hawk.put(key, value)

    @JvmStatic
    fun <T> get(key: String, defaultValue: T): T = Hawk.get(key, defaultValue)

    @JvmStatic
    fun contains(key: String): Boolean = Hawk.contains(key)

    @JvmStatic
    fun delete(key: String): Boolean = Hawk.delete(key)
}
