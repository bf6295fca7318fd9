/*
 * Thin wrappers pass fixed Russian texts, icons and colors to showInfoDialog, and a snackbar
 * helper adds the app icon to its message. Each dialog wrapper needs a live Activity and shows the
 * dialog immediately.
 */
package com.landalin.adverts.dialogs

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.landalin.adverts.R

//Основные диалоги приложения
//Snackbars
fun savedToGallerySnackBar(activity: Activity) {
    // android.R.id.content is the root of the activity's content, so the snackbar attaches to
    // whatever layout the activity set.
    val rootView: View = activity.findViewById(android.R.id.content)
    showSnackbar(activity, rootView,"Открытка сохранена в галерею.")
}

fun noInternetDialog (activity: Activity){
    // OK here matches the no-internet branch in showInfoDialog, so tapping it finishes the
    // activity.
    showInfoDialog(activity,
        "Нет интернет соединения.",
        "Для работы приложения необходимо интернет соединение." +
                "Подключитесь к интернет и запустите приложение снова.",
        R.drawable.ic_no_internet,
        activity.getColor(R.color.BLUE_A400))
}

fun contactPermissionsDialog(activity: Activity) {
    showInfoDialog(activity,"Контакты","Для отслеживания юбелеев ваших друзей, приложению нужен доступ к контактам.",R.drawable.ic_contacts_white_60,Color.WHITE)
}

fun notificationsPermissionsDialog(activity: Activity) {
    showInfoDialog(activity,"Уведомления","Чтобы не пропустить праздник, разрешите приложению показывать уведомления.",R.drawable.ic_notifications_white_60,Color.WHITE)
}

fun storagePermissionsDialog(activity: Activity) {
    // ic_storage_white_60 has no branch in showInfoDialog, so OK just closes the dialog without
    // requesting a permission.
    showInfoDialog(activity,"Файлы","Для создания и сохранения открыток разрешите приложению доступ к файлам.",R.drawable.ic_storage_white_60,Color.WHITE)
}

fun showSnackbar(context: Context, view: View, message: String){

    // Snackbar.make walks up from the given view to find a parent to attach to. LENGTH_LONG uses
    // the library's long display duration.
    val mySnackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
    val parentLayout = mySnackbar.view

    parentLayout.setBackgroundColor(Color.WHITE)
    val tv = parentLayout.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)

    tv.setTextColor(Color.BLACK)

    //Выравниваем текст в Snackbar по центру
    tv.gravity=Gravity.CENTER

    //Добавляем иконку приложения в SnackBar
    tv.setCompoundDrawablesWithIntrinsicBounds(
        context.applicationInfo.loadIcon(context.packageManager),
        null, null, null)

    // The gap between the icon and the text comes from the snackbar_icon_padding dimension,
    // converted to whole pixels.
    tv.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.snackbar_icon_padding)

    mySnackbar.show()
}
