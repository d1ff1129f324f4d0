package app.core.data.local.model

/** Posted when the chosen city changes, so the home reloads. */
class WallMsgEvent
