/*
 * Shows the stored user's profile in read-only fields and lets the user edit and send it to the
 * "updateprofile" service, change the profile picture, and pick a location type with an optional
 * gram panchayat. When the view is created, the saved state, district and tehsil preference values
 * are copied into "Temp" preferences. The save request reads the Temp ids, and a successful
 * response rewrites both sets. Choosing the panchayat radio fills a spinner through the GetPlace
 * service, and the chosen id is read from panchayatPlaceList at the spinner's position. The
 * progress dialog pd is shared by the image upload and the GetServices callbacks.
 */
package com.velbetix.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.velbetix.Entity.GetPlace;
import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.mypresentwork.SelectLocationActivity;
import com.velbetix.utils.Constants;
import com.velbetix.utils.MarshMallowPermission;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;
import com.velbetix.web.GetServices;
import com.velbetix.web.MultipartRequest;
import com.velbetix.web.ServiceEvents;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragmentActivity implements ServiceEvents{
    EditText    name_et, eMail_et, address_et, website_et, pincode_et;
    User user;
    RadioGroup group;
    TextView changeLocation;
    RadioButton nigamRadio, panchayatRadio;
    private ImageLoader imageLoader;
    private static final int                SELECT_PICTURE  = 3;
    NetworkImageView profile_image;
    File            profileFile;
    private ProgressDialog pd;
    Button  saveBtn;
    Spinner selectPanchayat;
    View            rootView;
    MarshMallowPermission marshMallowPermission;
    /**
     * 0 means read-only and 1 means editing; the edit button toggles it, and a successful save
     * resets it to 0.
     */
    int editButtonStatus = 0;
    private String selectedImagePath;
    /**
     * 0 for nigam and 1 for panchayat; it decides the "grampanchayat" value sent on save and
     * whether isEmpty checks the spinner.
     */
    int placeType = 0;
/**
 * Public and static, so it outlives this instance; onCreateView builds it as "tehsil, city", e.g.
 * tehsil "A" and city "B" give "A, B".
 */
public static  String selectedLocationStr = "";
    /**
     * Static and shared; this class only reads it, by the spinner's selected position.
     */
    public static ArrayList<GetPlace>  panchayatPlaceList= new ArrayList<GetPlace>();

    public ProfileFragment()
    {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.profile_fragment, container, false);
        marshMallowPermission = new MarshMallowPermission(getActivity());
        group = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        changeLocation = (TextView) rootView.findViewById(R.id.changeLocation);
        nigamRadio = (RadioButton) rootView.findViewById(R.id.nigamRadio);
        panchayatRadio = (RadioButton) rootView.findViewById(R.id.panchayatRadio);
        selectPanchayat = (Spinner) rootView.findViewById(R.id.selectGramPancayat);
        // With an empty tehsil name this yields ", city", but init only displays it when the
        // tehsil name is non-empty.
        selectedLocationStr =  UserPrefs.getTehshilProfile(getActivity())+", "+UserPrefs.getCityProfile(getActivity());
        // Choosing panchayat stores the flag at once and issues a fresh place request each time;
        // choosing nigam leaves the stored flag alone until getUpdateRequest writes it on save.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.nigamRadio:
                        setViewVisibility(R.id.selectGramPancayat, View.GONE, rootView);
                        placeType = 0;
                        break;
                    case R.id.panchayatRadio:
                        UserPrefs.setGramPanchayat(true, getActivity());
                        setViewVisibility(R.id.selectGramPancayat, View.VISIBLE, rootView);
                        // The spinner is handed to the place request so it can be filled with the
                        // places returned for getPlaceRequest's parameters.
                        new com.velbetix.services.GetPlace(getActivity(), "getplaces", getPlaceRequest(), selectPanchayat);
                        placeType = 1;
                        break;
                }
            }
        });
        // Seeds the Temp values from the saved ones so an edit starts from the stored location;
        // getUpdateRequest sends the Temp ids, not the saved ones.
        UserPrefs.setStateIdProfileTemp(UserPrefs.getStateIdProfile(getActivity()), getActivity());
        UserPrefs.setStateProfileTemp(UserPrefs.getStateIdProfile(getActivity()), getActivity());
        UserPrefs.setCityIdProfileTemp(UserPrefs.getCityIdProfile(getActivity()), getActivity());
        UserPrefs.setCityProfileTemp(UserPrefs.getCityProfile(getActivity()), getActivity());
        UserPrefs.setTehshilIdProfileTemp(UserPrefs.getTehshilIdProfile(getActivity()), getActivity());
        UserPrefs.setTehshilProfileTemp(UserPrefs.getTehshilProfile(getActivity()), getActivity());
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the location screen re-reads the stored user
        // and preferences, refreshes the fields and re-registers the click handlers.
        init(rootView);
    }

    private void init(View parentView) {

        // The stored panchayat flag picks the radio; with the flag set, another place request is
        // issued on each resume.
        if (UserPrefs.isGramPanchayat(getActivity())) {
            nigamRadio.setChecked(false);
            panchayatRadio.setChecked(true);
            selectPanchayat = (Spinner) parentView.findViewById(R.id.selectGramPancayat);
            setViewVisibility(R.id.selectGramPancayat,View.VISIBLE,parentView);
            new com.velbetix.services.GetPlace(getActivity(), "getplaces", getPlaceRequest(), selectPanchayat);
            placeType = 1;
        } else {
            setViewVisibility(R.id.selectGramPancayat,View.GONE,parentView);
            placeType = 0;
        }

        name_et = (EditText) parentView.findViewById(R.id.name_et);
        eMail_et = (EditText) parentView.findViewById(R.id.eMail_et);
        address_et = (EditText) parentView.findViewById(R.id.address_et);
        website_et = (EditText) parentView.findViewById(R.id.website_et);
        pincode_et = (EditText) parentView.findViewById(R.id.pincode_et);
        saveBtn = (Button) parentView.findViewById(R.id.saveBtn);

        user = Utils.getUser(getActivity());
        // A non-empty panchayat name on the user also selects the panchayat radio, whatever the
        // stored flag says; the name must not be null here.
        if (user.getPanchayatname().length() > 0) {
            nigamRadio.setChecked(false);
            panchayatRadio.setChecked(true);
        }


        // In read mode the stored values are shown as hints, not text, so the fields look filled
        // while staying empty.
        if (user.getFirstName() != null)
            name_et.setHint(user.getFirstName());
        if (user.getEmail() != null)
            eMail_et.setHint("" + user.getEmail());
        if (user.getAddress() != null)
            address_et.setHint("" + user.getAddress());
        if (user.getWebsite() != null)
            website_et.setHint("" + user.getWebsite());
        if (user.getPincode() != null) {
            // A pincode of "0" counts as no pincode and leaves the hint blank.
            if (!user.getPincode().equalsIgnoreCase("0"))
                pincode_et.setHint("" + user.getPincode());
        }

        // Only locks the form when not editing, so a resume during an edit keeps the fields
        // enabled.
        if (editButtonStatus == 0) {
            name_et.setEnabled(false);
            eMail_et.setEnabled(false);
            address_et.setEnabled(false);
            website_et.setEnabled(false);
            pincode_et.setEnabled(false);
            changeLocation.setEnabled(false);
            nigamRadio.setEnabled(false);
            panchayatRadio.setEnabled(false);
            group.setEnabled(false);
            selectPanchayat.setEnabled(false);
        }

        profile_image = (NetworkImageView) parentView.findViewById(R.id.profile_image);
        // The image URL must not be null; a non-empty URL is loaded through the shared Volley
        // ImageLoader with icon_profle as both default and error image.
        if (user.getProfileimage().length() > 0) {
            imageLoader = CustomVolleyRequest.getInstance(getActivity()).getImageLoader();
            imageLoader.get(user.getProfileimage(), ImageLoader.getImageListener(profile_image,
                    R.drawable.icon_profle, R.drawable.icon_profle));
            profile_image.setImageUrl(user.getProfileimage(), imageLoader);
        } else
            profile_image.setBackgroundResource(R.drawable.icon_profle);

        // The location label is replaced only when a tehsil name is stored.
        if (UserPrefs.getTehshilProfile(getActivity()).length() > 0)
            setTextViewText(R.id.changeLocation, selectedLocationStr, parentView);

        // setClick comes from the base class and sends these views' taps to onClick below.
        setClick(R.id.editBtn, parentView);
        setClick(R.id.saveBtn, parentView);
        setClick(R.id.profile_image, parentView);
        setClick(R.id.changeLocation, parentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeLocation:
                // Passes "act" = "profile" to the location screen; the chosen location is picked
                // up by init on the next resume.
                startActivity(new Intent(getActivity(), SelectLocationActivity.class).putExtra("act","profile"));
                break;
            case R.id.editBtn:
                // Entering edit mode copies the stored values from hints into real text, so they
                // are sent unless changed.
                if (editButtonStatus == 0) {
                    name_et.setEnabled(true);
                    eMail_et.setEnabled(true);
                    address_et.setEnabled(true);
                    website_et.setEnabled(true);
                    pincode_et.setEnabled(true);
                    changeLocation.setEnabled(true);
                    group.setEnabled(true);
                    nigamRadio.setEnabled(true);
                    panchayatRadio.setEnabled(true);
                    selectPanchayat.setEnabled(true);
                    saveBtn.setVisibility(View.VISIBLE);
                    if (user.getFirstName() != null)
                        name_et.setText(user.getFirstName());
                    if (user.getEmail() != null)
                        eMail_et.setText("" + user.getEmail());
                    if (user.getAddress() != null)
                        address_et.setText("" + user.getAddress());
                    if (user.getPincode() != null) {
                        if (!user.getPincode().equalsIgnoreCase("0"))
                            pincode_et.setText("" + user.getPincode());
                    }

                    if (user.getWebsite() != null)
                        website_et.setText("" + user.getWebsite());
                    editButtonStatus = 1;
                } else {
                    // Leaving edit mode sends nothing; it restores the hints, disables the fields
                    // again and hides the save button.
                    if (user.getFirstName() != null)
                        name_et.setHint(user.getFirstName());
                    if (user.getEmail() != null)
                        eMail_et.setHint("" + user.getEmail());
                    if (user.getAddress() != null)
                        address_et.setHint("" + user.getAddress());
                    if (user.getWebsite() != null)
                        website_et.setHint("" + user.getWebsite());
                    if (user.getPincode() != null) {
                        if (!user.getPincode().equalsIgnoreCase("0"))
                            pincode_et.setHint("" + user.getPincode());
                    }

                    name_et.setEnabled(false);
                    eMail_et.setEnabled(false);
                    address_et.setEnabled(false);
                    website_et.setEnabled(false);
                    pincode_et.setEnabled(false);
                    changeLocation.setEnabled(false);
                    group.setEnabled(false);
                    nigamRadio.setEnabled(false);
                    panchayatRadio.setEnabled(false);
                    selectPanchayat.setEnabled(false);
                    saveBtn.setVisibility(View.GONE);
                    editButtonStatus = 0;
                }
                break;
            case R.id.saveBtn:
                // Sends only when isEmpty finds every required field filled.
                if (!isEmpty())
                    updateProfile();
                break;
            case R.id.profile_image:
                // The crop screen is started in both branches, whether or not camera permission is
                // already granted.
                if (!marshMallowPermission.checkPermissionForCamera())
                {
                    marshMallowPermission.requestPermissionForCamera();
                    startCropImageActivity(null);
                }else {
                    startCropImageActivity(null);
                }

                break;
        }
    }

    protected void pickImageFromGallary() {
        // Asks for any image content with request code SELECT_PICTURE (3).
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }
    private void startCropImageActivity(Uri imageUri) {
        // A null URI lets the crop library ask the user for the image source; passing this
        // fragment to start delivers the result to this fragment's onActivityResult.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(getActivity(),this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the crop library's request code is handled here; other request codes fall through
        // with no action.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK)
            {
                Log.e("Image Path", "" + result.getUri());
                profile_image.setImageURI(result.getUri());
                // If Utils.getPath yields null, new File throws a NullPointerException, which the
                // catch below turns into the toast.
                selectedImagePath = Utils.getPath(getActivity(),result.getUri());
                try {
                    uploadImage(new File(selectedImagePath));
                }catch (Exception e)
                {
                    Toast.makeText(getActivity(),"You can select image from local gallery",Toast.LENGTH_SHORT).show();
                }

            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getActivity(),"Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }

    }
    /**
     * Sends the generic crop intent for a square 256 by 256 image returned in the result data,
     * with request code 2.
     */
    public void cropCapturedImage(Uri picUri) {
        //call the standard crop action intent
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        //indicate image type and Uri of image
        cropIntent.setDataAndType(picUri, "image/*");
        //set crop properties
        cropIntent.putExtra("crop", "true");
        //indicate aspect of desired crop
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        //set output dimensions
        cropIntent.putExtra("outputX", 256);
        cropIntent.putExtra("outputY", 256);
        //retrieve data on return
        cropIntent.putExtra("return-data", true);
        //start the activity
        startActivityForResult(cropIntent, 2);
    }
    /**
     * Shows a downsampled copy of the image at filePath and uploads the separate file f unchanged.
     */
    public void decodeFile(String filePath, File f) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bitmapOptions);
        int width = bitmapOptions.outWidth;
        int height = bitmapOptions.outHeight;
        int THUMBNAIL_SIZE = 1024;
        int samplesize = 1;
        // Halves until both sides fall below 1024. For example, 3000x2000 becomes 1500x1000 with
        // sample size 2, then 750x500 with sample size 4, and the loop stops there.
        while (width >= THUMBNAIL_SIZE || height >= THUMBNAIL_SIZE) {
            width /= 2;
            height /= 2;
            samplesize *= 2;
        }

        // Fresh options clear inJustDecodeBounds so the second decode returns real pixels.
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = samplesize;

        ArrayList<Bitmap> allBitaps = new ArrayList<Bitmap>();

        allBitaps.add(0, BitmapFactory.decodeFile(filePath, bitmapOptions));
        profile_image.setImageBitmap(allBitaps.get(0));
        uploadImage(f);
    }

    /**
     * Posts the image as multipart to changeprofilepic with ServiceKey and userid; on status "ok"
     * the new image URL is written into the stored user and shown.
     */
    private void uploadImage(final File f) {
        // A local copy read from preferences; it shadows the field and only supplies the user id.
        User user = Utils.getUser(getActivity());

        Map<String, String> imageRequest = new HashMap<String, String>();
        imageRequest.put("ServiceKey", getResources().getString(R.string.service_key));
        imageRequest.put("userid", user.getUid());

        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please wait....");
        pd.setIndeterminate(false);
        pd.setCancelable(true);
        // Cancel only dismisses the dialog; the queued upload still runs and its listener still
        // fires.
        pd.setButton(DialogInterface.BUTTON_NEGATIVE,
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
        MultipartRequest multipartRequest = new MultipartRequest(getResources().getString(R.string.service_url) + "changeprofilepic",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(getActivity(),""+error.getMessage(),Toast.LENGTH_SHORT).show();
                        // A failed upload closes the hosting activity, not just this screen.
                        getActivity().finish();
                    }

                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Respose", response);
                pd.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // A status other than "ok" is ignored silently, with no message to the user.
                    if (object.getString("status").equalsIgnoreCase("ok")) {
                        Gson gson = new Gson();
                        User user = Utils.getUser(getActivity());
                        user.setProfileimage(object.getString("profileimage"));
                        // Saves the updated user back to preferences so later Utils.getUser calls
                        // see the new image URL.
                        UserPrefs.setUser(gson.toJson(user), getActivity());
                        profile_image.setImageUrl(user.getProfileimage(), CustomVolleyRequest.getInstance(getActivity()).getImageLoader());

                        Toast.makeText(getActivity(), "Image upload successfully", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, f, imageRequest,getActivity());
        // A new request queue is created for each upload.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // 60-second timeout with 0 retries, so a slow upload is never sent twice.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(multipartRequest);
    }

    /**
     * Builds the parameters for the gram panchayat list, with a fixed PlaceType of 6.
     */
    private Map getPlaceRequest() {
        Map<String, String> placeRequest = new HashMap<String, String>();
        User user = Utils.getUser(getActivity());

        placeRequest.put("ServiceKey", getResources().getString(R.string.service_key));
        // If a saved profile tehsil id exists, the Temp id is sent, which may hold a newly chosen
        // tehsil; otherwise the general tehsil id is used.
        if (UserPrefs.getTehshilIdProfile(getActivity()).length() > 0)
            placeRequest.put("ParentId", UserPrefs.getTehshilIdProfileTemp(getActivity()));
        else
            placeRequest.put("ParentId", UserPrefs.getTehshilId(getActivity()));

        placeRequest.put("PlaceType", "6");
        return placeRequest;
    }

    /**
     * Reads the current field text and Temp location ids; it also stores the panchayat flag as a
     * side effect, so each call writes preferences.
     */
    private Map getUpdateRequest() {
        Map<String, String> updateRequest = new HashMap<String, String>();
        User user = Utils.getUser(getActivity());
        updateRequest.put("ServiceKey", getResources().getString(R.string.service_key));
        updateRequest.put("userid", user.getUid());
        updateRequest.put("name", "" + name_et.getText());
        updateRequest.put("email", "" + eMail_et.getText());
        updateRequest.put("website", "" + website_et.getText());
        updateRequest.put("pincode", "" + pincode_et.getText());
        updateRequest.put("address", "" + address_et.getText());
        updateRequest.put("state", UserPrefs.getStateIdProfileTemp(getActivity()));
        updateRequest.put("district", UserPrefs.getCityIdProfileTemp(getActivity()));
        updateRequest.put("tehsil", UserPrefs.getTehshilIdProfileTemp(getActivity()));
        if (placeType == 0) {
            UserPrefs.setGramPanchayat(false, getActivity());
            updateRequest.put("grampanchayat", "0");
        } else {
            UserPrefs.setGramPanchayat(true, getActivity());
            // Assumes panchayatPlaceList holds the spinner items in the same order; isEmpty has
            // already refused a save with no selection (position -1).
            updateRequest.put("grampanchayat", panchayatPlaceList.get(selectPanchayat.getSelectedItemPosition()).getId());
        }
        return updateRequest;
    }

    private void updateProfile() {
        if (Utils.isOnline(getActivity()))
        {
            // getUpdateRequest is built twice per save, once for the log and once for the call,
            // each as a new map.
            Log.e(Constants.TAG, "updateProfile is::> "+getUpdateRequest());
            GetServices getServices = new GetServices(this, getActivity());
            try {
                getServices.RestCallAsync("updateprofile", getUpdateRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Utils.showDialog(getActivity(), "", "No Internet");

    }


    @Override
    public void StartedRequest() {
        // Replaces pd, which the upload may also have set; the three callbacks below dismiss
        // whichever dialog pd holds.
        pd = ProgressDialog.show(getActivity(), "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String serviceName, Object responseObject) {
        if (pd != null)
            pd.dismiss();
        // Assumes the service hands back the raw response as a String.
        String response = (String) responseObject;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        try {
            JSONObject mainObject = new JSONObject(response);
            // On "ok", the returned user replaces both the field and the saved user, and the
            // "locdata" object refreshes both the saved and Temp location values.
            if (mainObject.getString("status").equalsIgnoreCase("ok")) {
                Utils.showDialog(getActivity(), "", "Profile Update successfully");
                JSONObject object =  mainObject.getJSONObject("data");
                User user1 = gson.fromJson(object.toString(), User.class);
                user = user1;
                UserPrefs.setUser(gson.toJson(user1),getActivity());
                UserPrefs.setLogin(true,getActivity());
                UserPrefs.setCityIdProfile(user1.getDistrict(), getActivity());
                UserPrefs.setTehshilIdProfile(user1.getTehsil(),getActivity());
                // Ids come from the user object and names from "locdata"; a missing key throws and
                // skips the rest of this block.
                UserPrefs.setStateIdProfile(object.getJSONObject("locdata").getString("state"), getActivity());
                UserPrefs.setCityProfile(object.getJSONObject("locdata").getString("districtname"), getActivity());
                UserPrefs.setTehshilProfile(object.getJSONObject("locdata").getString("tehsilname"), getActivity());
                UserPrefs.setStateProfile(object.getJSONObject("locdata").getString("statename"), getActivity());
                UserPrefs.setCityIdProfileTemp(user1.getDistrict(), getActivity());
                UserPrefs.setTehshilIdProfileTemp(user1.getTehsil(),getActivity());
                UserPrefs.setStateIdProfileTemp(object.getJSONObject("locdata").getString("state"), getActivity());
                UserPrefs.setCityProfileTemp(object.getJSONObject("locdata").getString("districtname"), getActivity());
                UserPrefs.setTehshilProfileTemp(object.getJSONObject("locdata").getString("tehsilname"), getActivity());
                UserPrefs.setStateProfileTemp(object.getJSONObject("locdata").getString("statename"), getActivity());
                // The stored panchayat flag is reset from the server's panchayat name, not from
                // the radio the user chose.
                if (user1.getPanchayatname().length() > 0) {
                    UserPrefs.setGramPanchayat(true,getActivity());
                }else
                    UserPrefs.setGramPanchayat(false,getActivity());

                // Locks the form the same way as leaving edit mode, since the save succeeded.
                name_et.setEnabled(false);
                eMail_et.setEnabled(false);
                address_et.setEnabled(false);
                website_et.setEnabled(false);
                pincode_et.setEnabled(false);
                changeLocation.setEnabled(false);
                group.setEnabled(false);
                nigamRadio.setEnabled(false);
                panchayatRadio.setEnabled(false);
                selectPanchayat.setEnabled(false);
                saveBtn.setVisibility(View.GONE);
                editButtonStatus = 0;
            } else
                Utils.showDialog(getActivity(), "", mainObject.getString("message"));

        } catch (JSONException e) {
            // A malformed response is only printed; the dialog is already dismissed and the form
            // stays editable.
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exception) {
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }

    /**
     * Returns true at the first blank required field, showing one dialog; only name and address
     * are required, and with the panchayat option a panchayat from the loaded list.
     */
    private boolean isEmpty() {
        boolean isEmpty = false;
        if (name_et.getText().toString().trim().length() == 0) {
            isEmpty = true;
            Utils.showDialog(getActivity(), "", "Enter Name");
        } else if (address_et.getText().toString().trim().length() == 0) {
            isEmpty = true;
            Utils.showDialog(getActivity(), "", "Enter Address");
        } else if (placeType == 1 && selectPanchayat.getSelectedItemPosition() < 0) {
            isEmpty = true;
            Utils.showDialog(getActivity(), "", "Select Gram Panchayat");
        }

        return isEmpty;
    }
}
