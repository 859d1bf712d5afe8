/*
 * Four size categories: shoe, dress, pant and top.
 */
package com.alrerex.giftwishes.ui.giftCreation

enum class SizeType { SHOE, DRESS, PANT, TOP }
