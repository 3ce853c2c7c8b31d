/*
 * Shows one listing passed in by intent and turns its buttons into actions. onCreate reads the
 * serializable "obj" into postDetailObject, fills the screen through setTextOnTextView, wires the
 * click targets, loads the header image and picks one random ad from MainActivity.adsResponses.
 * The int extra "type" (1 to 7) is read again in both setTextOnTextView and onClick, so one set of
 * generic layout rows is relabelled per listing kind and the same button can act differently per
 * kind. onClick hands most actions to other apps or screens through intents, reusing the
 * postDetailObject and adIndex that onCreate stored.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velbetix.Entity.PostDetailObject;
import com.velbetix.Entity.User;
import com.velbetix.services.GetUserProfile;
import com.velbetix.utils.AppCommonMethod;
import com.velbetix.utils.AppController;
import com.velbetix.utils.Constants;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;

import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Relies on BaseActivity helpers (setClick, setTextViewText, getTextViewText, setViewVisibility)
 * keyed by view id; each id passed to setClick in onCreate has a matching case in onClick.
 */
public class DetailsActivity extends BaseActivity {

    /**
     * Volley loader for the NetworkImageViews here; set in onCreate from CustomVolleyRequest,
     * falls back to AppController's loader when null, and is replaced inside setTextOnTextView for
     * types 5 and 6.
     */
    private ImageLoader imageLoader;
    /**
     * Assigned only when at least one ad exists; stays null otherwise.
     */
    private NetworkImageView imageView;
    /**
     * Listing read once from the intent in onCreate; onClick and setTextOnTextView read its
     * getters, and what a getter holds depends on the type extra.
     */
    PostDetailObject postDetailObject;
    /**
     * Index into MainActivity.adsResponses chosen in onCreate and reused by the ads click, so the
     * opened link belongs to the ad that was shown; stays 0 when the list is empty.
     */
    int adIndex;

    /**
     * Order matters: postDetailObject and imageLoader are set before setTextOnTextView, which
     * reads the listing and may replace imageLoader, so the later header and ad loads use
     * whichever loader is current.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);

        NetworkImageView imgView = (NetworkImageView) findViewById(R.id.post_icon);
        // Expects the launching intent to carry extras with "obj"; when the intent has no extras
        // getExtras() returns null and this line throws.
        postDetailObject = (PostDetailObject) getIntent().getExtras().getSerializable("obj");
        imageLoader = CustomVolleyRequest.getInstance(this.getApplicationContext()).getImageLoader();

            // mid_details is shown here and setTextOnTextView fills rows in it for types 1 to 7;
            // any other type, including the 0 that Bundle.getInt returns when "type" is missing,
            // fills nothing.
            setViewVisibility(R.id.mid_details, View.VISIBLE);
            setTextOnTextView();
        setClick(R.id.callBtn);
        setClick(R.id.chatBtn);
        setClick(R.id.shareBtn);
        setClick(R.id.eMailBtn);
        setClick(R.id.phoneBookBtn);
        setClick(R.id.backImg);
        setClick(R.id.moreBtn);
        setClick(R.id.ads);
        setClick(R.id.emailValue);
        setClick(R.id.jobTitleValue);
        setClick(R.id.websiteValue);

        setClick(R.id.image1);
        setClick(R.id.image2);
        setClick(R.id.image3);

        // Logs the header image URL at error level on every open.
        Log.e(Constants.TAG, postDetailObject.getImage());
        // An empty URL skips the header image entirely. For type 7 the image is never loaded and
        // the chat button is hidden instead, so a type 7 listing with an empty image keeps chatBtn
        // visible and onClick answers it with a toast.
        if (postDetailObject.getImage().length() > 0) {
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            if (getIntent().getExtras().getInt("type") != 7)
                imgView.setImageUrl(postDetailObject.getImage(), imageLoader);
            else
                setViewVisibility(R.id.chatBtn, View.GONE);
        }

        if (MainActivity.adsResponses.size() > 0) {
            // nextInt(0, size) includes 0 and excludes size, so with 3 ads adIndex is 0, 1 or 2, a
            // valid index while the list is unchanged.
            adIndex = ThreadLocalRandom.current().nextInt(0, MainActivity.adsResponses.size());
            imageView = (NetworkImageView) findViewById(R.id.ads);
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            // The ad image comes from the chosen entry; the ads case in onClick reads
            // getTargetlink and getAdid from that same entry.
            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }
    }

    /**
     * Branches read the type extra again rather than caching it, so behaviour per id follows the
     * same 1 to 7 numbering as setTextOnTextView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreBtn:
                // Type 1 opens the full profile page in OtherActivity at service_url +
                // "userfullprofile?id=" + the user id plus fixed query parameters; other types
                // construct GetUserProfile with this activity and the user id and keep no
                // reference to it. Type 7 never reaches here because setTextOnTextView hides
                // moreBtn.
                if (getIntent().getExtras().getInt("type") == 1)
                    startActivity(new Intent(this, OtherActivity.class).putExtra("title", "Complete Profile").putExtra("url", getResources().getString(R.string.service_url) + "userfullprofile?id=" + postDetailObject.getUserId() + "&ServiceKey=YOUR_SERVICE_KEY&viewuser"));
                else
                    new GetUserProfile(this, postDetailObject.getUserId());
                break;

            case R.id.emailValue:
                String email = "";
                // Uses the same getter that setTextOnTextView put into emailValue (getCategory for
                // type 7, getPostImage1 for type 1), so the mail goes to the address the user
                // tapped.
                if (getIntent().getExtras().getInt("type") == 7)
                    email = postDetailObject.getCategory();
                else
                    email = postDetailObject.getPostImage1();
                // ACTION_SENDTO with a mailto: URI limits handlers to mail apps; the empty subject
                // and body leave both to the user, and the chooser asks for the app each time.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send email via..."));
                break;

            case R.id.backImg:
                this.finish();
                break;

            case R.id.jobTitleValue:
                // Only type 7 treats this row as a link, since that branch labels it Website and
                // fills it from getEduDept; checking the shown text skips an empty row. Other
                // types show plain text here and ignore the tap.
                if (getIntent().getExtras().getInt("type") == 7) {
                    String titleValue = getTextViewText(R.id.jobTitleValue);
                    if (titleValue.length() > 0) {
                        String url = postDetailObject.getEduDept();
                        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                        browseIntent.setData(Uri.parse(url));
                        startActivity(browseIntent);
                    }
                }
                break;

            case R.id.websiteValue:
                // Counterpart of the jobTitleValue case for type 1, where websiteValue shows
                // getWebsite.
                if (getIntent().getExtras().getInt("type") == 1) {
                    String titleValue = getTextViewText(R.id.websiteValue);
                    if (titleValue.length() > 0) {
                        String url = postDetailObject.getWebsite();
                        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                        browseIntent.setData(Uri.parse(url));
                        startActivity(browseIntent);
                    }
                }
                break;

            case R.id.callBtn:
                // Utils.dialNumber receives the listing's phone number.
                Utils.dialNumber(this, postDetailObject.getPhoneNo());
                break;

            case R.id.eMailBtn:
                // Builds an SMS intent to the listing's phone number rather than an email. A
                // logged-in user's body is "first name, mobile, title" for type 7 and "first name,
                // mobile, firm title" for other types; a guest gets an empty body.
                if (UserPrefs.isLogined(this)) {
                    User user = Utils.getUser(this);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    sendIntent.putExtra("address", postDetailObject.getPhoneNo());
                    if (getIntent().getExtras().getInt("type") == 7)
                        sendIntent.putExtra("sms_body", user.getFirstName() + ", " + user.getMobile() + ", " + postDetailObject.getTitle());
                    else
                        sendIntent.putExtra("sms_body", user.getFirstName() + ", " + user.getMobile() + ", " + postDetailObject.getFirmTitle());
                    startActivity(sendIntent);
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    sendIntent.putExtra("address", postDetailObject.getPhoneNo());
                    sendIntent.putExtra("sms_body", "");
                    startActivity(sendIntent);
                }
                break;

            case R.id.phoneBookBtn:
                // INSERT_OR_EDIT with the contact item type lets the contacts app add a new entry
                // or update an existing one, prefilled with the listing title as name and its
                // phone number.
                Intent contact = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                contact.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                contact.putExtra(ContactsContract.Intents.Insert.NAME, postDetailObject.getTitle());
                contact.putExtra(ContactsContract.Intents.Insert.PHONE, postDetailObject.getPhoneNo());
                startActivity(contact);
                break;

            case R.id.shareBtn:
                // ACTION_SEND with text/plain lets any text-sharing app receive the message
                // through the chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "";

                // Share text is "title, phone, category" for most types; type 7 repeats the title
                // in the third slot. The subject is fixed to the app name.
                if (getIntent().getExtras().getInt("type") == 7)
                    shareBody = postDetailObject.getTitle() + ", " + postDetailObject.getPhoneNo() + ", " + postDetailObject.getTitle();
                else
                    shareBody = postDetailObject.getTitle() + ", " + postDetailObject.getPhoneNo() + ", " + postDetailObject.getCategory();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My Present Work");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;

            case R.id.chatBtn:
                // Guests go to LoginActivity. Logged-in users get a toast for type 7, a dialog
                // when their uid equals the listing's user id, and otherwise ChatActivity with the
                // listing owner as friendId, an empty message, isOwner "0" as a string and the
                // header image as profile picture.
                if (UserPrefs.isLogined(this)) {
                    if (getIntent().getExtras().getInt("type") == 7)
                        Toast.makeText(this, "Chat not available", Toast.LENGTH_SHORT).show();
                    else if (!Utils.getUser(this).getUid().equals(postDetailObject.getUserId())) {
                        startActivity(new Intent(this, ChatActivity.class)
                                .putExtra("friendId", postDetailObject.getUserId())
                                .putExtra("mgs", "")
                                .putExtra("name", postDetailObject.getTitle())
                                .putExtra("isOwner", "0")
                                .putExtra("profileUrl", postDetailObject.getImage()));
                    } else
                        Utils.showDialog(this, "", "You can't to chat yourself.");
                } else
                    startActivity(new Intent(this, LoginActivity.class));
                break;


            case R.id.ads:
                // Same guard as in onCreate; with an empty list adIndex is 0 and get(0) would
                // throw, so the tap is ignored.
                if (MainActivity.adsResponses.size() > 0)
                    AppCommonMethod.adsUrl(this, MainActivity.adsResponses.get(adIndex).getTargetlink(), MainActivity.adsResponses.get(adIndex).getAdid());
                break;

            case R.id.image1:
                // Each image case wraps one URL in a one-element list and passes "0" as a string,
                // so the viewer opens on that single image rather than all three.
                ArrayList<String> arr = new ArrayList<>();
                arr.add(postDetailObject.getPostImage1());
                startActivity(new Intent(this, FullScreenImageActivity.class)
                        .putExtra("obj", arr)
                        .putExtra("selectedImage", "0"));
                break;

            case R.id.image2:
                ArrayList<String> arr1 = new ArrayList<>();
                arr1.add(postDetailObject.getPostImage2());
                startActivity(new Intent(this, FullScreenImageActivity.class)
                        .putExtra("obj", arr1)
                        .putExtra("selectedImage", "0"));
                break;

            case R.id.image3:
                ArrayList<String> arr2 = new ArrayList<>();
                arr2.add(postDetailObject.getPostImage3());
                startActivity(new Intent(this, FullScreenImageActivity.class)
                        .putExtra("obj", arr2)
                        .putExtra("selectedImage", "0"));
                break;

            default:
                break;
        }
    }

    /**
     * Maps listing fields onto a shared set of layout rows by type. Each branch sets the four
     * header texts (titlePost, txtTitle, descPost, otherPost), then shows selected rows and
     * relabels them, so one row can read Job Title, Vacancies or Rent Title. It only ever shows
     * rows, so rows a branch leaves alone keep the layout's visibility. A getter's meaning follows
     * the label beside it: getEduDept appears as Education Department for type 1, Location for
     * type 2 and Website for type 7.
     */
    private void setTextOnTextView() {
        // Type 1 is a full profile and the branch with the most rows, including email (from
        // getPostImage1), website, education, city, state and district.
        if (getIntent().getExtras().getInt("type") == 1) {
            setTextViewText(R.id.titlePost, postDetailObject.getTitle());
            setTextViewText(R.id.txtTitle, postDetailObject.getDescription());
            setTextViewText(R.id.descPost, postDetailObject.getOccu());
            setTextViewText(R.id.otherPost, postDetailObject.getAddress());
            setViewVisibility(R.id.MobileLay, View.VISIBLE);
            setTextViewText(R.id.MobileLabel, "Phone No:");
            setTextViewText(R.id.MobileValue, postDetailObject.getPhoneNo());

            setViewVisibility(R.id.websiteLay, View.VISIBLE);
            setTextViewText(R.id.websiteLabel, "Website:");
            setTextViewText(R.id.websiteValue, postDetailObject.getWebsite());
            setViewVisibility(R.id.emailLay, View.VISIBLE);
            setTextViewText(R.id.emailLabel, "Email:");
            setTextViewText(R.id.emailValue, postDetailObject.getPostImage1());

            setViewVisibility(R.id.jobTitleLay, View.VISIBLE);
            setTextViewText(R.id.jobTitleLabel, "Job Title:");
            setTextViewText(R.id.jobTitleValue, postDetailObject.getJobTitle());
            setViewVisibility(R.id.firmTitleLay, View.VISIBLE);
            setTextViewText(R.id.firmTitleLabel, "Firm Title:");
            setTextViewText(R.id.firmTitleValue, postDetailObject.getFirmTitle());
            setViewVisibility(R.id.workExpLay, View.VISIBLE);
            setTextViewText(R.id.workExpLabel, "Work Experience:");
            setTextViewText(R.id.workExpValue, postDetailObject.getWorkExperience());
            setViewVisibility(R.id.officeContactLay, View.VISIBLE);
            setTextViewText(R.id.officeContactLabel, "Office Contact:");
            setTextViewText(R.id.officeContactValue, postDetailObject.getOfficeContact());
            setViewVisibility(R.id.altContactLay, View.VISIBLE);
            setTextViewText(R.id.altContactLabel, "Alternate Contact:");
            setTextViewText(R.id.altContactValue, postDetailObject.getAltContact());
            setViewVisibility(R.id.workDescLay, View.VISIBLE);
            setTextViewText(R.id.workDescLabel, "Work Description:");
            setTextViewText(R.id.workDescValue, postDetailObject.getDesc());
            setViewVisibility(R.id.specialityLay, View.VISIBLE);
            setTextViewText(R.id.specialityLabel, "Speciality:");
            setTextViewText(R.id.specialityValue, postDetailObject.getSpeciality());
            setViewVisibility(R.id.extraWorkLay, View.VISIBLE);
            setTextViewText(R.id.extraWorkLabel, "Extra Work:");
            setTextViewText(R.id.extraWorkValue, postDetailObject.getExtraWork());
            setViewVisibility(R.id.eduLevelLay, View.VISIBLE);
            setTextViewText(R.id.eduLevelLabel, "Education Level:");
            setTextViewText(R.id.eduLevelValue, postDetailObject.getEduLevel());
            setViewVisibility(R.id.eduDepLay, View.VISIBLE);
            setTextViewText(R.id.eduDepLabel, "Education Department:");
            setTextViewText(R.id.eduDepValue, postDetailObject.getEduDept());
            setViewVisibility(R.id.schoolLay, View.VISIBLE);
            setTextViewText(R.id.schoolLabel, "School/College Name:");
            setTextViewText(R.id.schoolValue, postDetailObject.getSchoolName());
            setViewVisibility(R.id.cityLay, View.VISIBLE);
            setTextViewText(R.id.cityLabel, "City:");
            setTextViewText(R.id.cityValue, postDetailObject.getCity());
            setViewVisibility(R.id.stateLay, View.VISIBLE);
            setTextViewText(R.id.stateLabel, "State:");
            setTextViewText(R.id.stateValue, postDetailObject.getState());
            setViewVisibility(R.id.destrictLay, View.VISIBLE);
            setTextViewText(R.id.destrictLabel, "District:");
            setTextViewText(R.id.destrictValue, postDetailObject.getDistrict());
        } else if (getIntent().getExtras().getInt("type") == 2) {
            setTextViewText(R.id.titlePost, postDetailObject.getTitle());
            setTextViewText(R.id.txtTitle, postDetailObject.getCategory());
            setTextViewText(R.id.otherPost, postDetailObject.getDesc());
            setTextViewText(R.id.descPost, postDetailObject.getOther());
            setViewVisibility(R.id.workExpLay, View.VISIBLE);
            setTextViewText(R.id.workExpLabel, "Experience:");
            setTextViewText(R.id.workExpValue, postDetailObject.getWorkExperience());
            setViewVisibility(R.id.workDescLay, View.VISIBLE);
            setTextViewText(R.id.workDescLabel, "Job Type:");
            setTextViewText(R.id.workDescValue, postDetailObject.getSpeciality());
            setViewVisibility(R.id.MobileLay, View.VISIBLE);
            setTextViewText(R.id.MobileLabel, "Contact:");
            setTextViewText(R.id.MobileValue, postDetailObject.getPhoneNo());
            setViewVisibility(R.id.jobTitleLay, View.VISIBLE);
            setTextViewText(R.id.jobTitleLabel, "Vacancies:");
            setTextViewText(R.id.jobTitleValue, postDetailObject.getEduLevel());
            setViewVisibility(R.id.firmTitleLay, View.VISIBLE);
            setTextViewText(R.id.firmTitleLabel, "Salary:");
            setTextViewText(R.id.firmTitleValue, "Rs. " + postDetailObject.getSchoolName());
            setViewVisibility(R.id.officeContactLay, View.VISIBLE);
            setTextViewText(R.id.officeContactLabel, "Description:");
            setTextViewText(R.id.officeContactValue, postDetailObject.getDesc());
            setViewVisibility(R.id.altContactLay, View.VISIBLE);
            setTextViewText(R.id.altContactLabel, "Location:");
            setTextViewText(R.id.altContactValue, postDetailObject.getEduDept());
        } else if (getIntent().getExtras().getInt("type") == 3) {
            setTextViewText(R.id.titlePost, postDetailObject.getTitle());
            setTextViewText(R.id.txtTitle, postDetailObject.getEduLevel());
            setTextViewText(R.id.otherPost, postDetailObject.getLocation());
            setTextViewText(R.id.descPost, postDetailObject.getOther());
            setViewVisibility(R.id.MobileLay, View.VISIBLE);
            setTextViewText(R.id.MobileLabel, "Contact:");
            setTextViewText(R.id.MobileValue, postDetailObject.getPhoneNo());
            setViewVisibility(R.id.workDescLay, View.VISIBLE);
            setTextViewText(R.id.workDescLabel, "Job Title:");
            setTextViewText(R.id.workDescValue, postDetailObject.getSpeciality());
            setViewVisibility(R.id.jobTitleLay, View.VISIBLE);
            setTextViewText(R.id.jobTitleLabel, "Job Category:");
            setTextViewText(R.id.jobTitleValue, postDetailObject.getEduLevel());
            setViewVisibility(R.id.firmTitleLay, View.VISIBLE);
            setTextViewText(R.id.firmTitleLabel, "Salary:");
            setTextViewText(R.id.firmTitleValue, "Rs. " + postDetailObject.getSchoolName());
            setViewVisibility(R.id.workExpLay, View.VISIBLE);
            setTextViewText(R.id.workExpLabel, "Experience:");
            setTextViewText(R.id.workExpValue, postDetailObject.getEduDept());
            setViewVisibility(R.id.officeContactLay, View.VISIBLE);
            setTextViewText(R.id.officeContactLabel, "Description:");
            setTextViewText(R.id.officeContactValue, postDetailObject.getDesc());
            setViewVisibility(R.id.altContactLay, View.VISIBLE);
            setTextViewText(R.id.altContactLabel, "Location:");
            setTextViewText(R.id.altContactValue, postDetailObject.getExtraWork());
        } else if (getIntent().getExtras().getInt("type") == 4) {
            setTextViewText(R.id.titlePost, postDetailObject.getTitle());
            setTextViewText(R.id.txtTitle, postDetailObject.getSpeciality());
            setTextViewText(R.id.otherPost, postDetailObject.getLocation());
            setTextViewText(R.id.descPost, postDetailObject.getOther());
            setViewVisibility(R.id.MobileLay, View.VISIBLE);
            setTextViewText(R.id.MobileLabel, "Contact:");
            setTextViewText(R.id.MobileValue, postDetailObject.getPhoneNo());
            setViewVisibility(R.id.workDescLay, View.VISIBLE);
            setTextViewText(R.id.workDescLabel, "Category:");
            setTextViewText(R.id.workDescValue, postDetailObject.getSpeciality());
            setViewVisibility(R.id.jobTitleLay, View.VISIBLE);
            setTextViewText(R.id.jobTitleLabel, "Product Title:");
            setTextViewText(R.id.jobTitleValue, postDetailObject.getEduLevel());
            setViewVisibility(R.id.firmTitleLay, View.VISIBLE);
            setTextViewText(R.id.firmTitleLabel, "Price Rang:");
            setTextViewText(R.id.firmTitleValue, "Rs. " + postDetailObject.getEduDept());
            setViewVisibility(R.id.workExpLay, View.VISIBLE);
            setTextViewText(R.id.workExpLabel, "Quantity:");
            setTextViewText(R.id.workExpValue, postDetailObject.getEduDept());
            setViewVisibility(R.id.officeContactLay, View.VISIBLE);
            setTextViewText(R.id.officeContactLabel, "Description:");
            setTextViewText(R.id.officeContactValue, postDetailObject.getDesc());
            setViewVisibility(R.id.altContactLay, View.VISIBLE);
            setTextViewText(R.id.altContactLabel, "Location:");
            setTextViewText(R.id.altContactValue, postDetailObject.getExtraWork());
        }  else if (getIntent().getExtras().getInt("type") == 5) {
            setTextViewText(R.id.titlePost, postDetailObject.getTitle());
            setTextViewText(R.id.txtTitle, postDetailObject.getCategory());
            setTextViewText(R.id.otherPost, postDetailObject.getLocation());
            setTextViewText(R.id.descPost, postDetailObject.getOther());
            setViewVisibility(R.id.MobileLay, View.VISIBLE);
            setTextViewText(R.id.MobileLabel, "Contact:");
            setTextViewText(R.id.MobileValue, postDetailObject.getPhoneNo());
            setViewVisibility(R.id.workDescLay, View.VISIBLE);
            setTextViewText(R.id.workDescLabel, "Category:");
            setTextViewText(R.id.workDescValue, postDetailObject.getCategory());
            setViewVisibility(R.id.jobTitleLay, View.VISIBLE);
            setTextViewText(R.id.jobTitleLabel, "Product Title:");
            setTextViewText(R.id.jobTitleValue, postDetailObject.getEduLevel());
            setViewVisibility(R.id.firmTitleLay, View.VISIBLE);
            setTextViewText(R.id.firmTitleLabel, "Price Rang:");
            setTextViewText(R.id.firmTitleValue, "Rs. " + postDetailObject.getEduDept());
            setViewVisibility(R.id.workExpLay, View.VISIBLE);
            setTextViewText(R.id.workExpLabel, "Quantity:");
            setTextViewText(R.id.workExpValue, postDetailObject.getSchoolName());
            setViewVisibility(R.id.officeContactLay, View.VISIBLE);
            setTextViewText(R.id.officeContactLabel, "Description:");
            setTextViewText(R.id.officeContactValue, postDetailObject.getDesc());
            setViewVisibility(R.id.altContactLay, View.VISIBLE);
            setTextViewText(R.id.altContactLabel, "Location:");
            setTextViewText(R.id.altContactValue, postDetailObject.getExtraWork());

            Log.e(Constants.TAG, "Sell Image1::> " + postDetailObject.getPostImage1());
            Log.e(Constants.TAG, "Sell Image2::> " + postDetailObject.getPostImage2());
            Log.e(Constants.TAG, "Sell Image3::> " + postDetailObject.getPostImage3());
            // The strip is made visible before the check below, so when no image is loaded the
            // empty image views still show.
            setViewVisibility(R.id.horizontalScrollView, View.VISIBLE);

            // Images are fetched only when the first URL is non-empty; in that case the second and
            // third are fetched whether or not they are empty.
            if (postDetailObject.getPostImage1().length() > 0) {
                NetworkImageView imageView1 = (NetworkImageView) findViewById(R.id.image1);
                NetworkImageView imageView2 = (NetworkImageView) findViewById(R.id.image2);
                NetworkImageView imageView3 = (NetworkImageView) findViewById(R.id.image3);
                // Replaces the field loader with one obtained from the activity context;
                // onCreate's later header and ad loads run after this and use it.
                imageLoader = CustomVolleyRequest.getInstance(this).getImageLoader();

                // getImageListener shows logo_home as the default image and icon_profle on error;
                // setImageUrl on the next line binds the same URL to the NetworkImageView, which
                // manages its bitmap from then on.
                imageLoader.get(postDetailObject.getPostImage1(), ImageLoader.getImageListener(imageView1, R.drawable.logo_home, R.drawable.icon_profle));
                imageView1.setImageUrl(postDetailObject.getPostImage1(), imageLoader);

                imageLoader.get(postDetailObject.getPostImage2(), ImageLoader.getImageListener(imageView2, R.drawable.logo_home, R.drawable.icon_profle));
                imageView2.setImageUrl(postDetailObject.getPostImage2(), imageLoader);

                imageLoader.get(postDetailObject.getPostImage3(), ImageLoader.getImageListener(imageView3, R.drawable.logo_home, R.drawable.icon_profle));
                imageView3.setImageUrl(postDetailObject.getPostImage3(), imageLoader);
            }
        } else if (getIntent().getExtras().getInt("type") == 6) {
            setTextViewText(R.id.titlePost, postDetailObject.getTitle());
            setTextViewText(R.id.txtTitle, postDetailObject.getCategory());
            setTextViewText(R.id.otherPost, postDetailObject.getLocation());
            setTextViewText(R.id.descPost, postDetailObject.getOther());
            setViewVisibility(R.id.MobileLay, View.VISIBLE);
            setTextViewText(R.id.MobileLabel, "Contact:");
            setTextViewText(R.id.MobileValue, postDetailObject.getPhoneNo());
            setViewVisibility(R.id.workDescLay, View.VISIBLE);
            setTextViewText(R.id.workDescLabel, "Category:");
            setTextViewText(R.id.workDescValue, postDetailObject.getCategory());
            setViewVisibility(R.id.jobTitleLay, View.VISIBLE);
            setTextViewText(R.id.jobTitleLabel, "Rent Title:");
            setTextViewText(R.id.jobTitleValue, postDetailObject.getEduLevel());
            setViewVisibility(R.id.firmTitleLay, View.VISIBLE);
            setTextViewText(R.id.firmTitleLabel, "Price Rang:");
            setTextViewText(R.id.firmTitleValue, "Rs. " + postDetailObject.getEduDept());
            setViewVisibility(R.id.workExpLay, View.VISIBLE);
            setTextViewText(R.id.workExpLabel, "Rent Type:");
            setTextViewText(R.id.workExpValue, postDetailObject.getFirmTitle());
            setViewVisibility(R.id.officeContactLay, View.VISIBLE);
            setTextViewText(R.id.officeContactLabel, "Description:");
            setTextViewText(R.id.officeContactValue, postDetailObject.getDesc());
            setViewVisibility(R.id.altContactLay, View.VISIBLE);
            setTextViewText(R.id.altContactLabel, "Location:");
            setTextViewText(R.id.altContactValue, postDetailObject.getExtraWork());

            Log.e(Constants.TAG, "Rent Image1::> " + postDetailObject.getPostImage1());
            Log.e(Constants.TAG, "Rent Image2::> " + postDetailObject.getPostImage2());
            Log.e(Constants.TAG, "Rent Image3::> " + postDetailObject.getPostImage3());

            NetworkImageView imageView1 = (NetworkImageView) findViewById(R.id.image1);
            NetworkImageView imageView2 = (NetworkImageView) findViewById(R.id.image2);
            NetworkImageView imageView3 = (NetworkImageView) findViewById(R.id.image3);
            setViewVisibility(R.id.horizontalScrollView, View.VISIBLE);
            imageLoader = CustomVolleyRequest.getInstance(this).getImageLoader();

            // Same default and error drawables as in type 5.
            imageLoader.get(postDetailObject.getPostImage1(), ImageLoader.getImageListener(imageView1, R.drawable.logo_home, R.drawable.icon_profle));
            imageView1.setImageUrl(postDetailObject.getPostImage1(), imageLoader);

            imageLoader.get(postDetailObject.getPostImage2(), ImageLoader.getImageListener(imageView2, R.drawable.logo_home, R.drawable.icon_profle));
            imageView2.setImageUrl(postDetailObject.getPostImage2(), imageLoader);

            imageLoader.get(postDetailObject.getPostImage3(), ImageLoader.getImageListener(imageView3, R.drawable.logo_home, R.drawable.icon_profle));
            imageView3.setImageUrl(postDetailObject.getPostImage3(), imageLoader);
        } else if (getIntent().getExtras().getInt("type") == 7) {
            setViewVisibility(R.id.moreBtn, View.GONE);
            setTextViewText(R.id.titlePost, postDetailObject.getTitle());
            setTextViewText(R.id.txtTitle, postDetailObject.getSchoolName());
            setTextViewText(R.id.descPost, postDetailObject.getDescription());
            setTextViewText(R.id.otherPost, postDetailObject.getOther());
            setViewVisibility(R.id.MobileLay, View.VISIBLE);
            setTextViewText(R.id.MobileLabel, "Contact:");
            setTextViewText(R.id.MobileValue, postDetailObject.getUserId());
            setViewVisibility(R.id.emailLay, View.VISIBLE);
            setTextViewText(R.id.emailLabel, "Email:");
            setTextViewText(R.id.emailValue, postDetailObject.getCategory());
            setViewVisibility(R.id.eduLevelLay, View.VISIBLE);
            setTextViewText(R.id.eduLevelLabel, "Detail:");
            setTextViewText(R.id.eduLevelValue, postDetailObject.getEduLevel());
            setViewVisibility(R.id.jobTitleLay, View.VISIBLE);
            setTextViewText(R.id.jobTitleLabel, "Website:");
            setTextViewText(R.id.jobTitleValue, postDetailObject.getEduDept());
            setViewVisibility(R.id.firmTitleLay, View.VISIBLE);
            setTextViewText(R.id.firmTitleLabel, "Office Type:");
            setTextViewText(R.id.firmTitleValue, postDetailObject.getFirmTitle());
            setViewVisibility(R.id.workExpLay, View.VISIBLE);
            setTextViewText(R.id.workExpLabel, "Office Level:");
            setTextViewText(R.id.workExpValue, postDetailObject.getDesc());
        }
    }
}
