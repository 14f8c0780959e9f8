/*
 * Dismisses the dialog it is attached to, as the date dialog's cancel action.
 */
package com.esri.responder.screen.report.reportForm

import android.content.DialogInterface

internal object DateDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) { di?.dismiss() }
}
