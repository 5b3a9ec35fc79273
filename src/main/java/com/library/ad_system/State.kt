package com.library.ad_system

/** States an ad space or ad unit reports to the ad-state logger. */
enum class State {
    Loading, Loaded, Failed, Shown, Close
}
