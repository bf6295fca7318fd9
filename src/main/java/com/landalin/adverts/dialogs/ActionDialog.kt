/*
 * Builds and shows a confirmation dialog from a custom layout that has a title, a message, an
 * optional icon, and OK and Cancel buttons. The caller constructs it, registers an action through
 * setOnOkClicked, then calls show. OK runs that action and closes the dialog; Cancel only closes
 * it. A backColor other than Color.WHITE tints the top band and the OK text.
 */
package com.landalin.adverts.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.landalin.adverts.R

/**
 * An iconID of 0 leaves the layout's own image in place. Because white is the marker for "keep
 * layout colors", pure white itself can never be applied as a tint.
 */
class ActionDialog(val activity:Activity,
                   val title:String?,
                   val message:String?,
                   val iconID:Int=0,
                   //Color.WHITE означает цвет из разметки
                   val backColor:Int=Color.WHITE) {

    companion object {
        const val BUTTON_OK = 1001
        const val BUTTON_CANCEL = 1002
    }

    /**
     * Must be set through setOnOkClicked before the user taps OK. Reading an unset lateinit here
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onOkClicked:()->Unit

    fun setOnOkClicked(callback:()->Unit) {
        onOkClicked = callback
    }

    val okListener = DialogInterface.OnClickListener { _, _ -> }

    fun show() {

        val builder = AlertDialog.Builder(activity, R.style.ResultDialog)

        //Настраиваем внешний вид диалога
        val inflater = activity.layoutInflater
        val dialogView= inflater.inflate(R.layout.action_dialog_layout,null)
        builder.setView(dialogView)

        // The dialog is created before it is shown so its window can be styled first. The
        // transparent background means only the inflated layout is drawn, not the theme's dialog
        // frame.
        val dialog= builder.create()
        //Убираем фон диалога
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        //Устанавливаем анимацию появления диалога
        dialog.window!!.attributes.windowAnimations=R.style.ResultDialogAnimation
        dialog.show()

        val topBackView = dialogView.findViewById<View>(R.id.topBackView)
        if (backColor!=Color.WHITE) topBackView.setBackgroundColor(backColor)

        val dayTitleView = dialogView.findViewById<TextView>(R.id.dayTitleView)
        dayTitleView.text = title

        val messageView =  dialogView.findViewById<TextView>(R.id.messageView)
        messageView.text = message
        // The message size is forced to 20 in dp-scaled units, overriding whatever the layout
        // sets.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20f)

        val imageView = dialogView.findViewById<ImageView>(R.id.iconView)
        if (iconID!=0) imageView.setImageResource(iconID)


        val okButton = dialogView.findViewById<Button>(R.id.okButton)
        okButton.isClickable=true
        if (backColor!=Color.WHITE) okButton.setTextColor(backColor)
        okButton.setOnClickListener {
            // The caller's action runs before dismiss, so it is invoked while the dialog is still
            // attached.
            onOkClicked()
            dialog.dismiss()
        }

        val cancelButton = dialogView.findViewById<Button>(R.id.cancelButton)
        cancelButton.isClickable=true
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

    }
}
