/*
 * A view click listener whose onClick does nothing, so clicks are ignored.
 */
package com.ralbetia.systemtable.activities

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
