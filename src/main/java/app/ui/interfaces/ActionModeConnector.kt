package app.ui.interfaces

/**
 * Implemented by the activity that hosts selectable tabs: a tab starts the action mode and reports
 * each change of its selection count (+1 or -1).
 */
interface ActionModeConnector {
    fun startActionMode()
    fun onSelectionCountChanged(delta: Int)
}
