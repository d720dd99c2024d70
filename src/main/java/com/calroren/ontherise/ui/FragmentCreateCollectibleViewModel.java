/*
 * Holds the photo taken while a collectible is being created, keeping its path and its File in
 * LiveData that outlives configuration changes. Each setter posts the new value, which reaches
 * observers later on the main thread, and records the current time.
 */
package com.calroren.ontherise.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;

public class FragmentCreateCollectibleViewModel extends AndroidViewModel {

    MutableLiveData<String> photoFilePath = new MutableLiveData<>();
    MutableLiveData<File> photoFile = new MutableLiveData<>();
    private long photoTimeInMillis = 0;

    public FragmentCreateCollectibleViewModel(@NonNull Application application) {
        super(application);
    }

    public void setPhotoFilePath(String photoFilePath) {
        // postValue may be called from any thread; if several posts arrive before the main thread
        // runs, observers see only the latest.
        this.photoFilePath.postValue(photoFilePath);
        photoTimeInMillis = System.currentTimeMillis();
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile.postValue(photoFile);
        photoTimeInMillis = System.currentTimeMillis();
    }
}
