package app.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.utils.StringUtils
import com.ralbetia.systemtable.R

/**
 * Dialog with EditText for user input.
 */

class InputDialogFragment : DialogFragment() {
    /**
     * Specify the parameters for DialogInput.
     * @param size single or multi-line text input
     * @param title title of the dialog shown to user
     */
    fun newInstance(size: Int, title: String): InputDialogFragment {
        // Configures this same instance rather than creating a new one, and returns it so calls
        // can chain with initializeWithText.
        val args = Bundle()
        args.putInt(KEY_SIZE, size)
        args.putString(KEY_TITLE, title)
        this.arguments = args
        return this
    }

    val inputText: String
        get() {
            // Only valid after onCreateDialog has assigned mInputText; reading it earlier throws
            // on the !! operator.
            return mInputText!!.text.toString()
        }

    interface InputDialogListener {
        fun onConfirmed(dialog: InputDialogFragment)
        fun onCancelled(dialog: InputDialogFragment)
    }

    /**
     * Must be assigned before either button is tapped, or the lateinit access throws.
     */
    lateinit var listener: InputDialogListener

    /**
     * Set UI text parameters here (with args).
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity?.layoutInflater
        var dialogSize = MODE_SINGLE
        var dialogTitle: String? = ""
        val args = arguments
        if (args != null) {
            if (args.containsKey(KEY_TITLE)) dialogTitle = args.getString(KEY_TITLE)
            // A missing size, or any value other than MODE_MULTI, gives a single-line field.
            dialogSize = if (args.containsKey(KEY_SIZE)) args.getInt(KEY_SIZE) else MODE_SINGLE
        }

        val dialogView = inflater?.inflate(R.layout.simple_dialog_input, null)
        // Needs an attached activity and a layout containing simple_input_text; otherwise the cast
        // of null throws.
        mInputText = dialogView?.findViewById<View>(R.id.simple_input_text) as EditText
        val dialogBuilder = AlertDialog.Builder(activity!!)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setMessage(dialogTitle)

        // Set buttons for accept and cancel actions
        dialogBuilder.setPositiveButton(
            "OK",
            DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> listener.onConfirmed(this@InputDialogFragment) })
        dialogBuilder.setNegativeButton(
            R.string.cancel,
            DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> listener.onCancelled(this@InputDialogFragment) })

        // Set settings to allow large text input
        if (dialogSize == MODE_MULTI) {
            mInputText!!.setSingleLine(false)
            // Without an enter action, the Enter key inserts a newline instead of triggering an
            // editor action.
            mInputText!!.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION)
            mInputText!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            mInputText!!.minLines = 5
        }

        // Add the pending text, if any
        if (!StringUtils.isBlank(mPendingText)) {
            mInputText!!.setText(mPendingText)
            mPendingText = null
        }

        // move the cursor to the end of text
        mInputText!!.setSelection(mInputText!!.text.length)

        // Create the alert dialog object
        val dialog = dialogBuilder.create()
        // Show soft keyboard by default
        dialog.window!!.setSoftInputMode(SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Shown as a dialog, the AlertDialog from onCreateDialog holds the input field; a view
        // returned here would be set as the dialog's content too.
        if (showsDialog) return null
        val view = inflater.inflate(R.layout.simple_dialog_input, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var mInputText: EditText? = null

    private var mPendingText: String? = null
    fun initializeWithText(pendingText: String): InputDialogFragment {
        mPendingText = pendingText
        return this
    }

    companion object {
        private const val KEY_SIZE = "SIZE"
        private const val KEY_TITLE = "TITLE"
        private const val MODE_SINGLE = 0
        private const val MODE_MULTI = 1

        val singleMode = MODE_SINGLE
    }
}
