package c.a

/**
 * A read-only view of an array as a collection, so arrayListOf can copy the varargs in one step.
 * isVarargs lets toArray hand back the array itself when it already is an Object[].
 */
class ArrayAsCollection<T>(val values: Array<out T>, val isVarargs: Boolean) : Collection<T> {
    override val size: Int get() = values.size
    override fun isEmpty(): Boolean = values.isEmpty()
    override fun contains(element: T): Boolean = values.contains(element)
    override fun containsAll(elements: Collection<T>): Boolean = elements.all { contains(it) }
    override fun iterator(): Iterator<T> = values.iterator()
    @Suppress("UNCHECKED_CAST")
    fun toArray(): Array<Any?> = copyToArray(values as Array<Any?>, isVarargs)
}
