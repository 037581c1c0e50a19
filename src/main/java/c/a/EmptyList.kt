package c.a

/**
 * The one shared empty, read-only list that emptyList() returns.
 */
object EmptyList : List<Nothing>, RandomAccess, java.io.Serializable {
    override val size: Int get() = 0
    override fun isEmpty(): Boolean = true
    override fun contains(element: Nothing): Boolean = false
    override fun containsAll(elements: Collection<Nothing>): Boolean = elements.isEmpty()
    override fun get(index: Int): Nothing = throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")
    override fun indexOf(element: Nothing): Int = -1
    override fun lastIndexOf(element: Nothing): Int = -1
    override fun iterator(): Iterator<Nothing> = kotlin.collections.emptyList<Nothing>().iterator()
    override fun listIterator(): ListIterator<Nothing> = kotlin.collections.emptyList<Nothing>().listIterator()
    override fun listIterator(index: Int): ListIterator<Nothing> = kotlin.collections.emptyList<Nothing>().listIterator(index)
    override fun subList(fromIndex: Int, toIndex: Int): List<Nothing> = this
    override fun equals(other: Any?): Boolean = other is List<*> && other.isEmpty()
    override fun hashCode(): Int = 1
    override fun toString(): String = "[]"
}
