package com.landalin.adverts.notifications;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import java.util.concurrent.TimeUnit;

/** Schedules the daily notification: NotificationWorker runs once, a day later. */
public class WorkManager {
    public static final String WORK_NAME = "daily_notification";

    /**
     * Enqueues the next run as one unique work, so calling again (each menu start, each worker
     * run) keeps a single pending run.
     */
    public static void initOneTimeWorker(Context context) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                .setInitialDelay(1, TimeUnit.DAYS)
                .build();
        androidx.work.WorkManager.getInstance(context)
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request);
    }
}
