package com.quanevo.bfg.placeholder.videoAds

import com.quanevo.bfg.placeholder.billing.ActivityObserver

/** Follows the activity lifecycle for video ads; this build shows none, so it keeps every default. */
class VideoAdsManager : ActivityObserver()
