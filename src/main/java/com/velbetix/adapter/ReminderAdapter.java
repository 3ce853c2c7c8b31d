/*
 * Binds Reminder entries to reminder_card rows in a RecyclerView, showing title, category, date,
 * type, lead time and description, with delete and edit icons. onCreateViewHolder inflates a card,
 * and MyViewHolder looks up its views once. onBindViewHolder fills those views and sets fresh
 * listeners each time a holder is bound to a position. Delete confirms in a dialog and passes the
 * reminder id to DeleteItems. Edit opens AddReminderActivity with the reminder.
 */
package com.velbetix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.Entity.Reminder;
import com.velbetix.mypresentwork.AddReminderActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.services.DeleteItems;

import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.MyViewHolder> {
    private Context mContext;
    private List<Reminder> reminderList;

    /**
     * Inner, non-static class, so each holder keeps a reference to the adapter instance that
     * created it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, category, date, reminderType, reminderBefore, desc;
        ImageView deleteBtn, editBtn;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            category = (TextView) view.findViewById(R.id.category);
            date = (TextView) view.findViewById(R.id.date);
            reminderType = (TextView) view.findViewById(R.id.reminderType);
            reminderBefore = (TextView) view.findViewById(R.id.reminderBefore);
            desc = (TextView) view.findViewById(R.id.desc);
            deleteBtn = (ImageView) view.findViewById(R.id.deleteBtn);
            editBtn = (ImageView) view.findViewById(R.id.editBtn);

        }
    }
    public ReminderAdapter(Context mContext, List<Reminder> reminderList) {
        this.mContext = mContext;
        this.reminderList = reminderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent and attachToRoot false gives the card the parent's layout
        // params without adding it; RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reminder_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listeners below capture this reminder; each bind replaces the
        // listeners, so a recycled holder acts on the reminder it now shows.
        final Reminder reminder = reminderList.get(position);
        // The category getter fills the title view, and the title getter fills the category view.
        holder.title.setText(reminder.getRemindercategory());
        holder.category.setText(reminder.getRemindertitle());

        String reminderDate = reminder.getReminderdate();
        holder.date.setText(reminderDate);
        holder.reminderType.setText(reminder.getRemindertype());
        holder.reminderBefore.setText(reminder.getReminderbefore());
        holder.desc.setText(reminder.getReminderdescription());

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                builder.setMessage("Are you sure,You wanted to make decision");
                builder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                // The DeleteItems instance is not stored; only its constructor is
                                // called, with the id, "reminder" and "addreminder".
                                new DeleteItems(mContext, reminder.getId(), "reminder", "addreminder");
                                // Rebinds every row from reminderList as it stands; this adapter
                                // removes nothing from the list itself.
                                notifyDataSetChanged();

                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        holder.editBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passes true under "status" together with the reminder under "obj"; the reminder
                // must be Serializable or Parcelable for putExtra to accept it.
                mContext.startActivity(new Intent(mContext, AddReminderActivity.class)
                        .putExtra("status", true)
                        .putExtra("obj", reminder));
            }
        });
    }

    @Override
    public int getItemCount() {
        return reminderList.size();
    }

}
