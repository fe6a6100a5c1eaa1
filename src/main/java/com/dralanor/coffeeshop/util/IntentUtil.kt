package com.dralanor.coffeeshop.util

import android.content.Context
import android.content.Intent

object IntentUtil {
    /**
     * Opens the system chooser to share plain text; the subject is left out when null.
     */
    fun sendSharingIntent(context: Context, subject: String?, chooserTitle: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(intent, chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
