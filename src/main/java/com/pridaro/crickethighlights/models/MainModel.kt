/*
 * Holds one home section's name and its integer type, by default 0.
 */
package com.pridaro.crickethighlights.models

data class MainModel(var name: String = "", var type: Int = 0)
