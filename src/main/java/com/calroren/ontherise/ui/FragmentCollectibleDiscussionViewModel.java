/*
 * View model for the discussion screen; it holds no state and only hands the application to
 * AndroidViewModel.
 */
package com.calroren.ontherise.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class FragmentCollectibleDiscussionViewModel extends AndroidViewModel {
    public FragmentCollectibleDiscussionViewModel(@NonNull Application application) {
        super(application);
    }
}
