/*
 * Cancels the dialog it is attached to when one of that dialog's buttons is clicked.
 */
package com.ralbetia.systemtable.activities

import android.content.DialogInterface

internal object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
