/*
 * Immutable wrapper around one TimerState, whose toString prints a fixed label.
 */
package app.main.core.app.timer

import app.main.core.app.TimerState

// 時間ホルダーのデータクラス
data class TimerStateHolder(
    val state: TimerState
) {
    override fun toString(): String = "YTRENDJTGJI(state=$state)"
}
