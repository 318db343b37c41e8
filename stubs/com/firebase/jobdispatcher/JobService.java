// Stand-in for Firebase JobDispatcher's JobService (not served by Maven Central): an ordinary
// Service. Each start runs onStartJob; a job that reports no remaining work stops the service, and
// one still running when the service is destroyed gets onStopJob.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class JobService extends Service {
    private final Binder binder = new Binder();
    private JobParameters runningJob;

    /** Returns whether work is still going on. */
    public abstract boolean onStartJob(JobParameters job);

    /** Returns whether the job should be retried. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobParameters job = new JobParameters();
        if (onStartJob(job)) {
            runningJob = job;
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (runningJob != null) {
            onStopJob(runningJob);
            runningJob = null;
        }
        super.onDestroy();
    }
}
