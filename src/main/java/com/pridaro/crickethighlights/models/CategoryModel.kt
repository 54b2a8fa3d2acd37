/*
 * Holds one category's name; it stays empty when the object lacks it.
 */
package com.pridaro.crickethighlights.models

data class CategoryModel(var name: String = "")
