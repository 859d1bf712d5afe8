/*
 * Throws IllegalArgumentException naming the given class when item is null.
 */
package com.alrerex.giftwishes.utils

object ExceptionUtils {

    fun <T> checkNull(item: Any?, clazz: Class<T>) {
        item?:
            throw IllegalArgumentException(clazz.name + "is null!")
    }

}
