/*
 * Three top-level functions each inflate a custom layout into a transparent, animated AlertDialog
 * and fill in the title, message and icon. Each one decides what OK does from the icon resource ID
 * it was given. showInfoDialog also tints the top band and OK text unless backColor is
 * Color.WHITE. showAlertDialog and showChatGptDialog share one layout and identical bodies, with
 * no color handling. The request codes at the bottom are passed to
 * ActivityCompat.requestPermissions, so the activity's permission-result callback can tell the
 * requests apart.
 */
package com.landalin.adverts.dialogs

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.landalin.adverts.R

/**
 * The icon doubles as the action selector. The notifications icon asks for POST_NOTIFICATIONS, the
 * no-internet icon closes the activity, and any other icon, including 0, only dismisses the
 * dialog.
 */
fun showInfoDialog(activity: Activity,title:String?,message:String?,iconID:Int,backColor:Int) {

    val builder = AlertDialog.Builder(activity, R.style.ResultDialog)

    //Настраиваем внешний вид диалога
    val inflater = activity.layoutInflater
    val dialogView=inflater.inflate(R.layout.info_dialog_layout,null)
    builder.setView(dialogView)

    val dialog=builder.create()
    //Убираем фон диалога
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    //Устанавливаем анимацию появления диалога
    dialog.window!!.attributes.windowAnimations=R.style.ResultDialogAnimation
    dialog.show()

    val topBackView = dialogView.findViewById<View>(R.id.topBackView)
    // Color.WHITE means "keep the layout's colors". For example, noInternetDialog passes
    // BLUE_A400, which recolors this band and the OK text.
    if (backColor!=Color.WHITE) topBackView.setBackgroundColor(backColor)

    // Both typefaces are loaded from the app's assets on every call; nothing is cached between
    // dialogs.
    val typeface_bold = Typeface.createFromAsset(activity.assets, "fonts/AVA_B.TTF")
    val dayTitleView = dialogView.findViewById<TextView>(R.id.dayTitleView)
    dayTitleView.text= title
    dayTitleView.typeface=typeface_bold

    val typeface_light=Typeface.createFromAsset(activity.assets, "fonts/Roboto-Light.ttf")
    val messageView =  dialogView.findViewById<TextView>(R.id.messageView)
    messageView.text = message
    messageView.typeface=typeface_light
    messageView.setTextSize (TypedValue.COMPLEX_UNIT_DIP,20f)

    val imageView = dialogView.findViewById<ImageView>(R.id.iconView)
    // An iconID of 0 keeps whatever image the layout declares.
    if (iconID!=0) imageView.setImageResource(iconID)


    val okButton = dialogView.findViewById<Button>(R.id.okButton)
    okButton.isClickable=true
    if (backColor!=Color.WHITE) okButton.setTextColor(backColor)
    okButton.setOnClickListener {
        // Example: contactPermissionsDialog passes ic_contacts_white_60, which matches no branch
        // here, so OK only closes the dialog.
        when(iconID) {
            R.drawable.ic_notifications_white_60 -> {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_POST_NOTIFICATIONS_CODE)
            }
            R.drawable.ic_no_internet->{
                // finishAfterTransition closes the activity, running its exit transition if one is
                // set.
                activity.finishAfterTransition()
            }
        }
        // Dismiss runs after every branch, so the dialog closes whether or not a permission
        // request or finish was started.
        dialog.dismiss()
    }
}

/**
 * Unlike showInfoDialog, this has no backColor parameter. It handles the contacts icon by
 * requesting READ_CONTACTS with code 1001, and the no-internet icon gets no special action here.
 */
fun showAlertDialog(activity: Activity,title:String?,message:String?,iconID:Int){
    val builder = AlertDialog.Builder(activity, R.style.ResultDialog)

    //Настраиваем внешний вид диалога
    val inflater = activity.layoutInflater
    val dialogView=inflater.inflate(R.layout.alert_dialog_layout,null)
    builder.setView(dialogView)

    val dialog=builder.create()
    //Убираем фон диалога
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    //Устанавливаем анимацию появления диалога
    dialog.window!!.attributes.windowAnimations=R.style.ResultDialogAnimation
    dialog.show()

    val typeface_bold = Typeface.createFromAsset(activity.assets, "fonts/AVA_B.TTF")
    val dayTitleView = dialogView.findViewById<TextView>(R.id.dayTitleView)
    dayTitleView.text= title
    dayTitleView.typeface=typeface_bold

    val typeface_light=Typeface.createFromAsset(activity.assets, "fonts/Roboto-Light.ttf")
    val messageView =  dialogView.findViewById<TextView>(R.id.messageView)
    messageView.text = message
    messageView.typeface=typeface_light
    messageView.setTextSize (TypedValue.COMPLEX_UNIT_DIP,20f)

    val imageView = dialogView.findViewById<ImageView>(R.id.iconView)
    if (iconID!=0) imageView.setImageResource(iconID)


    val okButton = dialogView.findViewById<Button>(R.id.okButton)
    okButton.isClickable=true
    okButton.setOnClickListener {
        when(iconID) {
            R.drawable.ic_contacts_white_60 -> {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS),
                    REQUEST_READ_CONTACTS_CODE)
            }
            R.drawable.ic_notifications_white_60 -> {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_POST_NOTIFICATIONS_CODE)
            }
        }
        dialog.dismiss()
    }

}

/**
 * The body matches showAlertDialog line for line, including the alert layout and the
 * icon-to-permission mapping, so a change to one does not reach the other.
 */
fun showChatGptDialog(activity: Activity,title:String?,message:String?,iconID:Int){
    val builder = AlertDialog.Builder(activity, R.style.ResultDialog)

    //Настраиваем внешний вид диалога
    val inflater = activity.layoutInflater
    val dialogView=inflater.inflate(R.layout.alert_dialog_layout,null)
    builder.setView(dialogView)

    val dialog=builder.create()
    //Убираем фон диалога
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    //Устанавливаем анимацию появления диалога
    dialog.window!!.attributes.windowAnimations=R.style.ResultDialogAnimation
    dialog.show()

    val typeface_bold = Typeface.createFromAsset(activity.assets, "fonts/AVA_B.TTF")
    val dayTitleView = dialogView.findViewById<TextView>(R.id.dayTitleView)
    dayTitleView.text= title
    dayTitleView.typeface=typeface_bold

    val typeface_light=Typeface.createFromAsset(activity.assets, "fonts/Roboto-Light.ttf")
    val messageView =  dialogView.findViewById<TextView>(R.id.messageView)
    messageView.text = message
    messageView.typeface=typeface_light
    messageView.setTextSize (TypedValue.COMPLEX_UNIT_DIP,20f)

    val imageView = dialogView.findViewById<ImageView>(R.id.iconView)
    if (iconID!=0) imageView.setImageResource(iconID)


    val okButton = dialogView.findViewById<Button>(R.id.okButton)
    okButton.isClickable=true
    okButton.setOnClickListener {
        when(iconID) {
            R.drawable.ic_contacts_white_60 -> {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS),
                    REQUEST_READ_CONTACTS_CODE)
            }
            R.drawable.ic_notifications_white_60 -> {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_POST_NOTIFICATIONS_CODE)
            }
        }
        dialog.dismiss()
    }

}

/**
 * These request codes are handed to requestPermissions. The activity's result callback must
 * compare against the same values to know which permission was answered.
 */
const val REQUEST_READ_CONTACTS_CODE = 1001
const val REQUEST_POST_NOTIFICATIONS_CODE =1002
/**
 * Holds the same string as Manifest.permission.POST_NOTIFICATIONS.
 */
const val POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"
