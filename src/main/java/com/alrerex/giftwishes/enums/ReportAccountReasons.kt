package com.alrerex.giftwishes.enums

/**
 * Reasons for reporting an account. option is the number sent as report_option, in the order the
 * report dialog offers them.
 */
enum class ReportAccountReasons(val option: Int) {
    PERSONAL_ATTACKS(0),
    HARASSMENT_MESSAGE(1),
    RACISM(2)
}
