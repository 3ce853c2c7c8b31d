package com.velbetix.mypresentwork;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.velbetix.Entity.PostDetailObject;
import com.velbetix.Entity.ResponseFindJob;
import com.velbetix.Entity.ResponseFindWorker;
import com.velbetix.Entity.VarVadhuData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ScreensTest extends AppTestBase {

    /** The extras each screen's callers give it. */
    private Map<String, Intent> callerExtras() throws IllegalAccessException {
        Map<String, Intent> extras = new HashMap<>();
        Intent list = new Intent().putExtra("catId", "0").putExtra("catName", "List");
        for (String name : Arrays.asList("ItemListActivity", "JobListsActivity", "FindWorkerActivity", "FindBuyerListActivity",
                "FindSellListActivity", "FindRentListActivity", "FindOfficeActivity", "FindTransportActivity", "KhabarActivity",
                "FindVarVadhuActivity", "ChildCatActivity")) {
            extras.put(name, list);
        }
        for (String name : Arrays.asList("MyBuyActivity", "MyPostListActivity", "MyPostSellActivity", "MyProblemActivity",
                "MyRentActivity", "MyTransportActivity", "MyVarVadhuListActivity")) {
            extras.put(name, new Intent().putExtra("type", "Need Job"));
        }
        extras.put("LoginActivity", new Intent().putExtra("mobNo", ""));
        extras.put("ForgotPasswordActivity", new Intent().putExtra("mobNo", ""));
        extras.put("SelectLocationActivity", new Intent().putExtra("act", "main"));
        extras.put("SelectLocationForTranportActivity", new Intent().putExtra("isFromCity", true));
        extras.put("SelectLocationRegisterUserActivity", new Intent().putExtra("userId", "1"));
        extras.put("OtherActivity", new Intent().putExtra("title", "FAQ").putExtra("url", app.getString(R.string.service_url) + "faq"));
        extras.put("DetailsActivity", new Intent().putExtra("obj", filled(new PostDetailObject())).putExtra("type", 1));
        extras.put("JobDetailsActivity", new Intent().putExtra("obj", filled(new ResponseFindJob())));
        extras.put("WorkerDetailsActivity", new Intent().putExtra("obj", filled(new ResponseFindWorker())));
        extras.put("FindOccupationActivity", new Intent().putExtra("catId", "0").putExtra("catName", "Teacher").putExtra("fromMyCity", false));
        extras.put("SubCategoryActivity", new Intent().putExtra("catName", "FBO").putExtra("rootCat", "Find by Occupation").putExtra("pos", "0"));
        extras.put("FullScreenImageActivity", new Intent().putExtra("obj", new ArrayList<>(Arrays.asList("", ""))).putExtra("selectedImage", "0"));
        extras.put("VarVadhuDetailsActivity", new Intent().putExtra("obj", filled(new VarVadhuData())));
        extras.put("EditVarVadhuActivity", new Intent().putExtra("obj", filled(new VarVadhuData())));
        extras.put("FilterVarVadhuActivity", new Intent().putExtra("gender", "female"));
        extras.put("AddMemoryActivity", new Intent().putExtra("status", false).putExtra("obj", ""));
        extras.put("AddReminderActivity", new Intent().putExtra("status", false).putExtra("obj", ""));
        extras.put("ChatActivity", new Intent().putExtra("friendId", "2").putExtra("mgs", "").putExtra("name", "Friend")
                .putExtra("isOwner", "0").putExtra("profileUrl", ""));
        extras.put("ChatFileViewActivity", new Intent().putExtra("url", app.getString(R.string.service_url) + "faq"));
        extras.put("ChatUserFragment", new Intent().putExtra("fromForward", false));
        return extras;
    }

    /** An entity as a caller hands it on: every text field set (a number, or a date for "dob"), as the server's JSON sets them. */
    private static <T extends Serializable> T filled(T entity) throws IllegalAccessException {
        for (Field field : entity.getClass().getDeclaredFields()) {
            if (field.getType() == String.class) {
                field.setAccessible(true);
                field.set(entity, field.getName().equals("dob") ? "1995-05-20" : "1");
            }
        }
        return entity;
    }

    @Test
    public void everyDeclaredScreenOpensWithItsCallersExtras() throws Exception {
        login("Asha", "9000000001");
        Map<String, Intent> extras = callerExtras();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Intent intent = new Intent(extras.getOrDefault(info.name.substring(info.name.lastIndexOf('.') + 1), new Intent()));
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                    intent.setClassName(app, info.name)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(info.name, content.getChildCount() > 0);
        }
    }
}
