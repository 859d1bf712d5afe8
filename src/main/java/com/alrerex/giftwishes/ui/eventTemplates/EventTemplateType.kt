/*
 * Tells template rows apart from the trailing add-your-own row. The adapter uses each ordinal as
 * its view type.
 */
package com.alrerex.giftwishes.ui.eventTemplates

enum class EventTemplateType {
    TYPE_TEMPLATE,
    TYPE_ADD_OWN
}
