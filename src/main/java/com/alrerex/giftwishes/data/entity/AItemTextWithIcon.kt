/*
 * Abstract base pairing a display title with an Int icon value.
 */
package com.alrerex.giftwishes.data.entity

abstract class AItemTextWithIcon {

    abstract val title: String

    abstract val icon: Int

}
