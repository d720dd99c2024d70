package com.calroren.ontherise.ui;

import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped state of the other users' collectibles screen; the screen keeps its data in the
 * Repository, so this holds none yet.
 */
public class FragmentViewOnTheRiseCollectiblesViewModel extends ViewModel {
}
