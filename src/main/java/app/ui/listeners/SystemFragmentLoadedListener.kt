package app.ui.listeners

/**
 * Implemented by the activity that is told each time a tab has loaded its rows.
 */
interface SystemFragmentLoadedListener {
    fun onSystemFragmentLoaded()
}
