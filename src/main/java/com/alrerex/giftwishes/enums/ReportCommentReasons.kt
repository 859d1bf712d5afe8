package com.alrerex.giftwishes.enums

/**
 * Reasons for reporting a comment. option is the number sent as report_option, in the order the
 * report dialogs offer them.
 */
enum class ReportCommentReasons(val option: Int) {
    SPAM(0),
    NUDITY(1),
    HATE_SPEECH(2),
    BULLYING(3),
    DONT_LIKE_IT(4)
}
