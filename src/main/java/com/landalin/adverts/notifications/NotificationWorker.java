/*
 * Background job that posts one rotating notification per run. doWork takes the next text from
 * not_messages_array through getMessage, which keeps a cyclic index in shared preferences.
 * showNotification then builds a notification that opens the app's launch activity and posts it on
 * channel "1001", which createNotificationChannel registers first. After posting, doWork calls
 * WorkManager.initOneTimeWorker and reports success.
 */
package com.landalin.adverts.notifications;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.landalin.adverts.R;

public class NotificationWorker extends Worker {

    Class<?> cls;

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        Context context = getApplicationContext();

        Log.d("doWork", "doWork: start");

        // A NameNotFoundException here is only printed; the run still calls initOneTimeWorker and
        // returns success, so the work is not retried.
        try {
            showNotification(getMessage());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        WorkManager.initOneTimeWorker(context);
        // Индикация, что работа прошла успешно
        return Result.success();
    }

    public void setClass(Class<?> cls) {
        this.cls = cls;
    }


    private void showNotification(String message) throws PackageManager.NameNotFoundException {
        Context context = getApplicationContext();
        String packName = getApplicationContext().getPackageName();
        Log.e("packName= ",packName);
        // The app's own launch intent is used, so a tap opens its entry activity; NEW_TASK with
        // CLEAR_TASK replaces any existing task of the app.
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(packName);
        notificationIntent.setFlags(Intent
                .FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);

        // Создание канала уведомлений (для Android 8.0+)
        createNotificationChannel();

        // Создание иконки
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        // Создание уведомления
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1001")
                .setSmallIcon(R.drawable.white_notification_icon)
                .setLargeIcon(largeIcon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The notification is already built before this check; without POST_NOTIFICATIONS the
        // method returns silently and doWork still succeeds.
        if (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // No permission to post notifications
            return;
        }
        // Fixed id 1 means each new notification replaces the one still shown instead of stacking.
        notificationManager.notify(1, builder.build());
    }

    /**
     * Registers channel "1001", the id the builder in showNotification posts to; running this
     * every time does not duplicate the channel.
     */
    private void createNotificationChannel() {
        Log.e("packName= ",getApplicationContext().getPackageName());
        CharSequence name = "my_chanel_name";
        String description = "my_chanel_description";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(
                "1001", name, importance);
        channel.setDescription(description);
        NotificationManager notificationManager =
                getApplicationContext().getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    private String getMessage(){
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.prefs_name),
                Context.MODE_PRIVATE);

        // Position in not_messages_array; 0 on the first run.
        int index = prefs.getInt("not_message_index", 0);

        Log.d("not_message_index", Integer.toString(index));

        String[] messages = context.getResources().getStringArray(R.array.not_messages_array);

        String message = messages[index];

        // Example with 3 messages: index 2 returns messages[2] and stores 0, so the next run
        // starts again from the first text.
        if ( index+1 < messages.length ) index++;
        else index = 0;

        prefs.edit().putInt("not_message_index", index).apply();

        return message;
    }
}
