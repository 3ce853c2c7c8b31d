/*
 * Shows one profile, with personal, family and partner-preference fields, passed in the launching
 * intent as a serialized VarVadhuData under "obj", and offers call, chat and full-profile actions.
 * onCreate only sets the layout and calls init. init reads the object, registers the click
 * handlers, picks a random banner ad and then calls setDataOnView. The object must be read first,
 * because every later step reads its fields. onClick routes the buttons: chat needs a logged-in
 * user who is not the profile's owner, and the profile button opens OtherActivity with a URL built
 * from the service base URL and the owner's user id.
 */
package com.velbetix.mypresentwork;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velbetix.Entity.VarVadhuData;
import com.velbetix.utils.AppCommonMethod;
import com.velbetix.utils.AppController;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

public class VarVadhuDetailsActivity extends BaseActivity
{
    VarVadhuData varVadhuData;
    /**
     * Chosen in init only when ads exist; the ad click handler checks again before using it.
     */
    int adIndex;

    private ImageLoader imageLoader;
    private NetworkImageView imageView;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_var_vadhu_details);
        init();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init()
    {
        // Must run first: the title, the address, the buttons and setDataOnView all read this
        // object.
        varVadhuData = (VarVadhuData) getIntent().getExtras().getSerializable("obj");
        Log.e("test", varVadhuData.getFname());

        setTextViewText(R.id.txtTitle,varVadhuData.getFname());
        setTextViewText(R.id.addTitle,varVadhuData.getPostbyaddress());
        setClick(R.id.backImg);
        setClick(R.id.callBtn);
        setClick(R.id.profileBtn);
        setClick(R.id.chatBtn);
        setClick(R.id.ads);

        // With no ads the banner keeps its layout default, and adIndex stays 0 and is never read.
        if (MainActivity.adsResponses.size() > 0)
        {
            int min = 0;
            int max = MainActivity.adsResponses.size();
            // The upper bound is exclusive, so with four ads the index falls between 0 and 3.
            adIndex = ThreadLocalRandom.current().nextInt(min, max);

            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            imageView = (NetworkImageView) findViewById(R.id.ads);

            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }
        // Filled last, after the ad setup, from the object read at the start of init.
        setDataOnView();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.backImg:
                finish();
                break;

            case R.id.ads:
                if (MainActivity.adsResponses.size() > 0)
                {
                    AppCommonMethod.adsUrl(VarVadhuDetailsActivity.this,
                            MainActivity.adsResponses.get(adIndex).getTargetlink(),
                            MainActivity.adsResponses.get(adIndex).getAdid());
                }

                break;
            case R.id.callBtn:
                // Dials the mobile number stored on the profile through the shared helper.
                Utils.dialNumber(VarVadhuDetailsActivity.this, varVadhuData.getMobile());
                break;
            case R.id.chatBtn:
                // Users who are not logged in are sent to the login screen instead of the chat.
                if (UserPrefs.isLogined(VarVadhuDetailsActivity.this))
                {
                    // Compares the logged-in user's id with the profile owner's, and opens chat
                    // only when they differ. ChatActivity gets the poster's name, an empty message
                    // and profile URL, and "isOwner" set to "0".
                    if (!Utils.getUser(this).getUid().equals(varVadhuData.getUserid()))
                        startActivity(new Intent(VarVadhuDetailsActivity.this, ChatActivity.class)
                                .putExtra("friendId", varVadhuData.getUserid())
                                .putExtra("mgs", "")
                                .putExtra("name", varVadhuData.getPostbyname())
                                .putExtra("isOwner", "0")
                                .putExtra("profileUrl", ""));
                    else
                        Utils.showDialog(this, "", "You can't to chat yourself.");
                }
                else
                    startActivity(new Intent(VarVadhuDetailsActivity.this, LoginActivity.class));
                break;
            case R.id.profileBtn:
                // The URL is joined as plain text: service_url, then "userfullprofile?id=" and the
                // owner's id, then the key and viewuser parameters.
                startActivity(new Intent(VarVadhuDetailsActivity.this, OtherActivity.class)
                        .putExtra("title", "Complete Profile")
                        .putExtra("url", getResources().getString(R.string.service_url) +
                                "userfullprofile?id=" + varVadhuData.getUserid() +"&ServiceKey=YOUR_SERVICE_KEY&viewuser"));

        }
    }

    
    /**
     * Copies each profile field into its TextView; the date of birth is shown only when present,
     * and it is reformatted first.
     */
    private void setDataOnView() {

        setTextViewText(R.id.nameTxt, varVadhuData.getFname() + " " +varVadhuData.getName());
        setTextViewText(R.id.genderTxt, varVadhuData.getGender());

        // An empty dob leaves dobTxt at its layout default instead of parsing an empty string.
        if (varVadhuData.getDob().length()> 0)
        {
            String formattedDob = parseDateToddMMyyyy(varVadhuData.getDob());
            setTextViewText(R.id.dobTxt, formattedDob);

        }

        setTextViewText(R.id.genderTxt, varVadhuData.getGender());
        setTextViewText(R.id.heightTxt, varVadhuData.getHeight());
        setTextViewText(R.id.weightTxt, varVadhuData.getWeight());
        setTextViewText(R.id.maritalStatusTxt, varVadhuData.getMarital_status());
        setTextViewText(R.id.motherTongueTxt, varVadhuData.getMother_toungetext());
        setTextViewText(R.id.physicalStatusTxt, varVadhuData.getPhysical_disability());
        setTextViewText(R.id.colorTxt, varVadhuData.getColor());
        setTextViewText(R.id.eduTxt, varVadhuData.getEducation());
        setTextViewText(R.id.eduDetailTxt, varVadhuData.getEdu_details());
        setTextViewText(R.id.jobTxt, varVadhuData.getJob());
        setTextViewText(R.id.jobDetailsTxt, varVadhuData.getJob_details());
        setTextViewText(R.id.incomeTxt, varVadhuData.getIncome());
        setTextViewText(R.id.parentLifeStatusTxt, varVadhuData.getParents_life_status());
        setTextViewText(R.id.parentJobsTxt, varVadhuData.getParents_job());
        setTextViewText(R.id.parentJobDetailTxt, varVadhuData.getParents_job_details());
        setTextViewText(R.id.unmarriedBroTxt, varVadhuData.getUnmarried_brothers());
        setTextViewText(R.id.marriedBroTxt, varVadhuData.getMarried_brothers());
        setTextViewText(R.id.unmarriedSisTxt, varVadhuData.getUnmarried_sisters());
        setTextViewText(R.id.marriedSisTxt, varVadhuData.getMarried_sisters());
        setTextViewText(R.id.subCasteTxt, varVadhuData.getSub_caste_self());
        setTextViewText(R.id.subCasteMotherTxt, varVadhuData.getSub_caste_mother());
        setTextViewText(R.id.subCasteGrandMotherFTxt, varVadhuData.getSub_caste_p_grand_mother());
        setTextViewText(R.id.subCasteGrandMotherMTxt, varVadhuData.getSub_caste_m_grand_mother());
        setTextViewText(R.id.partner_religionTxt, varVadhuData.getPartner_religiontext());
        setTextViewText(R.id.partner_casteTxt, varVadhuData.getPartner_castetext());
        setTextViewText(R.id.partner_ageTxt, varVadhuData.getPartner_age());
        setTextViewText(R.id.partner_areaTxt, varVadhuData.getPartner_area());
        setTextViewText(R.id.partner_colorTxt, varVadhuData.getPartner_color());
        setTextViewText(R.id.partner_educationTxt, varVadhuData.getPartner_education());
        setTextViewText(R.id.partner_heightTxt, varVadhuData.getPartner_height());
        setTextViewText(R.id.partner_incomeTxt, varVadhuData.getPartner_income());
        setTextViewText(R.id.partner_jobTxt, varVadhuData.getPartner_job());
        setTextViewText(R.id.partner_marital_statusTxt, varVadhuData.getPartner_marital_status());
    }

    /**
     * Parses a "yyyy-MM-dd" string and formats it again as "MMM dd, yyyy", with the month
     * abbreviated in the default locale. If parsing fails it prints the trace and returns null.
     */
    public String parseDateToddMMyyyy(String time)
    {
        String outputPattern = "MMM dd, yyyy";
        String inputPattern = "yyyy-MM-dd";

        // Both formats use the device's default locale and are built on each call, so no
        // SimpleDateFormat instance, which is not thread-safe, is shared.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        // Stays null when parsing fails, and that null is what the method returns.
        String formattedDate = null;

        try
        {
            date = inputFormat.parse(time);
            formattedDate = outputFormat.format(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return formattedDate;
    }
}
