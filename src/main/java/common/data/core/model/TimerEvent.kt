package common.data.core.model

/** Posted to end the timer service's foreground state. */
class TimerEvent
