/*
 * Binds a list of Memory objects to memory_card views, one card per element, with three text views
 * and an edit button cached per holder. Each bind fills the texts from the memory at that
 * position. It also sets a fresh click listener on the edit button, replacing the one from the
 * holder's earlier use. The list is kept by reference, so changes to it show only after the
 * adapter is notified.
 */
package com.velbetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.Entity.Memory;
import com.velbetix.mypresentwork.AddMemoryActivity;
import com.velbetix.mypresentwork.R;

import java.util.List;

/**
 * RecyclerView adapter for memory cards; a card's edit button opens AddMemoryActivity in edit mode.
 */
public class MemoryAdapter extends RecyclerView.Adapter<MemoryAdapter.MyViewHolder> {
    private Context mContext;
    private List<Memory> memoryList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, category, desc;
        ImageView editBtn;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            category = (TextView) view.findViewById(R.id.category);
            desc = (TextView) view.findViewById(R.id.desc);
            editBtn = (ImageView) view.findViewById(R.id.editBtn);
        }
    }

    public MemoryAdapter(Context mContext, List<Memory> memoryList) {
        this.mContext = mContext;
        this.memoryList = memoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.memory_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listener can capture it; because the listener is rebuilt on every
        // bind, a recycled card opens the memory it currently shows.
        final Memory memory = memoryList.get(position);
        holder.title.setText(memory.getPmcategory());
        holder.category.setText(memory.getPmtitle());
        holder.desc.setText(memory.getPmdescription());
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext must be an Activity context, since starting an activity from any other
                // context needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
                mContext.startActivity(new Intent(mContext, AddMemoryActivity.class)
                        .putExtra("status", true)
                        .putExtra("obj", memory));
            }
        });
    }

    @Override
    public int getItemCount() {
        return memoryList.size();
    }
}
