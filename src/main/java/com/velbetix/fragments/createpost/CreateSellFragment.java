/*
 * Builds a form for posting an item for sale. On view creation it requests the sell categories and
 * units from the server and fills two spinners from the reply. Gallery picks pass through
 * onActivityResult, decodeFile and sendImage, and the preview dialog's OK button stores the chosen
 * path in the image slot named by imageIndex. Save runs isEmpty, builds a field map and sends it
 * with the three image slots in one multipart POST; an ok reply resets the form and the slots. The
 * progress dialog pd is shared by the category fetch callbacks and the upload, and each of them
 * replaces it.
 */
package com.velbetix.fragments.createpost;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.velbetix.Entity.SubCat;
import com.velbetix.Entity.UnitCat;
import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.MultipartRequest;
import com.velbetix.web.ServiceEvents;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateSellFragment extends BaseFragmentActivity implements ServiceEvents {
    /**
     * Request code that ties the chooser started in pickImageFromGallary to its result in
     * onActivityResult.
     */
    private static final int SELECT_PICTURE = 3;
    /**
     * Every dismiss of this dialog is guarded against null, since a callback can run when no
     * dialog has been created yet.
     */
    private ProgressDialog pd;
    private ArrayList<String> imageList;
    /**
     * Kept parallel to the category spinner, so the spinner's selected position indexes this list
     * to find the category id sent on save.
     */
    private ArrayList<SubCat> subCatList;
    /**
     * Filled in the same order as the unit spinner, though save sends the spinner position rather
     * than an id from this list.
     */
    private ArrayList<UnitCat> unitCatList;
    private Spinner selectCategory;
    private Spinner selectUnit;
    private ArrayAdapter<String> categoryAdapter;
    private ArrayAdapter<String> unitAdapter;
    private Button uploadImage1;
    private Button uploadImage2;
    private Button uploadImage3;
    /**
     * Path of the most recent gallery pick; the preview dialog's OK button reads it again later.
     */
    private String selectedImagePath;
    /**
     * Image slots handed to the multipart request; they are set only by the preview dialog's OK
     * button and cleared after a successful post.
     */
    private File imageFile1,imageFile2,imageFile3;
    /**
     * Slot (1 to 3) that the next confirmed pick fills; the button that opened the picker sets it.
     */
    private int imageIndex;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.create_sell_fragment, container, false);
        imageList = new ArrayList<String>();
        unitCatList = new ArrayList<>();
        init(fragmentView);
        return fragmentView;
    }
    private void init(View rootView)
    {
        // Created before the fetch starts so that Finished has a list to append to.
        subCatList = new ArrayList<>();
        getActivity().getResources().getStringArray(R.array.unit);
        selectCategory = (Spinner) rootView.findViewById(R.id.selectCategory);
        uploadImage1 = (Button) rootView.findViewById(R.id.uploadImage1);
        uploadImage2 = (Button) rootView.findViewById(R.id.uploadImage2);
        uploadImage3 = (Button) rootView.findViewById(R.id.uploadImage3);
        selectUnit = (Spinner) rootView.findViewById(R.id.selectUnit);
        // The fetch is asynchronous, so both spinners stay empty until Finished runs; this is why
        // isEmpty checks for a selected category.
        getShellCat();
        setClick(R.id.saveBtn,rootView);
        setClick(R.id.uploadImage1,rootView);
        setClick(R.id.uploadImage2,rootView);
        setClick(R.id.uploadImage3,rootView);
    }
    /**
     * Returns true and shows a dialog for the first failing check only, in this order. The range
     * check follows the empty-field checks, so it never parses an empty field; a category must have
     * loaded.
     */
    private boolean isEmpty() {
        if (getTextViewText(R.id.sell_title_et).toString().trim().length() == 0) {
            Utils.showDialog(getActivity(), "", "Enter title");
            return true;
        }else if (getTextViewText(R.id.se_startRang).toString().trim().length() == 0) {
            Utils.showDialog(getActivity(), "", "Enter start rang");
            return true;
        }
        else if (getTextViewText(R.id.se_endRang).toString().trim().length() == 0) {
            Utils.showDialog(getActivity(), "", "Enter end rang");
            return true;
        }
        else if (getTextViewText(R.id.se_startQty).toString().trim().length() == 0) {
            Utils.showDialog(getActivity(), "", "Enter quantity");
            return true;
        }
        else if (getTextViewText(R.id.se_description_et).toString().trim().length() == 0) {
            Utils.showDialog(getActivity(), "", "Enter description");
            return true;
        }
        else if (new BigDecimal(getTextViewText(R.id.se_startRang).toString().trim()).compareTo(new BigDecimal(getTextViewText(R.id.se_endRang).toString().trim())) >= 0) {
            Utils.showDialog(getActivity(), "", "Start rang should be less then end rang");
            return true;
        }
        else if (selectCategory.getSelectedItemPosition() < 0) {
            Utils.showDialog(getActivity(), "", "Select category");
            return true;
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:
                if (!isEmpty()) {
                    User user = Utils.getUser(getActivity());
                    Map post = new HashMap();
                    post.put("ServiceKey", getResources().getString(R.string.service_key));
                    post.put("sellProductTitle",getTextViewText(R.id.sell_title_et).toString().trim());
                    post.put("sellProductFromPrice",getTextViewText(R.id.se_startRang).toString().trim());
                    post.put("sellProductToPrice",getTextViewText(R.id.se_endRang).toString().trim());
                    // Indexing relies on isEmpty having rejected position -1, and on Finished
                    // adding titles in the same order as subCatList.
                    post.put("sellproductcategory", subCatList.get(selectCategory.getSelectedItemPosition()).getId());
                    post.put("sellProductQuantity",getTextViewText(R.id.se_startQty).toString().trim());
                    // The unit is sent as a 1-based spinner position, not a UnitCat id: the first
                    // row is sent as "1" and the third as "3".
                    post.put("sellProductunit",""+(selectUnit.getSelectedItemPosition()+1));
                    post.put("sellProductDescription",getTextViewText(R.id.se_description_et).toString().trim());
                    post.put("UserWorkCity", UserPrefs.getTehshilId(getActivity()));
                    post.put("userid",user.getUid());
                    Log.e(Constants.TAG, "Request is>> " + post);
                    // The fields and the current image slots go out together in one multipart
                    // request.
                    uploadImage(post);
                }
                break;
            case R.id.uploadImage1:
                if(imageList.size() <= 3) {
                    pickImageFromGallary();
                    // imageIndex is set after the chooser is launched, but the pick only comes
                    // back later in onActivityResult, so the value is in place by then.
                    imageIndex = 1;
                }
                break;
            case R.id.uploadImage2:
                if(imageList.size() <= 3) {
                    pickImageFromGallary();
                    imageIndex = 2;
                }
                break;
            case R.id.uploadImage3:
                if(imageList.size() <= 3) {
                    pickImageFromGallary();
                    imageIndex = 3;
                }
                break;
        }
    }
    private Map getShellCatRequest() {
        Map request = new HashMap();
        request.put("ServiceKey", getResources().getString(R.string.service_key));
        // The type "BSR" sets this request apart from the social form's "SP" request; the reply
        // also carries the unit list that Finished reads.
        request.put("getmaincategory", "1");
        request.put("type", "BSR");
        return request;
    }
    private void getShellCat() {
        if (Utils.isOnline(getActivity())) {
            Log.e(Constants.TAG, "getShellCatRequest is::> " + getShellCatRequest());
            GetServices gettingServices = new GetServices(this,getActivity());
            try {
                // Results come back through this fragment's ServiceEvents methods, because the
                // fragment is passed in as the listener.
                gettingServices.RestCallAsync("maincategory", getShellCatRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(getActivity(),"","No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(getActivity(), "", "Please wait");
        // Cancelable, so a back press closes the wait dialog but does not stop the request.
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String method, Object result) {
        if (pd != null)
            pd.dismiss();
        String response = ((String) result).toString();
        SubCat subCat;
        UnitCat unitCat;
        Log.e(Constants.TAG,response);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            // Any other status leaves both spinners empty. A missing key throws JSONException,
            // which is caught below and has the same effect.
            if (status.equalsIgnoreCase("ok")) {
                JSONArray arr = jsonObject.getJSONArray("data");
                // Both arrays are read before either list is filled, so a reply without unitcat
                // adds no categories either.
                JSONArray unitJson = jsonObject.getJSONArray("unitcat");
                Log.e(Constants.TAG,"Unit array list size is::> "+unitJson.length());
                for (int i = 0; i < arr.length(); i++) {
                    subCat = gson.fromJson(arr.getJSONObject(i).toString(), SubCat.class);
                    // Entries are appended, not replaced, so each successful reply adds its
                    // categories on top of any already in the list.
                    subCatList.add(subCat);
                }
                ArrayList<String> subCatTitles = new ArrayList<String>();
                for (int j = 0; j < subCatList.size(); j++) {
                    subCatTitles.add(subCatList.get(j).getCat_title());
                }
                // Titles follow subCatList order, so spinner position i maps to subCatList.get(i),
                // which onClick relies on.
                categoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, subCatTitles);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                selectCategory.setAdapter(categoryAdapter);

                for (int j = 0; j < unitJson.length(); j++) {
                    unitCat = gson.fromJson(unitJson.getJSONObject(j).toString(), UnitCat.class);
                    unitCatList.add(unitCat);
                }
                ArrayList<String> unitArray = new ArrayList<String>();
                for (int k = 0; k < unitCatList.size(); k++) {
                    unitArray.add(unitCatList.get(k).getUnit_title());
                }
                // Unit titles follow unitCatList order in the same way.
                unitAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, unitArray);
                unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                selectUnit.setAdapter(unitAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception ex) {
        // An error only closes the dialog, shows no message and leaves the spinners empty.
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }

    protected void pickImageFromGallary () {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Opens a chooser over apps that can return any image type; the result comes back to
        // onActivityResult tagged SELECT_PICTURE.
        startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_PICTURE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, meaning any result other than RESULT_OK, leaves selectedImagePath and
        // every slot unchanged.
        if(resultCode == getActivity().RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                // Any exception from reading the URI, resolving its path or decoding ends in the
                // catch, which shows a toast instead.
                try {
                    Uri galleryImageUri = data.getData();
                    selectedImagePath = Utils.getPath(getActivity(), galleryImageUri);
                    // The file argument is only passed through to sendImage; the slot that
                    // actually gets filled is chosen by imageIndex in the dialog's OK button.
                    decodeFile(selectedImagePath,imageFile1);
                }catch (Exception e) {
                    Toast.makeText(getActivity(), "You can select image from local gallery", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void decodeFile(String filePath,File imageFile) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the dimensions into outWidth and outHeight, without allocating pixels. If the
        // read fails, both are -1 and the loop below exits at once with scale 1.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves both sides until each is below 1024, doubling scale each time. For example,
        // 3000x2000 becomes 1500x1000 and then 750x500, giving scale 4; an image already under
        // 1024 keeps scale 1.
        while (true) {
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // With scale 4, every fourth pixel is kept in each direction, so the bitmap holds a
        // sixteenth of the full pixel count.
        o2.inSampleSize = scale;
        ArrayList<Bitmap> bitmapArrayList = new ArrayList<Bitmap>();
        // The scaled bitmap is used only for the preview; the upload later sends the file at
        // selectedImagePath.
        bitmapArrayList.add(0, BitmapFactory.decodeFile(filePath, o2));
        sendImage(imageFile,bitmapArrayList.get(0));
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void sendImage(File imageFile, Bitmap bitmap) {
        // Nothing is stored until OK is pressed, so Cancel discards the pick, although
        // selectedImagePath still holds it.
        final Dialog dialogDT = new Dialog(getActivity());
        // Include selected_image_lay layout
        dialogDT.setContentView(R.layout.selected_image_lay);
        // Set dialog title
        dialogDT.setTitle("Select Image");
        dialogDT.show();
        Button ok = (Button) dialogDT.findViewById(R.id.okBtn);
        Button cancel = (Button) dialogDT.findViewById(R.id.cancelBtn);
        ImageView selected_image = (ImageView) dialogDT.findViewById(R.id.selectedImage);
        selected_image.setImageBitmap(bitmap);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last path segment becomes the button label, so /storage/pics/item.jpg shows
                // as item.jpg.
                String [] spilt = selectedImagePath.split("/");
                // A new pick for a slot that is already filled replaces its file and its label.
                if(imageIndex == 1) {
                    imageFile1 = new File(selectedImagePath);
                    uploadImage1.setText(spilt[spilt.length - 1]);
                }
                if(imageIndex == 2) {
                    imageFile2 = new File(selectedImagePath);
                    uploadImage2.setText(spilt[spilt.length - 1]);
                }
                if(imageIndex == 3) {
                    imageFile3 = new File(selectedImagePath);
                    uploadImage3.setText(spilt[spilt.length - 1]);
                }

                dialogDT.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDT.dismiss();
            }
        });
    }

    private void uploadImage(Map map) {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please wait....");
        pd.setIndeterminate(false);
        // A back press cannot close this dialog; the Cancel button added below is the way out.
        pd.setCancelable(false);
        // The URL is the configured service base plus postsell. The error listener comes before
        // the success listener in this constructor.
        MultipartRequest multipartRequest = new MultipartRequest(getResources().getString(R.string.service_url) + "postsell",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pd != null)
                            pd.dismiss();
                        // If getMessage() returns null, the concatenation turns it into the text
                        // "null".
                        Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pd != null)
                            pd.dismiss();
                        Log.e(Constants.TAG, response);
                        try {
                            JSONObject result = new JSONObject(response);
                            String status = result.getString("status");
                            if (status.equalsIgnoreCase("ok")) {
                                Utils.showDialog(getActivity(), "", result.getString("message"));
                                // Resets the form so the next post starts blank. The slots are
                                // nulled so a later save does not send these images again.
                                selectCategory.setSelection(0);
                                selectUnit.setSelection(0);
                                setEditText(R.id.sell_title_et,"");
                                setEditText(R.id.se_startRang,"");
                                setEditText(R.id.se_endRang,"");
                                setEditText(R.id.se_startQty,"");
                                setEditText(R.id.se_description_et,"");
                                uploadImage1.setText("Upload Photo 1");
                                uploadImage2.setText("Upload Photo 2");
                                uploadImage3.setText("Upload Photo 3");
                                imageFile1 = imageFile2 = imageFile3 = null;
                            } else {
                                // On failure the form stays filled, so the user can press save
                                // again.
                                Utils.showDialog(getActivity(), "", result.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, imageFile1,imageFile2,imageFile3,map, getActivity(), "");
        // A new queue is created for each upload, so the Cancel button below stops only this one.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // 60 second timeout, no retries
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(multipartRequest);
        pd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Stops this upload's queue and closes the wait dialog without resetting the form.
                queue.stop();
                dialog.dismiss();
            }
        });

        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }
}
