// Stand-in for BidMachine SDK rendering internals: called members only, no ad rendering.
package io.bidmachine.rendering.model

enum class AnimationEventType { APPEAR, DISAPPEAR }

/** How an element or phase animates. */
class AnimationParams(val durationMs: Long = 300L)
