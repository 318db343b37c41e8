// Stand-in for Firebase JobDispatcher's JobParameters (not served by Maven Central): the job handed
// to JobService.onStartJob; the app reads nothing from it.
package com.firebase.jobdispatcher;

public final class JobParameters {
    JobParameters() {
    }
}
