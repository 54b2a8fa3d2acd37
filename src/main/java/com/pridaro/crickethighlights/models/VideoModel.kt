/*
 * Holds one video's title; it stays empty when the object lacks it.
 */
package com.pridaro.crickethighlights.models

data class VideoModel(var title: String = "")
