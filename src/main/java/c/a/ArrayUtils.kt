package c.a

import java.util.Arrays

/**
 * Delegates to copyToArrayOfAny; z allows returning the input array itself instead of a copy.
 */
fun copyToArray(os: Array<Any?>, z: Boolean) = copyToArrayOfAny(os, z)

/**
 * 返回空集合
 */
fun <T> emptyList(): List<T> {
    return EmptyList
}

/**
 * return ArrayList
 */
fun <T> arrayListOf(vararg elements: T) =
        if (elements.isEmpty()) {
            ArrayList<T>()
        } else {

            ArrayList(ArrayAsCollection(elements, true))
        }

/**
 * For an empty collection this gives 0..-1, which is an empty range.
 */
fun Collection<*>.indices(): IntRange = IntRange(0, this.size - 1)

private fun <T> copyToArrayOfAny(os: Array<T>, z: Boolean): Array<Any?> {
    // Only an array whose runtime type is exactly Object[] is returned as is; any other array is
    // copied into a new Object[] of the same size.
    if (z && os.javaClass == Array<Any>::class.java) {
        return os as Array<Any?>
    } else {
        return Arrays.copyOf(os, os.size, Array<Any?>::class.java)
    }
}
