/*
 * Shows one job posting passed in as a serialized ResponseFindJob and lets a logged-in user send
 * its poster a first message. onCreate fills the text views from the object; the submit button
 * checks login and a non-blank message, then opens ChatActivity.
 */
package com.velbetix.mypresentwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbetix.Entity.ResponseFindJob;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;

public class JobDetailsActivity extends BaseActivity {
    ResponseFindJob responseFindJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);
        // The "obj" extra must hold a ResponseFindJob; the cast fails for any other type.
        responseFindJob = (ResponseFindJob) getIntent().getExtras().getSerializable("obj");
        setClick(R.id.backImg);
        setClick(R.id.submitBtn);
        setTextViewText(R.id.txtTitle, "Job Details");
        setTextViewText(R.id.firm_name_tv, responseFindJob.getFirmname());
        // Both the job title view and the category view show the job category title.
        setTextViewText(R.id.job_title_tv, responseFindJob.getJobcategorytitle());
        setTextViewText(R.id.exp_tv, responseFindJob.getExperience());
        setTextViewText(R.id.vacancy_tv, responseFindJob.getVacancies());
        setTextViewText(R.id.sal_tv, responseFindJob.getExpectedsalary());
        setTextViewText(R.id.job_cat_tv, responseFindJob.getJobcategorytitle());
        setTextViewText(R.id.contact_tv, responseFindJob.getPersonname());
        setTextViewText(R.id.email_tv, responseFindJob.getEmail());
        setTextViewText(R.id.desc_tv, responseFindJob.getDescription());


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.submitBtn:
                // Users who are not logged in go to LoginActivity and the message is not checked.
                if (UserPrefs.isLogined(this)) {
                    if (!isEmpty()) {
                        // The chat partner is the job poster's user id, and the typed message
                        // travels in the "mgs" extra.
                        startActivity(new Intent(this,ChatActivity.class).putExtra("friendId", responseFindJob.getUserid()).putExtra("mgs", getEditTextText(R.id.message_ET)));


                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
        }
    }

    //to check the validation
    private boolean isEmpty() {
        boolean flag = false;
        // Text of only spaces counts as empty.
        if (getTextViewText(R.id.message_ET).toString().trim().length() == 0) {
            Utils.showDialog(this, "", "Enter Message");
            flag = true;
        }
        return flag;
    }


}
