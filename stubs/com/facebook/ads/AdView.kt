// Stand-in for Meta Audience Network's banner (an ad service, not rebuilt): a plain view that loads no ad.
package com.facebook.ads

import android.content.Context
import android.view.View

enum class AdSize { BANNER_HEIGHT_50 }

class AdView(context: Context, placementId: String, adSize: AdSize) : View(context) {
    /**
     * Does nothing here, unlike the real banner, which requests an ad.
     */
    fun loadAd() {}

    fun destroy() {}
}
