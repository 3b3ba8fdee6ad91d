package app.ui.interfaces

/**
 * Implemented by a tab that the activity asks to clear its selection when the action mode ends.
 */
interface ActionModeFinisher {
    fun clearSelection()
}
