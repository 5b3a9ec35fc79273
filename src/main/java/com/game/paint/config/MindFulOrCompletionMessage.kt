package com.game.paint.config

/** Texts shown in turn on the painting loading page and on the completion page. */
data class MindFulOrCompletionMessage(
    var loadingTexts: List<String>? = null,
    var completionTexts: List<String>? = null
)
