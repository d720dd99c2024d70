/*
 * Holds whether an app update is available, as LiveData that starts at false, for the main screen
 * to observe. The constructor gets the AppUpdater singleton and immediately starts one check on
 * the network IO executor, which posts the result. The screen can later clear the flag through
 * setHasNotifiedAppUpdateAvailable.
 */
package com.calroren.ontherise.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.AppUpdate.AppUpdater;

public class FragmentMainViewModel extends AndroidViewModel {

    private final String TAG = this.getClass().getSimpleName();

    private AppUpdater appUpdater;

    private final MutableLiveData<Boolean> isAppUpdateAvailable = new MutableLiveData<>(false);

    public FragmentMainViewModel(@NonNull Application application) {
        super(application);
        this.appUpdater = AppUpdater.getInstance(application);
        checkAppUpdateAvailable();
    }

    public LiveData<Boolean> getIsAppUpdateAvailable() {
        return this.isAppUpdateAvailable;
    }

    private void checkAppUpdateAvailable() {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // The check runs off the main thread, so the result goes through postValue;
                // setValue would throw outside the main thread.
                if (appUpdater.isAppUpdateAvailable()) {
                    isAppUpdateAvailable.postValue(true);
                } else {
                    isAppUpdateAvailable.postValue(false);
                }
            }
        });
    }

    public void setHasNotifiedAppUpdateAvailable(boolean hasNotifiedAppUpdateAvailable) {
        // Only true clears the flag; passing false leaves the current value unchanged.
        if (hasNotifiedAppUpdateAvailable) {
            isAppUpdateAvailable.postValue(false);
        }
    }
}
