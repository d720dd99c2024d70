/*
 * Shows the installed and deployed app version codes, lets the user save the deployed APK to a
 * location chosen in the system document picker, and then opens the saved file for installation.
 * The fragment shares one FragmentAppUpdateViewModel with its host activity and copies that view
 * model's LiveData into the bound views. A click on the download button opens an
 * ACTION_CREATE_DOCUMENT picker. onActivityResult keeps the chosen Uri in apkUri, opens an output
 * stream on it and passes the stream to the view model to fill. When the view model later raises
 * shouldLaunchInstall, the observer clears the flag and starts an ACTION_VIEW intent on apkUri.
 */
package com.calroren.ontherise.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.calroren.ontherise.R;
import com.calroren.ontherise.databinding.FragmentAppUpdateBinding;
import com.calroren.ontherise.utils.AppUpdate.AppVersionInfo;
import com.calroren.ontherise.utils.GeneralUtils;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public class FragmentAppUpdate extends Fragment {
    /**
     * The log tag comes from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();
    private FragmentAppUpdateBinding binding;
    private FragmentAppUpdateViewModel fragmentAppUpdateViewModel;
    /**
     * The Context is captured in onAttach and is used later for the content resolver, the toasts
     * and starting the installer activity.
     */
    private Context mContext;
    /**
     * onActivityResult matches the document-picker result by this code, so it must differ from the
     * other request code.
     */
    private static final int SELECT_DOWNLOAD_LOCATION_INTENT_CODE = 1000;
    private static final int REQUEST_CODE_INSTALL = 1010;
    /**
     * Holds the last deployed version info that had a valid version code, as set by the observer.
     * The click handler reads its download URL to build the suggested file name.
     */
    private AppVersionInfo deployedAppVersionInfo;
    /**
     * This is the Uri the user picked for the APK. It is written in onActivityResult and read much
     * later when the install intent is built, so it has to outlive the download.
     */
    private Uri apkUri;


    public static FragmentAppUpdate newInstance() {
        return new FragmentAppUpdate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Initialize ViewModel
        fragmentAppUpdateViewModel = new ViewModelProvider(requireActivity()).get(FragmentAppUpdateViewModel.class);

        // With attachToRoot false, the root is returned below and the container attaches it
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_app_update, container, false);
        binding.setLifecycleOwner(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Set listeners for livedatas
        fragmentAppUpdateViewModel.getCurrAppVersion().
                observe(getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer currAppVersionCode) {
                        // The view model starts this value at -1 until the real version is read.
                        // Any value of -1 or less shows an empty field instead of a number.
                        if(currAppVersionCode > -1){
                            binding.tvCurrentVersion.setText(currAppVersionCode.toString());
                        }else{
                            binding.tvCurrentVersion.setText("");
                        }
                    }
                });

        fragmentAppUpdateViewModel.getDeployedAppVersionInfo().
                observe(getViewLifecycleOwner(), new Observer<AppVersionInfo>() {
                    @Override
                    public void onChanged(AppVersionInfo appVersionInfo) {
                        // The view model's placeholder info has version code -1. Only real info is
                        // stored and shown here, so deployedAppVersionInfo keeps its last valid
                        // value when a placeholder arrives.
                        if(appVersionInfo!= null && appVersionInfo.getAppVersionCode()!= -1){
                            deployedAppVersionInfo = appVersionInfo;
                            binding.tvDeployedVersion.setText(String.valueOf(appVersionInfo.getAppVersionCode()));
                            binding.tvDeployedVersionNotes.setText(appVersionInfo.getReleaseNotes());
                        }else{
                            binding.tvDeployedVersion.setText("");
                            binding.tvDeployedVersionNotes.setText("");
                        }
                    }
                });

        fragmentAppUpdateViewModel.getIsLoading().
                observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isLoading) {
                        // While a download runs, the button is disabled so a second picker cannot
                        // be opened. Unboxing here means this LiveData must never carry null.
                        if(isLoading){
                            binding.progressbarRetrieveDeployedappinfo.setVisibility(View.VISIBLE);
                            binding.btnDownloadDeployedVersion.setEnabled(false);
                        }else{
                            binding.progressbarRetrieveDeployedappinfo.setVisibility(View.GONE);
                            binding.btnDownloadDeployedVersion.setEnabled(true);
                        }
                    }
                });

        fragmentAppUpdateViewModel.getUserMessage().
                observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String userMessage) {
                        binding.tvUserMessage.setText(userMessage);
                        // Empty text hides the message view, so when the view model clears the
                        // message it also stops taking up space.
                        if(!userMessage.isEmpty()){
                            binding.tvUserMessage.setVisibility(View.VISIBLE);
                        }else{
                            binding.tvUserMessage.setVisibility(View.GONE);
                        }
                    }
                });

        binding.btnDownloadDeployedVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker flow runs only on API 26 and up. This also covers
                // canRequestPackageInstalls, which is called later in onActivityResult. On older
                // devices the click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The view model's placeholder info is discarded by the observer above, so
                    // this reads only a deployed info that had a valid version code.
                    String fileName = GeneralUtils.extractFileNameFromUrl(deployedAppVersionInfo.getAppDownloadUrl());
                    // Add an intent here to select a location to place the apk
                    // Once the location is selected, we can do something in the onActivityResult callback
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    // CATEGORY_OPENABLE limits the picker to documents that can be opened as
                    // streams, which openOutputStream in onActivityResult needs.
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/vnd.android.package-archive"); // .apk file
                    intent.putExtra(Intent.EXTRA_TITLE, fileName);
                    // The picked Uri comes back in onActivityResult under this request code.
                    startActivityForResult(intent, SELECT_DOWNLOAD_LOCATION_INTENT_CODE);
                }
            }
        });

        fragmentAppUpdateViewModel.getAppUpdateAvailable().
                observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isAppUpdateAvailable) {
                        // The button is shown only when the view model reports an update as
                        // available; the loading observer separately controls whether it is
                        // enabled.
                        if(isAppUpdateAvailable){
                            binding.btnDownloadDeployedVersion.setVisibility(View.VISIBLE);
                        }else{
                            binding.btnDownloadDeployedVersion.setVisibility(View.GONE);
                        }
                    }
                });

        fragmentAppUpdateViewModel.getShouldLaunchInstall().
                observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean shouldLaunchInstall) {
                        if(shouldLaunchInstall){
                            // Launched once per download: a new view of this screen does not launch it again.
                            fragmentAppUpdateViewModel.setInstallLaunched();
                            // ACTION_VIEW with the package-archive MIME type hands the saved file
                            // to the system package installer.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            // NEW_TASK is needed because the intent is started through the stored
                            // Context rather than through the fragment. The read grant lets the
                            // installer open the document Uri that this app created.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // If no activity handles the intent, the error is only logged. The
                            // flag has already been cleared, so nothing retries on its own.
                            try {
                                mContext.startActivity(intent);
                            }catch (ActivityNotFoundException e){
                                Log.e(TAG, "getShouldLaunchInstall onChanged error: "+e.getMessage());
                            }
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are told apart by request code, and only the picker's code starts any work here.
        switch(requestCode) {

            case SELECT_DOWNLOAD_LOCATION_INTENT_CODE:

                // A cancelled picker, or a result with no data, leaves apkUri and the view model
                // untouched and starts no download.
                if (resultCode == Activity.RESULT_OK){

                    if (data != null) {

                        // The Uri is stored before the stream is opened so that the install
                        // observer can use the same Uri once the download finishes.
                        apkUri= data.getData();
                        try {
                            // data stores the location where the file is downloaded
                            OutputStream outputStream = mContext.getContentResolver().openOutputStream(apkUri);

                            // The view model writes the APK into this stream on a background
                            // thread. The call returns at once, so the permission check below runs
                            // while the download is still in progress.
                            fragmentAppUpdateViewModel.downloadDeployedApk(outputStream);

                            // The toast tells the user to grant the install permission that
                            // canRequestPackageInstalls reports as missing. The download goes
                            // ahead either way.
                            if (!getActivity().getPackageManager().canRequestPackageInstalls()){
                                Toast.makeText(mContext, "Please accept install permission", Toast.LENGTH_LONG).show();
                            }

                        } catch (FileNotFoundException e){
                            // openOutputStream throws this when the picked Uri cannot be opened.
                            // In that case no download is started and the user sees no message,
                            // only a debug log.
                            Log.d(TAG, "FileNotFoundException: "+e.getMessage());
                        }catch (Exception e){
                            Log.d(TAG, "Exception: "+e.getMessage());
                        }

                    }

                }
            case  REQUEST_CODE_INSTALL:
                Log.d(TAG, "monkey1234 request_code_install");
                if(resultCode == Activity.RESULT_OK && data != null){
                    Log.d(TAG, "monkey1234 request_code_install resultok");


                }

        }
    }
}
