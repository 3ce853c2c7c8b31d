/*
 * Builds a form for posting a rent listing: a title, a price range, a description, a category, a
 * price type, a provide/required choice and up to three photos. When the view is created, init
 * binds the widgets and asks the server for the RENT categories through GetServices, whose
 * ServiceEvents callbacks fill the category spinner. Each photo button opens the system picker;
 * the result is downscaled for a preview dialog and, once confirmed, stored in one of three file
 * slots chosen by imageIndex. Save checks the fields with isEmpty, then sends the values and the
 * three file slots as one multipart request, and clears the form when the server answers "ok". The
 * field pd holds whichever progress dialog was created last, either by the category fetch or by
 * the upload.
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.velbetix.Entity.SubCat;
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

public class CreateRentFragment extends BaseFragmentActivity implements ServiceEvents {

    private Spinner selectCategory,selectRentType;
    private RadioGroup radioGroup;
    private Button uploadImage1,uploadImage2,uploadImage3;
    private ArrayAdapter<String> categoryAdapter;
    /**
     * Holds categories in the order the server returned them; the category spinner is built from
     * the same order, so a spinner position indexes straight into this list.
     */
    private ArrayList<SubCat> subCatList;
    /**
     * One slot per photo button, filled only when the user confirms the preview dialog and cleared
     * after a successful post; any slot may still be null when the upload is built.
     */
    private File imageFile1,imageFile2,imageFile3;
    /**
     * Starts as "provide" to match the default radio choice and is changed only by the radio group
     * listener in init.
     */
    private String rentTypeStr="provide";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.create_rent_fragment,container,false);
        // Created here, before init runs, because the photo button handlers read its size.
        imageList =new ArrayList<>();
        init(view);
        return view;
    }
    private void init(View v){
        subCatList=new ArrayList<>();
        String[] items=getActivity().getResources().getStringArray(R.array.rentType);

        selectCategory=(Spinner)v.findViewById(R.id.selectCategory);
        selectRentType=(Spinner)v.findViewById(R.id.selectRentType);
        radioGroup=(RadioGroup)v.findViewById(R.id.radioGroup);

        uploadImage1=(Button)v.findViewById(R.id.uploadImage1);
        uploadImage2=(Button)v.findViewById(R.id.uploadImage2);
        uploadImage3=(Button)v.findViewById(R.id.uploadImage3);
        // The rent-type spinner is filled from a string resource array, so its choices do not
        // depend on the server.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),R.layout.spinner_backgraound,items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectRentType.setAdapter(adapter);

        setClick(R.id.saveBtn,v);
        setClick(R.id.uploadImage1,v);
        setClick(R.id.uploadImage2,v);
        setClick(R.id.uploadImage3,v);

        // Starts the asynchronous category fetch; the category spinner stays empty until Finished
        // runs.
        getRentCat();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.provideRent){
                    rentTypeStr="provide";
                }else if (checkedId==R.id.requiredRent){
                    rentTypeStr="required";
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        int checkId=v.getId();
        switch (checkId){
            case R.id.saveBtn:
                // isEmpty returns true when a check fails, so the post is built only when every
                // field is valid.
                if(!isEmpty()){
                    User user=Utils.getUser(getActivity());
                    Map params =new HashMap();
                    params.put("ServiceKey",getResources().getString(R.string.service_key));
                    params.put("rentproducttitle",getTextViewText(R.id.re_title).toString().trim());
                    params.put("rentFromPrice",getTextViewText(R.id.re_startRang).toString().trim());
                    params.put("rentToPrice",getTextViewText(R.id.re_endRang).toString().trim());
                    // Reading the category by spinner position is safe here because isEmpty has
                    // already rejected a negative position.
                    params.put("rentproductcategory",subCatList.get(selectCategory.getSelectedItemPosition()).getId());
                    // The price type is sent as the spinner's display text in lower case, so
                    // "Monthly", for example, becomes "monthly".
                    params.put("rentpricetype",selectRentType.getSelectedItem().toString().toLowerCase());
                    params.put("rentdescription",getTextViewText(R.id.re_description_et).toString().trim());
                    params.put("renttype",rentTypeStr);
                    params.put("UserWorkCity",UserPrefs.getTehshilId(getActivity()));
                    params.put("userid",user.getUid());
                    uploadImage(params);
                }
                break;
            case R.id.uploadImage1:
                if(imageList.size()<=3){
                    pickImageFromGallary();
                    // imageIndex is set after the picker starts, but the picked image arrives
                    // later through onActivityResult, so the index is already in place when the
                    // preview dialog reads it.
                    imageIndex=1;
                }
                break;
            case R.id.uploadImage2:
                if(imageList.size()<=3){
                    pickImageFromGallary();
                    imageIndex=2;
                }
                break;
            case R.id.uploadImage3:
                if(imageList.size()<=3){
                    pickImageFromGallary();
                    imageIndex=3;
                }
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, showing one dialog for that field
     * only. Title, start price, end price and description must not be blank after trimming. The
     * start price must then be strictly below the end price when both are compared as BigDecimal
     * values: 100 and 250 pass, while 500 and 500 give compareTo 0 and are rejected. The last
     * check catches a spinner with no selection, which happens when no categories have loaded.
     */
    private  boolean isEmpty(){
        boolean flag=false;
        if(getTextViewText(R.id.re_title).toString().trim().length()==0){
            flag=true;
            Utils.showDialog(getActivity(),"","Enter title");
        }else if(getTextViewText(R.id.re_startRang).toString().trim().length()==0){
            flag=true;
            Utils.showDialog(getActivity(),"","Enter start rang");
        }else if(getTextViewText(R.id.re_endRang).toString().trim().length()==0){
            flag=true;
            Utils.showDialog(getActivity(),"","Enter end rang");
        }else if(getTextViewText(R.id.re_description_et).toString().trim().length()==0){
            flag=true;
            Utils.showDialog(getActivity(),"","Enter description");
        }else if(new BigDecimal(getTextViewText(R.id.re_startRang).toString().trim()).compareTo(
                new BigDecimal(getTextViewText(R.id.re_endRang).toString().trim()))>=0){
            flag=true;
            Utils.showDialog(getActivity(),"","Start rang should be less then end rang");
        }else if(selectCategory.getSelectedItemPosition()<0){
            flag=true;
            Utils.showDialog(getActivity(),"","Select category");
        }

        return flag;
    }
    /**
     * The request asks for main categories of type RENT; the key is read from string resources on
     * each call.
     */
    private Map getRentCatRequest(){
        Map params=new HashMap();
        params.put("ServiceKey",getResources().getString(R.string.service_key));
        params.put("getmaincategory","1");
        params.put("type","RENT");
        return params;
    }
    private void getRentCat(){
        // When the device is offline no request is made and the category spinner stays empty, so a
        // later save stops at the "Select category" check.
        if(Utils.isOnline(getActivity())){
            Log.e(Constants.TAG,"getShellCatRequest is::> "+getRentCatRequest());
            GetServices services=new GetServices(this,getActivity());
            try {
                services.RestCallAsync("maincategory",getRentCatRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Utils.showDialog(getActivity(),"","No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // The dialog is made non-cancelable, so it closes only through Finished,
        // FinishedWithException or EndedRequest.
        pd= ProgressDialog.show(getActivity(),"","Please wait");
        pd.setCancelable(false);
    }

    @Override
    public void Finished(String WSName, Object Result) {
        if(pd!=null){
            pd.dismiss();
        }
        // The result is cast to String, so this callback relies on GetServices handing back the
        // raw response text.
        String response=(String)Result;
        Log.e(Constants.TAG,response);
        Gson gson=new Gson();
        try {
            JSONObject jsonObject=new JSONObject(response);
            String status=jsonObject.getString("status");
            // Only a status of "ok", in any letter case, fills the spinner; any other status
            // leaves it as it was, with no message.
            if(status.equalsIgnoreCase("ok")){
                JSONArray jsonArray=jsonObject.getJSONArray("data");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject dataObject=jsonArray.getJSONObject(i);
                    SubCat rentCat=gson.fromJson(dataObject.toString(),SubCat.class);
                    // Entries are appended rather than replacing the list, so each further call of
                    // this callback would add them again after the existing ones.
                    subCatList.add(rentCat);
                }
                ArrayList<String> itemArrayList=new ArrayList<>();
                for (int i=0;i<subCatList.size();i++){
                    itemArrayList.add(subCatList.get(i).getCat_title());
                }
                // Titles are added in subCatList order, which keeps spinner positions and list
                // indexes in step for the lookup in onClick.
                categoryAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_backgraound, itemArrayList);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                selectCategory.setAdapter(categoryAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void FinishedWithException(Exception e) {
        if (pd!=null){
            pd.dismiss();
        }
    }

    @Override
    public void EndedRequest() {
        if(pd!=null){
            pd.dismiss();
        }
    }

    /**
     * Request code used to recognise the gallery result in onActivityResult.
     */
    private static final int SELECT_PICTURE = 3;
    private int imageIndex;
    private String selectedImagePath;
    private ArrayList<String> imageList;
    protected void pickImageFromGallary() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),SELECT_PICTURE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are cancelled, or that carry another request code, are ignored.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                try {
                    Uri selectedImageUri = data.getData();
                    selectedImagePath=Utils.getPath(getActivity(),selectedImageUri);
                    // Any failure while resolving the path or decoding the image, for example a
                    // picked item with no local file path, lands in the catch and shows a toast
                    // instead of the preview.
                    decodeFile(selectedImagePath,imageFile1);
                }catch (Exception ex){
                    Toast.makeText(getActivity(), "You can select image from local gallery", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Decodes the image in two passes. The first reads only the dimensions. The sample size is
     * then doubled until both sides fall below 1024. For a 3000 by 2000 image, halving gives 1500
     * by 1000 with scale 2, and since 1500 is not below 1024 it halves again to 750 by 500 with
     * scale 4. The second pass decodes at inSampleSize 4, and the preview is shown. Bounds that
     * come back negative leave the loop at once with scale 1.
     */
    public void decodeFile(String filePath,File imageFile) {
// Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);

// The new size we want to scale to
        final int REQUIRED_SIZE = 1024;

// Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

// Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        ArrayList<Bitmap> scaledImg = new ArrayList<Bitmap>();
        scaledImg.add(0, BitmapFactory.decodeFile(filePath, o2));
        sendImage(imageFile,scaledImg.get(0));
    }



    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void sendImage(final File imagePath,Bitmap bitmap){
        final Dialog dialogDT=new Dialog(getActivity());
        dialogDT.setContentView(R.layout.selected_image_lay);
        dialogDT.setTitle("Select Image");
        dialogDT.show();

        Button okBtn=(Button) dialogDT.findViewById(R.id.okBtn);
        Button cancelBtn=(Button) dialogDT.findViewById(R.id.cancelBtn);
        ImageView selectedImage=(ImageView)dialogDT.findViewById(R.id.selectedImage);
        selectedImage.setImageBitmap(bitmap);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label is the last path segment, so
                // "/storage/emulated/0/DCIM/photo.jpg" is shown as "photo.jpg".
                String[] imageSplit=selectedImagePath.split("/");
                if(imageIndex==1){
                    // The slot keeps a File for the original path rather than the scaled bitmap,
                    // so the full-size file is what gets uploaded.
                    imageFile1=new File(selectedImagePath);
                    uploadImage1.setText(imageSplit[imageSplit.length-1]);
                }
                if(imageIndex==2){
                    imageFile2=new File(selectedImagePath);
                    uploadImage2.setText(imageSplit[imageSplit.length-1]);
                }
                if(imageIndex==3){
                    imageFile3=new File(selectedImagePath);
                    uploadImage3.setText(imageSplit[imageSplit.length-1]);
                }
                dialogDT.dismiss();

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDT.dismiss();
            }
        });


    }
    private ProgressDialog pd;
    /**
     * Builds a multipart POST to the service URL plus "postrent" that carries the form values and
     * the three file slots. The file slots are read when the request is built, so photos confirmed
     * after Save do not go out in this request. The progress dialog is shown only after the
     * request is queued.
     */
    private void uploadImage(Map params){

        pd=new ProgressDialog(getActivity());
        pd.setMessage("Please wait....");
        pd.setIndeterminate(false);
        pd.setCancelable(false);
        MultipartRequest multipartRequest=new MultipartRequest(getResources().getString(R.string.service_url)+"postrent", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(pd!=null){
                    pd.dismiss();
                }
                // The message is prefixed with an empty string so the toast gets a String even
                // when the error has no message.
                Toast.makeText(getActivity(),""+error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        },
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(pd!=null){
                            pd.dismiss();
                        }
                        Log.e(Constants.TAG,response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if(jsonObject.getString("status").equalsIgnoreCase("ok")){
                                Utils.showDialog(getActivity(),"",jsonObject.getString("message"));
                                // After a successful post the form goes back to its initial state
                                // so the next listing starts clean, including clearing the file
                                // slots so old photos are not sent again.
                                selectCategory.setSelection(0);
                                selectRentType.setSelection(0);
                                setEditText(R.id.re_title,"");
                                setEditText(R.id.re_startRang,"");
                                setEditText(R.id.re_endRang,"");
                                setEditText(R.id.re_description_et,"");
                                uploadImage1.setText("Upload Photo 1");
                                uploadImage2.setText("Upload Photo 2");
                                uploadImage3.setText("Upload Photo 3");
                                imageFile1 = imageFile2 = imageFile3 = null;
                            }else{
                                Utils.showDialog(getActivity(),"",jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },imageFile1,imageFile2,imageFile3,params,getActivity(),"");

        // Each upload gets its own queue, so stopping it from the Cancel button affects only this
        // request.
        final RequestQueue queue= Volley.newRequestQueue(getActivity());
        // A 60 second timeout with zero retries means a slow post fails once instead of being sent
        // to the server again.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(multipartRequest);
        pd.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Stopping the queue halts its dispatch of work; the dialog is then dismissed by
                // hand, since no listener may be called afterwards.
                queue.stop();
                dialog.dismiss();
            }
        });
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }
}
