/*
 * Shows the details of one worker passed in the launching intent as a serialized
 * ResponseFindWorker under "obj", and lets a logged-in user send that worker a typed message
 * through the chat screen. onCreate reads the object before filling any view and then fills the
 * labels. onClick sends users who are not logged in to the login screen. Otherwise it opens
 * ChatActivity only when isEmpty finds a message.
 */
package com.velbetix.mypresentwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbetix.Entity.ResponseFindWorker;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;

public class WorkerDetailsActivity extends BaseActivity 
{
    ResponseFindWorker responseFindWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_details);

        responseFindWorker = (ResponseFindWorker) getIntent().getExtras().getSerializable("obj");

        setClick(R.id.backImg);
        setClick(R.id.submitBtn);

        setTextViewText(R.id.txtTitle, "Person Details");
        setTextViewText(R.id.firm_name_tv, responseFindWorker.getPersonname());
        // The job title and job category labels both show getJobcategorytitle.
        setTextViewText(R.id.job_title_tv, responseFindWorker.getJobcategorytitle());
        setTextViewText(R.id.exp_tv, responseFindWorker.getExperience());
        setTextViewText(R.id.loc_tv, responseFindWorker.getJoblocation());
        setTextViewText(R.id.sal_tv, responseFindWorker.getExpectedsalary());
        setTextViewText(R.id.job_cat_tv, responseFindWorker.getJobcategorytitle());
        setTextViewText(R.id.contact_tv, responseFindWorker.getMobile());
        setTextViewText(R.id.email_tv, responseFindWorker.getEmail());
        setTextViewText(R.id.desc_tv, responseFindWorker.getDescription());
    
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.backImg:
                finish();
                break;

            case R.id.submitBtn:
                if (UserPrefs.isLogined(this))
                {
                    // isEmpty shows its own dialog when the message is blank, so nothing else
                    // happens here in that case.
                    if (!isEmpty())
                        startActivity(new Intent(WorkerDetailsActivity.this, ChatActivity.class)
                                .putExtra("friendId", responseFindWorker.getUserid())
                                .putExtra("mgs", getEditTextText(R.id.message_ET)));

                }
                else
                    startActivity(new Intent(WorkerDetailsActivity.this, LoginActivity.class));
                break;
        }
    }

    /**
     * Returns true and shows an "Enter Message" dialog when the message field is blank after
     * trimming, so "   " counts as empty; otherwise returns false.
     */
    private boolean isEmpty() {
        boolean empty = false;
        if (getTextViewText(R.id.message_ET).toString().trim().length() == 0)
        {
            empty = true;
            Utils.showDialog(this, "", "Enter Message");
            return empty;
        }

        return empty;
    }
}
