package app.sms2

/** Which of the loaded SMS the journal shows, or STATE_CHECK to look for new ones first. */
enum class DisplayMode { SHOW_NOTHING, SHOW_ALL, SHOW_ONLY_RECOGNIZED, SHOW_ONLY_ADDED, STATE_CHECK, STATE_LOADING, STATE_LOADED }
