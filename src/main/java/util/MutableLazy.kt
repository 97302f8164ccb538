/*
 * A property delegate that calls its initializer on the first read unless a value was assigned
 * first; after either, reads return the stored value.
 */
package util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A lazily initialised property (or local) that can also be assigned. */
fun <T> mutableLazy(initializer: () -> T): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
    // This flag, not a null check, marks a value as present, so a stored null stays and the
    // initializer runs at most once.
    private var initialized = false
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (!initialized) {
            value = initializer()
            initialized = true
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        initialized = true
    }
}
