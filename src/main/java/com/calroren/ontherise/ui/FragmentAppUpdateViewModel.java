/*
 * Holds the state of the app-update screen as LiveData and runs the version check and the APK
 * download on the network executor from AppExecutors. The constructor starts the check at once.
 * The check reads the installed version code and the deployed version info from AppUpdater, then
 * posts whether an update is available. downloadDeployedApk takes its URL from the deployed info
 * stored by that check, so the download needs the check to have posted its result first. A
 * successful download is signalled through shouldLaunchInstall, which the fragment resets with
 * setInstallLaunched before starting the installer.
 */
package com.calroren.ontherise.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.AppUpdate.AppUpdater;
import com.calroren.ontherise.utils.AppUpdate.AppVersionInfo;

import java.io.OutputStream;

public class FragmentAppUpdateViewModel extends AndroidViewModel {
    private final String TAG = this.getClass().getSimpleName();
    private final MutableLiveData<Integer> currAppVersion;
    private final MutableLiveData<AppVersionInfo> deployedAppVersionInfo;
    private final MutableLiveData<Boolean> isLoading;
    private final MutableLiveData<String> userMessage;
    private final MutableLiveData<Boolean> appUpdateAvailable;
    /**
     * This is posted true only after a successful download, and it is cleared through
     * setInstallLaunched by the observer that consumes it.
     */
    private final MutableLiveData<Boolean> shouldLaunchInstall;
    private AppUpdater appUpdater;

    public FragmentAppUpdateViewModel(Application application) {
        super(application);
        // The value -1, and the placeholder info with version code -1, mark values not yet read.
        // The fragment's observers show empty text for both.
        currAppVersion = new MutableLiveData<>(-1);
        deployedAppVersionInfo = new MutableLiveData<>(new AppVersionInfo(-1, "", "", "", ""));
        isLoading = new MutableLiveData<>(false);
        userMessage = new MutableLiveData<>("");
        appUpdateAvailable = new MutableLiveData<>(false);
        shouldLaunchInstall = new MutableLiveData<>(false);

        // AppUpdater is obtained before checkAppUpdateAvailable runs, because the background task
        // uses it right away.
        appUpdater = AppUpdater.getInstance(application);
        checkAppUpdateAvailable();
    }

    public LiveData<Integer> getCurrAppVersion(){ return this.currAppVersion;}
    public LiveData<AppVersionInfo> getDeployedAppVersionInfo(){ return this.deployedAppVersionInfo;}
    public LiveData<Boolean> getIsLoading(){ return this.isLoading;}
    public LiveData<String> getUserMessage(){ return this.userMessage;}
    public LiveData<Boolean> getAppUpdateAvailable(){return this.appUpdateAvailable;}
    public LiveData<Boolean> getShouldLaunchInstall(){return this.shouldLaunchInstall;}
    /**
     * This uses setValue rather than postValue, so the flag is reset synchronously on the main
     * thread where the observer calls it, before the install intent starts.
     */
    public void setInstallLaunched(){ shouldLaunchInstall.setValue(false);}

    private void retrieveCurrAppVersionCode(){
        // postValue is used because this runs on the network executor; setValue may only be called
        // on the main thread.
        currAppVersion.postValue(appUpdater.getCurrAppVersionCode());
    }

    private void retrieveDeployedAppVersionInfo(){
        deployedAppVersionInfo.postValue(appUpdater.getDeployedAppVersionInfo());
    }

    private void checkAppUpdateAvailable(){

        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                retrieveCurrAppVersionCode();
                retrieveDeployedAppVersionInfo();

                // This is evaluated after both reads, so the availability flag is the last value
                // the check posts. The fragment shows the download button only while it is true.
                if (appUpdater.isAppUpdateAvailable()){
                    appUpdateAvailable.postValue(true);
                }else{
                    appUpdateAvailable.postValue(false);
                }
            }
        });
    }

    public void downloadDeployedApk(OutputStream outputStream){
        AppExecutors.getInstance().networkIO().execute(new Runnable(){
            @Override
            public void run() {
                // postValue coalesces updates to the same LiveData. If the download finishes
                // before the main thread runs, observers may see only the final isLoading value of
                // false.
                isLoading.postValue(true);
                //Clear usermessage
                userMessage.postValue("");
                // The URL comes from the deployed info posted by the startup check. The stream is
                // the one the fragment opened on the picked Uri.
                boolean isSuccess = appUpdater.downloadDeployedApp(deployedAppVersionInfo.getValue().getAppDownloadUrl(), outputStream);
                isLoading.postValue(false);
                if(isSuccess){
                    userMessage.postValue("Update downloaded. Please backup (Settings -> Backup Private Key) and update with the downloaded file.");
                    // This triggers the fragment's install observer. On failure the flag is posted
                    // false, so no stale true remains for a later observer.
                    shouldLaunchInstall.postValue(true);
                }else{
                    userMessage.postValue("Error downloading update!");
                    shouldLaunchInstall.postValue(false);
                }
            }
        });
    }

}
