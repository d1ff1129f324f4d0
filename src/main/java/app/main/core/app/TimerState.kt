/*
 * Seven immutable states. Countdown, Finished, Reset and Idle carry the total, while Running,
 * Paused and Stopped carry the remaining time; Idle's total defaults to 0.
 */
package app.main.core.app

/** The timer's state; remaining and total are seconds. */
sealed class TimerState {
    data class Idle(val total: Int = 0) : TimerState()
    data class Countdown(val total: Int) : TimerState()
    data class Running(val remaining: Int) : TimerState()
    data class Paused(val remaining: Int) : TimerState()
    data class Stopped(val remaining: Int) : TimerState()
    data class Finished(val total: Int) : TimerState()
    data class Reset(val total: Int) : TimerState()
}
