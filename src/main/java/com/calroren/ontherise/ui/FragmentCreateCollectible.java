/*
 * Gathers a photo and descriptive fields for a collectible, checks them, and either starts
 * CreateCollectibleService to mint it or stores it as a draft through mDb.CollectibleDao(). A
 * photo comes from a CameraX dialog, the system camera app, the photo picker or the gallery. Each
 * route writes a file and passes it to the activity-scoped FragmentCreateCollectibleViewModel,
 * whose observers load the preview. Validation, draft saving and submission all read the same
 * fields: photoFile, photoTimeInMillis, collectible and the two selected spinner values.
 * Submission stays disabled until the camera permission check and the background Ether balance
 * check both succeed, and minting progress comes back through local broadcasts while the view
 * exists.
 */
package com.calroren.ontherise.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calroren.ontherise.R;
import com.calroren.ontherise.models.AppDatabase;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.OpenSeaMetadata;
import com.calroren.ontherise.models.PinataIpfsUploadResponse;
import com.calroren.ontherise.models.PinataJsonToIpfs;
import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.Constants;
import com.calroren.ontherise.utils.CreateCollectibleService;
import com.calroren.ontherise.utils.GeneralUtils;
import com.calroren.ontherise.utils.NostrHelpers;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.web3j.crypto.Credentials;

/**
 * All form, photo, camera and submission state lives in instance fields. mContext is set in
 * onAttach and used from onCreateView onward, so the fragment must be attached before its view is
 * built.
 */
public class FragmentCreateCollectible extends Fragment {

    private final String TAG = getClass().getSimpleName();

    /**
     * Set in onAttach and never cleared here. It is used for resources, toasts, preferences, the
     * database and LocalBroadcastManager, including from background callbacks.
     */
    private Context mContext;
    /**
     * Only used to insert or update drafts, always from the diskIO executor in
     * saveCollectibleInProgress.
     */
    private AppDatabase mDb;

    private ScrollView scrollViewOuter;
    private EditText etCollectibleTitle;
    private EditText etCollectibleDescription;
    private EditText etTeamName;
    private EditText etAthleteName;
    private EditText etAthleteDonationAddress;
    private Spinner spinnerAthleteDonationAddressType;
    /**
     * Empty string means the spinner shows its hint entry at position 0. Validation and draft
     * saving treat an empty value as "no address type chosen".
     */
    private String selectedAddressType;
    private ArrayAdapter<String> addressTypeAdapter;
    private Spinner spinnerSportType;
    /**
     * Empty string means the hint entry at position 0 is selected, which
     * allCollectibleFieldsEnteredAndRecent rejects as a missing sport.
     */
    private String selectedSportType;
    private ArrayAdapter<String> sportTypeAdapter;
    private EditText etLocationName;
    private TextView tvTime;
    private EditText etDiscussionUrl;
    private ImageView ivCollectiblePhoto;
    /**
     * Written by createImageFile for the camera-app route and by the photoFilePath observer.
     * onActivityResult publishes it back to the view model once the camera app reports success.
     */
    private String currentPhotoPath;
    private ImageView btnTakePhoto;
    private String photoHash;
    private ImageView btnSelectPhoto;

    /**
     * Zero means no photo has been marked as entered in this view. Each successful photo route
     * stores the current time here, and anyCollectibleFieldsEntered counts the photo only when
     * this is above zero.
     */
    private long photoTimeInMillis;

    /**
     * Taken from the activity's ViewModelProvider, so the photo LiveData outlives this fragment's
     * view and is shared with any other fragment of the same activity that asks for this class.
     */
    private FragmentCreateCollectibleViewModel fragmentCreateCollectibleViewModel;

    private Button btnSaveInProgress;
    private Button btnSubmitCollectible;

    /**
     * Request codes that onActivityResult uses to tell a camera-app result from a gallery-pick
     * result.
     */
    private static final int PHOTO_INTENT_REQUEST_CODE = 2000;
    private static final int SELECT_IMAGE_INTENT_REQUEST_CODE = 2010;
    /**
     * Created in onCreateView on the main thread, so the clock runnable it posts runs on the main
     * looper and can touch tvTime.
     */
    private Handler handler;

    /**
     * With 5000 ms between runs, the shown time can lag the real time by up to five seconds.
     */
    private static final int TIME_DISPLAY_UPDATE_FREQUENCY = 5000; //in milliseconds

    boolean successfullyPosted;
    private PinataIpfsUploadResponse ipfsUploadResponsePhoto;
    private PinataIpfsUploadResponse ipfsUploadResponseJson;
    private PinataJsonToIpfs pinataJsonToIpfs;
    private String collectibleContractAddressRopsten;
    private OpenSeaMetadata openSeaMetadata;

    private String jsonHash;
    private String ethereumPrivateKey;
    private Credentials credentials;

    private BigInteger gasPrice;
    private BigInteger gasLimit;

    private Collectible collectible;

    private TextView tvUserStatusMessage;
    private ProgressBar progressBar;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Request codes that onRequestPermissionsResult switches on to choose which denial toast to
     * show.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1000;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1020;
    private static final int ALL_PERMISSION_REQUEST_CODE = 1030;
    /**
     * Despite the name, it only ever reflects the camera permission. It gates the submit button in
     * setUi and whether the CameraX dialog starts the camera.
     */
    private boolean allPermissionsGranted;
    /**
     * Makes checkAllPermissions request the camera permission at most once per fragment instance.
     */
    private boolean cameraPermissionRequested;

    /**
     * False until the background balance check in checkForMinimumEther reports success. setUi
     * needs it true to enable submission.
     */
    private boolean hasMinimumEther;

    /**
     * Single background thread on which CameraX calls the capture callbacks. It is shut down in
     * onDestroy.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Filled asynchronously by startCamera once the provider future completes, then used to unbind
     * after a capture or a cancel.
     */
    private ProcessCameraProvider cameraProvider;
    private PreviewView mPreviewView;
    /**
     * Built in bindPreview. takeCameraxPhoto can only capture after the camera has been bound.
     */
    private ImageCapture imageCapture;
    private ImageView ivOkay;
    private ImageView ivCancel;
    /**
     * Chooses the in-app CameraX dialog (true) or the system camera app through takePhoto (false)
     * when the take-photo button is tapped.
     */
    private boolean USE_CAMERAX=true;

    /**
     * The photo file that validation, submission and draft saving use. It is set by every photo
     * route and by the photoFile observer.
     */
    private File photoFile;
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    /**
     * Empty until the first submit that passes validation. It then holds that moment's
     * milliseconds as decimal text, and later submits keep that value.
     */
    private String tempUniqueIdentifier="";

    /**
     * Returns a new fragment with no arguments. param1 and param2 are not stored anywhere.
     */
    public static FragmentCreateCollectible newInstance(String param1, String param2) {
        return new FragmentCreateCollectible();
    }

    public FragmentCreateCollectible() {
        // Required empty public constructor
    }

    /**
     * Registers the photo picker launcher here because the Activity Result API needs registration
     * before the fragment starts. selectPhoto can then launch it at any later point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers a photo picker activity launcher in single-select mode.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                Log.d("PhotoPicker", "Selected URI: " + uri);
                // Looks up the file system path in the MediaStore DATA column. If the resolver
                // returns no cursor, it falls back to the URI's own path. A missing column or an
                // unreadable file is told to the user, and the photo chosen before, if any, stays.
                final File previousPhotoFile = photoFile;
                try {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    String imagePath;
                    Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null );
                    if (cursor == null)
                    {
                        imagePath = uri.getPath();
                    }
                    else
                    {
                        cursor.moveToFirst();
                        int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                        imagePath = cursor.getString(column_index);
                        cursor.close();
                    }

                    // Copy file to new location
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    // The name is the current second as 14 digits plus ".jpg", in the app's
                    // internal images folder. Two picks within the same second get the same name,
                    // and the second copy replaces the first.
                    photoFile = new File(getBatchDirectoryName(), dateFormat.format(new Date()) + ".jpg");
                    copyFile(new File(imagePath), photoFile);
                    // Publishing the copy lets the photoFile observer check it, load the preview
                    // and set photoFile again.
                    fragmentCreateCollectibleViewModel.setPhotoFile(photoFile);
                    // Marks the photo as entered by the user, so a draft can be saved with only a
                    // photo.
                    photoTimeInMillis = System.currentTimeMillis();
                } catch (IOException | IllegalArgumentException e) {
                    Log.d("PhotoPicker", "Unable to copy the selected photo: " + e.getMessage());
                    photoFile = previousPhotoFile;
                    Toast.makeText(mContext, "Unable to access image file", Toast.LENGTH_LONG).show();
                }
            } else {
                Log.d("PhotoPicker", "No media selected");
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the form, wires the spinners, buttons and observers, loads an optional draft
        // from the arguments, and registers the status receiver. The steps must run in this order,
        // because setUiFromCollectible needs the adapters and views to exist already.
        View v = inflater.inflate(R.layout.fragment_create_collectible, container, false);

        fragmentCreateCollectibleViewModel = new ViewModelProvider(requireActivity()).get(FragmentCreateCollectibleViewModel.class);

        // mContext is already set because onAttach runs before onCreateView.
        mDb = AppDatabase.getInstance(mContext);
        firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

        scrollViewOuter = v.findViewById( R.id.scrollView_create_collectible_outer);
        etCollectibleTitle = v.findViewById( R.id.et_collectible_title );
        etCollectibleDescription = v.findViewById( R.id.et_collectible_description );
        // Reset before the adapter is attached, so the form starts with no sport until the spinner
        // listener reports a real choice.
        selectedSportType = "";
        spinnerSportType = v.findViewById(R.id.spinner_sport_type);
        // Backed by Constants.SPORT_TYPES. Entry 0 acts as the hint, and both the listener and
        // setUiFromCollectible rely on that.
        sportTypeAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item,
                Arrays.asList(Constants.SPORT_TYPES));
        sportTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSportType.setAdapter(sportTypeAdapter);
        spinnerSportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, choosing the entry at position 0 turns the value into "", while
                // choosing any other entry keeps its text. Validation therefore sees the hint as
                // "nothing selected".
                selectedSportType = parent.getItemAtPosition(position).toString();
                // If user changed their selection from the default spinner hint option, set value
                selectedSportType = selectedSportType.equals(parent.getItemAtPosition(0).toString()) ? "" : selectedSportType;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        etTeamName = v.findViewById( R.id.et_team_name );
        etAthleteName = v.findViewById( R.id.et_athlete_name );
        // Same hint rule as the sport spinner: "" stands for the entry at position 0 of
        // Constants.ADDRESS_TYPES.
        selectedAddressType = "";
        spinnerAthleteDonationAddressType = v.findViewById(R.id.spinner_athlete_donation_address_type);
        addressTypeAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item,
                Arrays.asList(Constants.ADDRESS_TYPES));
        addressTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAthleteDonationAddressType.setAdapter(addressTypeAdapter);
        spinnerAthleteDonationAddressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entry 0 becomes "", and any other entry keeps its text. The donation-pair check
                // in validation depends on this.
                selectedAddressType = parent.getItemAtPosition(position).toString();
                // If user changed their selection from the default spinner hint option, set value
                selectedAddressType = selectedAddressType.equals(parent.getItemAtPosition(0).toString()) ? "" : selectedAddressType;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        etAthleteDonationAddress = v.findViewById( R.id.et_athlete_donation_address );
        etLocationName = v.findViewById( R.id.et_location_name );
        ivCollectiblePhoto = v.findViewById(R.id.iv_collectible_photo);
        btnTakePhoto = v.findViewById(R.id.btn_take_photo);
        // One Dialog is reused for every tap. Its content view is set again on each tap, so the
        // okay and cancel buttons and the preview view are looked up afresh each time.
        final Dialog dialog = new Dialog(getActivity());
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission is checked live at tap time, not from the cached
                // allPermissionsGranted flag.
                if (isCameraPermissionGranted()) {
                    if (USE_CAMERAX) {
                        dialog.setContentView(R.layout.dialog_create_collectible_image);
                        // The dialog spans the full width and sizes its height to its content.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The dialog is not cancelable, so it closes only through okay or cancel,
                        // and each of those also controls the camera binding.
                        dialog.setCancelable(false);
                        ivOkay = dialog.findViewById(R.id.iv_okay);
                        ivCancel = dialog.findViewById(R.id.iv_cancel);
                        mPreviewView = dialog.findViewById(R.id.previewView);
                        ivOkay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The capture runs asynchronously and the dialog closes at once.
                                // The file reaches the view model later, in onImageSaved, which
                                // also unbinds the camera.
                                takeCameraxPhoto();
                                dialog.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Releases the preview, analysis and capture use cases, so the
                                // camera closes when the user backs out without a photo.
                                cameraProvider.unbindAll();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // Binding depends on allPermissionsGranted, which onResume and
                        // onRequestPermissionsResult refresh. The live check above only decides
                        // whether the dialog opens.
                        if (allPermissionsGranted)
                            startCamera();
                    } else {
                        takePhoto();
                    }
                }
                else
                {
                    Toast.makeText(mContext, "Please grant camera permission!", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnSelectPhoto = v.findViewById (R.id.btn_select_photo);
        btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPhoto();
            }
        });
        // Reset on each view creation. The observers below restore the preview and photoFile but
        // not this time, so only setUiFromCollectible or a new pick marks the photo as entered
        // again.
        photoTimeInMillis = 0;
        // Fed by the camera-app result, the gallery re-encode and drafts. An empty or null path is
        // ignored, so the preview keeps whatever it showed before. This observer does not change
        // photoFile.
        fragmentCreateCollectibleViewModel.photoFilePath.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String photoFilePath) {
                // Update UI
                Log.d(TAG, "observe photoFilePath changed: " + photoFilePath );
                if (photoFilePath == null || photoFilePath.isEmpty()) {
                    return;
                }
                currentPhotoPath = photoFilePath;
                Picasso.get()
                        .setLoggingEnabled(true);
                Picasso.get()
                        .load("file://" + currentPhotoPath)
                        .resize(500, 500)
                        .onlyScaleDown().centerInside()
                        .error(R.drawable.image_unavailable)
                        .into(ivCollectiblePhoto);
            }
        });
        // Fed by the CameraX capture and the photo-picker copy. It is the only place where a file
        // from the view model becomes photoFile.
        fragmentCreateCollectibleViewModel.photoFile.observe(getViewLifecycleOwner(), new Observer<File>() {
            @Override
            public void onChanged(File photoFile) {
                // Update UI
                Log.d(TAG, "observe photoFile changed: " + photoFile.getName() );
                // A missing, unreadable, non-regular or empty file is skipped, leaving photoFile
                // and the preview as they were.
                if (!photoFile.exists() || !photoFile.canRead() || !photoFile.isFile() || photoFile.length() == 0)
                {
                    Log.d(TAG, "observe photoFile changed: file doesn't exist or is zero length" );
                    return;
                }
                // Qualified with the outer class because the parameter shadows the field of the
                // same name.
                FragmentCreateCollectible.this.photoFile = photoFile;
                Picasso.get()
                        .load(photoFile)
                        .resize(500, 500)
                        .onlyScaleDown().centerInside()
                        .error(R.drawable.image_unavailable)
                        .into(ivCollectiblePhoto, new Callback() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "picasso image success" );
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.d(TAG, "picasso image error: " + e.getLocalizedMessage() );
                            }
                        });

            }
        });

        etDiscussionUrl = v.findViewById( R.id.et_discussion_url );

        handler = new Handler();
        tvTime = v.findViewById( R.id.tv_time );

        btnSubmitCollectible = v.findViewById(R.id.btn_submit_collectible);
        btnSubmitCollectible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation highlights every bad field and shows a snackbar. If it fails, nothing
                // else happens and the submit button stays visible.
                if (allCollectibleFieldsEnteredAndRecent()) {
                    // Scrolls to the bottom so the progress bar and status text that are about to
                    // appear can be seen.
                    scrollViewOuter.fullScroll(View.FOCUS_DOWN);
                    // The hex public key is filled in only when NostrHelpers.hasPrivatekey is
                    // true. Otherwise an empty string is passed.
                    String tempUserNostrPublicKey = NostrHelpers.hasPrivatekey(mContext) ? NostrHelpers.getPublickeyAsHex(mContext) : "";
                    // Positional constructor. Unlike createEmptyCollectible, it carries the form
                    // and spinner values, the absolute photo path, the current time twice, the
                    // public key, the CREATED status ordinal and 1 where that method passes 0.
                    Collectible newCollectible = new Collectible(
                            0,
                            etCollectibleTitle.getText().toString(),
                            etCollectibleDescription.getText().toString(),
                            etTeamName.getText().toString(),
                            selectedSportType,
                            etAthleteName.getText().toString(),
                            etAthleteDonationAddress.getText().toString(),
                            selectedAddressType,
                            photoFile.getAbsolutePath(),
                            "",
                            etLocationName.getText().toString(),
                            0.0,
                            0.0,
                            0,
                            System.currentTimeMillis(),
                            System.currentTimeMillis(),
                            "", "", "",
                            "", "", "",
                            etDiscussionUrl.getText().toString(),
                            "",
                            tempUserNostrPublicKey,
                            "", "", "",
                            "",
                            Constants.CollectibleStatus.CREATED.ordinal(),
                            "", "", 1,
                            0, false);
                    if (tempUniqueIdentifier.equals("")) {
                        tempUniqueIdentifier = Long.toString(System.currentTimeMillis());
                    }
                    // The submit button is hidden so the same collectible cannot be sent twice
                    // while the service runs. The receiver shows it again when a completed run
                    // reports failure.
                    progressBar.setVisibility(View.VISIBLE);
                    tvUserStatusMessage.setVisibility(View.VISIBLE);
                    btnSubmitCollectible.setVisibility(View.GONE);
                    Intent createCollectibleIntent = new Intent(mContext, CreateCollectibleService.class);
                    createCollectibleIntent.setAction(CreateCollectibleService.ACTION_CREATE_COLLECTIBLE);
                    createCollectibleIntent.putExtra(CreateCollectibleService.COLLECTIBlE_OBJECT_KEY, newCollectible);
                    if (photoFile != null) {
                        // The service does the minting. Its progress and result come back only
                        // through createCollectibleReceiver.
                        mContext.startService(createCollectibleIntent);
                    } else {
                        Log.d(TAG, "btnSubmitCollectible Unable to access image file");
                        Toast.makeText(mContext, "Unable to access image file", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        btnSaveInProgress = v.findViewById(R.id.btn_save_in_progress);
        btnSaveInProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving a draft does nothing when no field has content, as decided by
                // anyCollectibleFieldsEntered.
                saveCollectibleInProgress();
            }
        });

        successfullyPosted = false;
        // These views are looked up after the click listener is set but before any click can
        // arrive, so the listener always finds them.
        tvUserStatusMessage = v.findViewById(R.id.tv_collectible_user_submission_status);
        progressBar = v.findViewById(R.id.progressbar_submit_collectible);

        // Initialize UI from a collectible passed in the arguments
        if (collectible == null && getArguments() != null && getArguments().containsKey("collectible")) {
            collectible = getArguments().getParcelable("collectible");
            // Must follow the adapter setup, because the spinner positions are found through
            // sportTypeAdapter and addressTypeAdapter.
            setUiFromCollectible( collectible );
        }

        // Register a receiver to receive collectible upload status from the background service
        IntentFilter createCollectibleReceiverIntentFilter = new IntentFilter(CreateCollectibleService.BROADCAST_COLLECTIBLE_CREATE_STATUS);
        // Registered here and unregistered in onDestroyView. Status broadcasts arrive only while
        // this fragment's view exists.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                createCollectibleReceiver,createCollectibleReceiverIntentFilter);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // checkForMinimumEther starts a background check. setUi then applies the flags it already
        // has, and allPermissionsGranted is refreshed only afterward. The background check calls
        // setUi again with both flags current once the balance is known.
        super.onResume();
        checkForMinimumEther();
        setUi();
        allPermissionsGranted = checkAllPermissions();
        // Starts the clock loop. onPause removes it, so only one chain runs while the fragment is
        // resumed.
        handler.post(timeDisplayUpdateTimer);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here for use by every later step, including background callbacks that run after
        // the view is built.
        mContext = context;
    }

    /**
     * Only the camera permission is checked. If it is missing, false is returned, and the first
     * time on this screen the permission is requested as a side effect: the answer brings the
     * screen back through onResume, so asking each time would never end after a denial. The
     * user's answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkAllPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (!cameraPermissionRequested) {
                    cameraPermissionRequested = true;
                    // Requested through the fragment, so the answer comes back to this fragment's
                    // onRequestPermissionsResult under CAMERA_PERMISSION_REQUEST_CODE.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
                }
                return false;
            } else
                return true;
        } else
            return true;
    }

    /**
     * Each case shows a toast on denial, then sets allPermissionsGranted from the camera
     * permission alone. An empty grantResults array, as when the request is interrupted, counts as
     * a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_CODE:
                if(grantResults.length==0 || grantResults[0]
                        != PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(mContext, "Storage permissions are necessary to create NFTs", Toast.LENGTH_LONG).show();
                }
                allPermissionsGranted = isCameraPermissionGranted();
                break;
            case CAMERA_PERMISSION_REQUEST_CODE:
                if(grantResults.length==0 || grantResults[0]
                        != PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(mContext, "Camera permissions are necessary to create NFTs", Toast.LENGTH_LONG).show();
                }
                allPermissionsGranted = isCameraPermissionGranted();
                break;
            case ALL_PERMISSION_REQUEST_CODE:
                // isStoragePermissionGranted asks for storage permission again when it is missing,
                // so this check can open a new request.
                if(!isCameraPermissionGranted() || !isStoragePermissionGranted()){
                    Toast.makeText(mContext, "Camera and storage permissions are necessary to create NFTs", Toast.LENGTH_LONG).show();
                }
                allPermissionsGranted = isCameraPermissionGranted();
                break;
            default:
                break;

        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is tested. When it is missing, both write and read are
     * requested, false is returned at once, and the answer arrives under
     * STORAGE_PERMISSION_REQUEST_CODE.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS, STORAGE_PERMISSION_REQUEST_CODE);
                return false;
            } else {
                return true;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Pure check with no side effect. Before API 23 (Marshmallow), permissions are granted at
     * install time.
     */
    public boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * Submission is enabled only when both the camera flag and the Ether flag are true. Otherwise
     * it is disabled.
     */
    private void setUi() {
        Log.d(TAG, "setUi allPermissionsGranted: " + allPermissionsGranted + " hasMinimumEther: " + hasMinimumEther);
        if (allPermissionsGranted && hasMinimumEther) {
            btnSubmitCollectible.setEnabled(true);
        } else {
            btnSubmitCollectible.setEnabled(false);
        }
    }

    /**
     * Reads the stored address from default shared preferences. An empty address disables
     * submission right away without any network call and leaves hasMinimumEther unchanged.
     * Otherwise the balance lookup runs on the networkIO executor and posts its result to the UI
     * thread.
     */
    private void checkForMinimumEther() {
        String userEthereumAddress = PreferenceManager.getDefaultSharedPreferences(this.mContext)
                .getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY),"");
        if (!userEthereumAddress.equals("")) {
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    // The lookup uses GeneralUtils.retrieveUserEthereumAddress rather than the
                    // preference value read above, so an empty preference value is the only thing
                    // that skips it.
                    if (GeneralUtils.hasMinimumEtherBalance(GeneralUtils.retrieveUserEthereumAddress(mContext))) {
                        // User has the minimum Ether balance and can submit
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hasMinimumEther = true;
                                    setUi();
                                }
                            });
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A low balance shows this toast on every resume for as long
                                    // as it stays low.
                                    hasMinimumEther = false;
                                    setUi();
                                    Log.d(TAG, "Insufficient Ether1");
                                    Toast.makeText(mContext,
                                            mContext.getString(R.string.insufficient_ether_submit_disabled_add_ether),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Disable button to submit collectibles
            btnSubmitCollectible.setEnabled(false);
            Toast.makeText(mContext, mContext.getString(R.string.insufficient_ether_submit_disabled_add_ether), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * The camera-app route, used when USE_CAMERAX is false. It needs the camera permission, a
     * device camera and an app that handles ACTION_IMAGE_CAPTURE. The result arrives in
     * onActivityResult with PHOTO_INTENT_REQUEST_CODE.
     */
    private void takePhoto() {
        PackageManager pm = mContext.getPackageManager();
        if (!isCameraPermissionGranted() || !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
        {
            Toast.makeText(mContext, "Please grant camera permission", Toast.LENGTH_LONG).show();
        }
        else
        {

            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePicture.resolveActivity(mContext.getPackageManager()) != null) {
                // Create the File where the photo should go
                photoFile = null;
                try {
                    // createImageFile also sets currentPhotoPath, which onActivityResult publishes
                    // later. If creation throws, photoFile stays null and no camera app is
                    // started.
                    photoFile = createImageFile();
                } catch (Exception ex) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The authority string must match a FileProvider declared by the app. The
                    // camera app writes the full-size image to the URI given in EXTRA_OUTPUT.
                    Uri photoURI = FileProvider.getUriForFile(mContext,
                            "com.calroren.ontherise.fileprovider",
                            photoFile);
                    takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePicture, PHOTO_INTENT_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Chooses the system photo picker when it is available. Otherwise it falls back to a gallery
     * ACTION_PICK, which needs storage permission and runs only on API 32 (S) or below.
     */
    private void selectPhoto() {
        // Cleared before any picker opens, so a photo again counts for validation only after a
        // pick succeeds.
        photoFile = null;
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable()) {
            Log.d(TAG, "isPhotoPickerAvailable true");
            // Launch the photo picker and let the user choose only images.
            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } else if (!isStoragePermissionGranted() || Build.VERSION.SDK_INT > Build.VERSION_CODES.S){
            Log.d(TAG, "isPhotoPickerAvailable false");
            Toast.makeText(mContext, "Feature unavailable or storage permission not granted", Toast.LENGTH_LONG).show();
        } else {
            Log.d(TAG, "isPhotoPickerAvailable false");
            // The result arrives in onActivityResult with SELECT_IMAGE_INTENT_REQUEST_CODE.
            Intent selectPicture = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Ensure that there's an activity to handle the intent
            if (selectPicture.resolveActivity(mContext.getPackageManager()) != null) {
                startActivityForResult(selectPicture, SELECT_IMAGE_INTENT_REQUEST_CODE);
            }
        }
    }

    /**
     * Handles the two older photo routes. Both end by publishing a path to the view model, whose
     * path observer updates the preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_INTENT_REQUEST_CODE) {
            // If the camera app is cancelled, photoFile still points at the empty temp file from
            // createImageFile, and validation rejects it by its zero length.
            if (resultCode == Activity.RESULT_OK) {
                // Image captured and saved to fileUri specified in the Intent
                fragmentCreateCollectibleViewModel.setPhotoFilePath(currentPhotoPath);
                photoTimeInMillis = System.currentTimeMillis();

            }
        }
        if (requestCode == SELECT_IMAGE_INTENT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A photo has been selected from local storage
                Uri selectedImageUri = data.getData();
                Bitmap selectedBitmap = null;
                try {
                    // ImageDecoder is used from API 28 upward (greater than O_MR1, which is 27).
                    // Older versions decode through MediaStore.Images.Media.getBitmap.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                        ImageDecoder.Source source = ImageDecoder.createSource(mContext.getContentResolver(),
                                selectedImageUri);
                        selectedBitmap = ImageDecoder.decodeBitmap(source);
                    } else {
                        selectedBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(),
                                selectedImageUri);
                    }
                    if (selectedBitmap != null) {
                        // Create image file
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                        // The decoded image goes into the internal images folder under a
                        // per-second name, the same naming as the other routes.
                        photoFile = new File(getBatchDirectoryName(), dateFormat.format(new Date()) + ".jpg");
                        FileOutputStream fos = new FileOutputStream(photoFile);
                        // Re-encoded as JPEG at quality 100, the highest setting, whatever the
                        // source format was, so a PNG pick is stored as .jpg.
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        // Set file path to ViewModel
                        fragmentCreateCollectibleViewModel.setPhotoFilePath(photoFile.getAbsolutePath());
                        photoTimeInMillis = System.currentTimeMillis();
                    } else {
                        // Unable to read selected image
                        Log.d(TAG, "selected file is null");
                        Toast.makeText(mContext, "Unable to process selected file", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    // IO Exception error
                    Log.d(TAG, "IOException for selected file: " + e.getMessage());
                    Toast.makeText(mContext, "Unable to process selected file", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                // A cancelled gallery pick clears the entered-photo mark. The cancelled camera-app
                // branch above does not clear it.
                photoTimeInMillis = 0;
            }
        }
    }

    /**
     * Checks every rule without stopping early, so all problems are marked at once. Each failing
     * field gets the red rectangle background and its message, in a fixed order. Each passing
     * field has its background and error cleared. Returns true only when no rule failed.
     */
    private boolean allCollectibleFieldsEnteredAndRecent() {
        boolean allCollectibleFieldsAreValid = true;
        List<String> alertMessages = new ArrayList<String>();

        // Check if a valid photo file exists
        if (photoFile == null || !photoFile.exists() ||
                photoFile.length() == 0) {
            alertMessages.add(mContext.getString(R.string.add_valid_photo));
            allCollectibleFieldsAreValid = false;
            ivCollectiblePhoto.setBackgroundResource(R.drawable.red_error_rectangle);
        } else {
            ivCollectiblePhoto.setBackgroundResource(0);
        }

        // Trimming means a title made only of spaces counts as empty.
        if ( etCollectibleTitle.getText().toString().trim().equals("")) {
            alertMessages.add(mContext.getString(R.string.enter_a_caption_for_the_photo));
            allCollectibleFieldsAreValid = false;
            etCollectibleTitle.setBackgroundResource(R.drawable.red_error_rectangle);
            etCollectibleTitle.setError(mContext.getString(R.string.enter_a_caption_for_the_photo));
        } else {
            etCollectibleTitle.setBackgroundResource(0);
            etCollectibleTitle.setError(null);
        }
        if ( etCollectibleDescription.getText().toString().trim().equals("")) {
            alertMessages.add(mContext.getString(R.string.enter_a_description_for_the_photo));
            allCollectibleFieldsAreValid = false;
            etCollectibleDescription.setBackgroundResource(R.drawable.red_error_rectangle);
            etCollectibleDescription.setError(mContext.getString(R.string.enter_a_description_for_the_photo));
        } else {
            etCollectibleDescription.setBackgroundResource(0);
            etCollectibleDescription.setError(null);
        }
        if ( etAthleteName.getText().toString().trim().equals("")) {
            alertMessages.add(mContext.getString(R.string.enter_an_athlete_name));
            allCollectibleFieldsAreValid = false;
            etAthleteName.setBackgroundResource(R.drawable.red_error_rectangle);
            etAthleteName.setError(mContext.getString(R.string.enter_an_athlete_name));
        } else {
            etAthleteName.setBackgroundResource(0);
            etAthleteName.setError(null);
        }
        // "" here means the hint entry, as set by the spinner listener.
        if ( selectedSportType.equals("")) {
            alertMessages.add(mContext.getString(R.string.select_sport_type));
            allCollectibleFieldsAreValid = false;
            spinnerSportType.setBackgroundResource(R.drawable.red_error_rectangle);
        } else {
            spinnerSportType.setBackgroundResource(0);
        }
        // The donation type and address must be given together or not at all. For example, a
        // chosen type with a blank address fails, a typed address with the hint type fails, and
        // both empty passes. The address format itself is not checked.
        if ( (!selectedAddressType.isEmpty() && etAthleteDonationAddress.getText().toString().trim().isEmpty())
                || (selectedAddressType.isEmpty() && !etAthleteDonationAddress.getText().toString().trim().isEmpty())) {
            alertMessages.add(mContext.getString(R.string.enter_valid_donation_info));
            allCollectibleFieldsAreValid = false;
            etAthleteDonationAddress.setBackgroundResource(R.drawable.red_error_rectangle);
        } else {
            etAthleteDonationAddress.setBackgroundResource(0);
        }
        if (etLocationName.getText().toString().trim().equals("")) {
            alertMessages.add(mContext.getString(R.string.enter_a_city));
            allCollectibleFieldsAreValid = false;
            etLocationName.setBackgroundResource(R.drawable.red_error_rectangle);
            etLocationName.setError(mContext.getString(R.string.enter_a_city));
        } else {
            etLocationName.setBackgroundResource(0);
            etLocationName.setError(null);
        }
        // The discussion URL is optional and is checked against the pattern only when something
        // was typed.
        if (!etDiscussionUrl.getText().toString().trim().isEmpty() && !isValidUrl(etDiscussionUrl.getText().toString().trim()) ) {
            alertMessages.add(mContext.getString(R.string.enter_a_valid_url));
            allCollectibleFieldsAreValid = false;
            etDiscussionUrl.setBackgroundResource(R.drawable.red_error_rectangle);
            etDiscussionUrl.setError(mContext.getString(R.string.enter_a_valid_url));
        } else {
            etDiscussionUrl.setBackgroundResource(0);
            etDiscussionUrl.setError(null);
        }
        // Show user a SnackBar message alert for any missing required information
        if ( !allCollectibleFieldsAreValid ) {
            // All messages are joined with newlines into one long snackbar, anchored on the submit
            // button.
            Snackbar.make(btnSubmitCollectible, TextUtils.join("\n", alertMessages), Snackbar.LENGTH_LONG).show();
        }
        return allCollectibleFieldsAreValid;
    }

    /**
     * True as soon as any single field has content. The photo counts only if its file exists and
     * photoTimeInMillis is above zero. The donation address and its type are not considered.
     */
    private boolean anyCollectibleFieldsEntered() {
        return (photoFile != null && photoFile.exists() && photoTimeInMillis > 0) ||
                !etCollectibleTitle.getText().toString().trim().equals("") ||
                !etCollectibleDescription.getText().toString().trim().equals("") ||
                !etAthleteName.getText().toString().trim().equals("") ||
                !etTeamName.getText().toString().trim().equals("") ||
                !selectedSportType.equals("") ||
                !etLocationName.getText().toString().trim().equals("") ||
                !etDiscussionUrl.getText().toString().trim().isEmpty();
    }

    // Check the text against Android's web URL pattern
    private boolean isValidUrl(String url) {
        // Lowercasing first makes upper-case input match the pattern's lower-case character
        // ranges. matches() requires the whole string to fit, not just a part of it.
        return Patterns.WEB_URL.matcher(url.toLowerCase()).matches();
    }

    /**
     * Shows the current time formatted by GeneralUtils, then posts itself again after
     * TIME_DISPLAY_UPDATE_FREQUENCY.
     */
    private final Runnable timeDisplayUpdateTimer = new Runnable() {
        public void run() {
            tvTime.setText(GeneralUtils.returnFormattedDateFromMillis(System.currentTimeMillis()));
            handler.postDelayed(this,TIME_DISPLAY_UPDATE_FREQUENCY);
        }
    };

    /**
     * Creates an empty file on disk in the app's external Pictures folder for the camera app to
     * fill. createTempFile inserts a random number between the timestamp prefix and ".jpg". The
     * timestamp uses the default locale, unlike the Locale.US names used by the other photo
     * routes.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "OnTheRise_" + timeStamp + "_";
        File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    // Return internal file storage directory for the app
    private File getAppSpecificImageStorageDir() {

        // Create a path where we will place our private file
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mContext.getFilesDir(), timeStamp);
    }

    /**
     * Builds or updates the draft on the UI thread from the form, then writes it to the database
     * off the main thread. It returns to the collectibles list only after a reported success.
     */
    private void saveCollectibleInProgress() {
        if (anyCollectibleFieldsEntered()) {
            if (collectible == null) {
                // A draft loaded from the arguments is reused, so its id makes the save below an
                // update rather than a new insert.
                collectible = createEmptyCollectible();
            }
            collectible = updateCollectibleWithUserInput(collectible);

            // Update Collectible Status
            collectible.setCollectibleStatus(Constants.CollectibleStatus.DRAFT.ordinal());

            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    long numRowsAffected;
                    // Id 0 or below means the draft was never stored and is inserted. A positive
                    // id updates the existing row. In both cases, a result above zero is treated
                    // as success.
                    if (collectible.getId() <= 0) {
                        // If there is no collectible id, insert a new collectible into the database
                        numRowsAffected = mDb.CollectibleDao().insertCollectible(collectible);
                    } else {
                        // If there is a non-zero collectible id, update an existing collectible in the database
                        numRowsAffected = mDb.CollectibleDao().updateCollectible(collectible);
                    }
                    Log.d(TAG, "saveCollectibleInProgress numRowsAffected: " + numRowsAffected );
                    // The user may have left the screen meanwhile: the draft is saved, and the
                    // screen has nothing left to show.
                    if (getActivity() == null) {
                        return;
                    }
                    // Navigation and toasts must happen on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (numRowsAffected > 0) {
                                // The navigation controller is found from a view inside this
                                // fragment. The submit button is used only as an anchor.
                                Navigation.findNavController(btnSubmitCollectible).navigate(R.id.fragmentMyCollectibles);
                                Toast.makeText(mContext, "Draft collectible saved", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mContext, "Draft save failed!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Overwrites almost every field. Text comes from the form. Storage hashes, URLs, times,
     * coordinates, Ethereum address, contract address and token id are reset to empty or zero. The
     * status is set to DRAFT with contract version 1.
     */
    private Collectible updateCollectibleWithUserInput(Collectible newCollectible)  {
        // Update fields from user input
        newCollectible.setCollectibleTitle(etCollectibleTitle.getText().toString());
        newCollectible.setCollectibleDescription(etCollectibleDescription.getText().toString());
        newCollectible.setTeamName(etTeamName.getText().toString());
        newCollectible.setSportType(selectedSportType);
        newCollectible.setAthleteName(etAthleteName.getText().toString());
        newCollectible.setAthleteDonationAddress(etAthleteDonationAddress.getText().toString());
        newCollectible.setAthleteDonationAddressType(selectedAddressType);
        // Stored as "" when there is no photo, so a draft can have no photo.
        newCollectible.setPhotoFilePath((photoFile != null && !photoFile.getAbsolutePath().isEmpty()) ? photoFile.getAbsolutePath() : "");
        newCollectible.setAutographFilePath("");
        newCollectible.setLocation(etLocationName.getText().toString());
        newCollectible.setLatitude(0.0);
        newCollectible.setLongitude(0.0);
        newCollectible.setLocationTime(0);
        newCollectible.setSubmitTime(0);
        newCollectible.setMintTime(0);
        newCollectible.setPhotoIpfsHash("");
        newCollectible.setPhotoStorageAlt1Url("");
        newCollectible.setPhotoStorageAlt2Url("");
        newCollectible.setJsonIpfsHash("");
        newCollectible.setJsonStorageAlt1Url("");
        newCollectible.setJsonStorageAlt2Url("");
        newCollectible.setDiscussionUrl(etDiscussionUrl.getText().toString());
        newCollectible.setDiscussionUrlAlt1("");
        newCollectible.setDiscussionUrlAlt2("");
        newCollectible.setBackground_color("");
        newCollectible.setAnimation_url("");
        newCollectible.setYoutube_url("");
        newCollectible.setVideo_url("");
        newCollectible.setCollectibleStatus(Constants.CollectibleStatus.DRAFT.ordinal());
        newCollectible.setUserEthereumAddress("");
        newCollectible.setContractAddress("");
        newCollectible.setContractVersionNumber(1);
        newCollectible.setTokenId(0);
        return newCollectible;
    }

    // Update UI from a Collectible (used to populate field that the user saved as an in-progress collectible)
    private void setUiFromCollectible(Collectible newCollectible) {

        // Update fields from user input
        etCollectibleTitle.setText(newCollectible.getCollectibleTitle());
        etCollectibleDescription.setText(newCollectible.getCollectibleDescription());
        etTeamName.setText(newCollectible.getTeamName());
        selectedSportType = newCollectible.getSportType();
        // getPosition gives -1 for a value missing from the list, and Math.max turns that into 0,
        // the hint entry.
        spinnerSportType.setSelection(Math.max(sportTypeAdapter.getPosition(selectedSportType), 0));
        etAthleteName.setText(newCollectible.getAthleteName());
        selectedAddressType = newCollectible.getAthleteDonationAddressType();
        spinnerAthleteDonationAddressType.setSelection(Math.max(addressTypeAdapter.getPosition(selectedAddressType), 0));
        etAthleteDonationAddress.setText(newCollectible.getAthleteDonationAddress());
        etLocationName.setText(newCollectible.getLocation());
        etDiscussionUrl.setText(newCollectible.getDiscussionUrl());
        Log.d(TAG, "setUiFromCollectible getPhotoFilePath: " + newCollectible.getPhotoFilePath() );
        // A stored path is published for the preview and also set directly as photoFile, with no
        // existence check here. Validation checks the file before submission.
        if(!newCollectible.getPhotoFilePath().isEmpty()) {
            fragmentCreateCollectibleViewModel.setPhotoFilePath(newCollectible.getPhotoFilePath());
            photoFile = new File(newCollectible.getPhotoFilePath());
            photoTimeInMillis = System.currentTimeMillis();
        } else {
            // Publishing "" is ignored by the path observer, so no preview is loaded for a draft
            // with no photo.
            fragmentCreateCollectibleViewModel.setPhotoFilePath("");
            photoTimeInMillis = 0;
        }
    }

    /**
     * Every text field empty and every number zero. Id 0 makes saveCollectibleInProgress insert it
     * as a new row.
     */
    private Collectible createEmptyCollectible() {
        return new Collectible(
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0.0,
                0.0,
                0,
                0,
                0,
                "", "", "",
                "", "", "",
                "",
                "",
                "",
                "", "", "",
                "",
                0,
                "", "", 0,
                0, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the clock so the handler keeps no pending task while the fragment is not resumed.
        handler.removeCallbacks(timeDisplayUpdateTimer);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView. After this, status broadcasts no longer
        // reach the form views.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(createCollectibleReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister create collectible service receiver
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(createCollectibleReceiver);
        // The capture thread ends with this fragment.
        ((ExecutorService) executor).shutdown();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    // Define Broadcast Receiver to handle messages from the CreateCollectibleService
    private BroadcastReceiver createCollectibleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast replaces the status line, including intermediate progress messages.
            tvUserStatusMessage.setText(intent.getStringExtra(CreateCollectibleService.BROADCAST_USER_MESSAGE_KEY));

            if (intent.getBooleanExtra(CreateCollectibleService.BROADCAST_IS_COMPLETE_KEY, false)) {
                progressBar.setVisibility(View.GONE);
                // If the service finished successfully, navigate to the relevant fragment
                if (intent.getBooleanExtra(CreateCollectibleService.BROADCAST_SUCCESSFULLY_COMPLETE_KEY, false)) {
                    Toast.makeText(mContext, "Collectible minted", Toast.LENGTH_LONG).show();
                    Collectible submittedCollectible = intent.getParcelableExtra(CreateCollectibleService.BROADCAST_COLLECTIBLE_OBJECT);
                    if (submittedCollectible != null) {
                        // The minted collectible is passed as the navigation argument. Without it
                        // in the broadcast, the app falls back to the main screen.
                        Navigation.findNavController(btnSubmitCollectible).navigate(FragmentCreateCollectibleDirections.actionFragmentCreateCollectibleToFragmentViewCollectible(submittedCollectible));
                    } else {
                        Navigation.findNavController(btnSubmitCollectible).navigate(R.id.fragmentMain);
                    }
                }
                // If the service failed, re-enable the submit button so the user can try again
                else {
                    btnSubmitCollectible.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * The camera provider arrives asynchronously. Its listener runs on the main executor, so
     * bindPreview can touch mPreviewView. On failure the exceptions are caught silently, and the
     * preview stays blank.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(mContext);
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    /**
                     * A CameraProvider obtained by calling {@link ProcessCameraProvider#getInstance(Context)}.
                     * This is used to bind the lifecycle of cameras to the lifecycle owner. This eliminates the
                     * task of opening and closing the camera since {@link CameraX} is lifecycle-aware.
                     */
                    cameraProvider = cameraProviderFuture.get();
                    bindPreview(cameraProvider);
                } catch (ExecutionException e) {
                    // No errors need to be handled for this Future.
                    // This should never be reached.
                } catch (InterruptedException e) {
                }
            }
        }, ContextCompat.getMainExecutor(mContext));
    }

    /**
     * Binds the back camera with preview, image analysis and high-quality capture to this
     * fragment's lifecycle, so CameraX opens and closes the camera along with it.
     */
    private void bindPreview(ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder()
                .build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        // Bound together with the others but given no analyzer, so it delivers no frames to this
        // code.
        ImageAnalysis imageAnalysis =
                new ImageAnalysis.Builder()
                        .build();

        imageCapture =
                new ImageCapture.Builder()
                        .setTargetRotation(getActivity().getWindowManager().getDefaultDisplay().getRotation())
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                        .build();


        preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
        // Clears any binding left from an earlier dialog before binding the new use cases.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, cameraSelector, preview,imageAnalysis, imageCapture);
    }

    /**
     * Captures straight to a per-second JPEG in the internal images folder. The callbacks run on
     * the single background executor, not the main thread.
     */
    private void takeCameraxPhoto() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        File file = new File(getBatchDirectoryName(), dateFormat.format(new Date()) + ".jpg");
        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(file).build();
        imageCapture.takePicture(outputFileOptions, executor, new ImageCapture.OnImageSavedCallback () {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                // The file observer then checks the file, sets photoFile and loads the preview.
                fragmentCreateCollectibleViewModel.setPhotoFile(file);
                photoTimeInMillis = System.currentTimeMillis();
                // Unbinding is posted to the UI thread because this callback runs on the capture
                // executor.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cameraProvider.unbindAll();
                    }
                });
            }
            @Override
            public void onError(ImageCaptureException error) {
                // On error only the stack trace is printed. The dialog is already closed, and
                // photoFile and the preview are left unchanged.
                error.printStackTrace();
            }
        });
    }

    /**
     * Shared folder for the photo-picker copy, the gallery re-encode and CameraX captures. It is
     * created on first use, and the path is returned as a string.
     */
    private String getBatchDirectoryName() {

        String app_folder_path = mContext.getFilesDir() + "/images";
        File dir = new File(app_folder_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return app_folder_path;
    }

    /**
     * Copies src into dst, creating or truncating dst. For example, a 2500-byte file is written in
     * chunks of 1024, 1024 and 452 bytes. Try-with-resources closes both streams even when a read
     * or write throws.
     */
    public void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop. With a non-empty buffer it
                // never returns 0 before the end.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }
}
