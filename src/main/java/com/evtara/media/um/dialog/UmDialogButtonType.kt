/*
 * Three kinds of dialog button: cancel, normal confirm and destructive confirm.
 */
package com.evtara.media.um.dialog

enum class UmDialogButtonType {

    CANCEL,
    CONFIRM_NORMAL,
    CONFIRM_DESTRUCTIVE

}
