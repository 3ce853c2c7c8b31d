/*
 * Browses device storage, starting at the external storage root, and returns a picked file to the
 * calling activity. fill lists the current directory: subfolders with their child counts, and
 * files whose names end in one of the listed extensions, with a readable size and a last-modified
 * time. Folders and files are sorted separately, folders first, and wrapped in a FileArrayAdapter.
 * Clicking a row points currentDir at that row's path and lists it again; when that path is a
 * file, onFileClick returns its path and name with RESULT_OK and closes.
 */
package com.velbetix.mypresentwork;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.velbetix.Entity.Item;
import com.velbetix.adapter.FileArrayAdapter;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooser extends ListActivity
{
    /**
     * Path last clicked or the start directory; it becomes a file when a file row is tapped.
     */
    private File currentDir;
    private FileArrayAdapter adapter;

    //starts at the external storage root
    String path = Environment.getExternalStorageDirectory().toString();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        currentDir = new File(path);
        fill(currentDir);
    }

    private void fill(File f)
    {
        // listFiles returns null for a file or an unreadable folder; the loop below then throws,
        // the catch swallows it and an empty list is shown.
        File[] dirs = f.listFiles();
        // The title shows only the last path segment, not the full path.
        this.setTitle("Current Dir: "+f.getName());
        List<Item> dir = new ArrayList<Item>();
        List<Item> fls = new ArrayList<Item>();
        // Any exception during the scan stops it, but the entries collected so far are still
        // shown.
        try{
            for(File ff: dirs)
            { 
                // Each entry's modification time is formatted with the default locale's date-time
                // style.
                Date lastModDate = new Date(ff.lastModified());
                DateFormat formater = DateFormat.getDateTimeInstance();
                String date_modify = formater.format(lastModDate);
                if(ff.isDirectory()){


                    // Counts direct children only; an unreadable folder reports 0.
                    File[] fbuf = ff.listFiles();
                    int buf = 0;
                    if(fbuf != null){ 
                        buf = fbuf.length;
                    }
                    else buf = 0;                    
                    String num_item = String.valueOf(buf);
                    // Picks the singular form only for exactly one, e.g. "1 item" but "0 items"
                    // and "5 items".
                    if(buf == 1) num_item = num_item + " item";
                    else num_item = num_item + " items";

                    dir.add(new Item(ff.getName(),num_item,date_modify,ff.getAbsolutePath(),R.drawable.folder));
                }
                else if(ff.getName().endsWith(".pdf"))
                {
                    // Size text in bytes, KB or MB; matching is case-sensitive, so "A.PDF" is not
                    // listed.
                    double f_real_size = ff.length();
                    double kb_file_size = f_real_size / 1024;
                    double mb_file_size = kb_file_size / 1024;                   
                    DecimalFormat df = new DecimalFormat("#.##");
                    String convert_File_Size = "";                    
                    // Above 1024 bytes it uses KB, and above 1024 KB it uses MB, e.g. 1536 bytes
                    // gives "1.5 KB" and 3145728 bytes gives "3 MB".
                    if(f_real_size > 1024.00) 
                    {
                        if(kb_file_size > 1024.00) convert_File_Size = df.format(mb_file_size) + " MB";
                        else convert_File_Size = df.format(kb_file_size) + " KB";                          
                    }
                    else
                    {
                        // Small sizes print the raw double, so 500 bytes shows "500.0 Byte" and
                        // exactly 1024 bytes stays in this branch.
                        convert_File_Size = f_real_size + " Byte";
                    }  

                    // PDF entries get the pdf icon.
                    fls.add(new Item(ff.getName(),convert_File_Size,date_modify,ff.getAbsolutePath(), R.drawable.pdf));   
                }
                // From here on each extension test is a separate if rather than part of the
                // else-if chain above.
                if(ff.getName().endsWith(".txt"))
                {
                    double f_real_size = ff.length();
                    double kb_file_size = f_real_size / 1024;
                    double mb_file_size = kb_file_size / 1024;                   
                    DecimalFormat df = new DecimalFormat("#.##");
                    String convert_File_Size = "";                    
                    if(f_real_size > 1024.00) 
                    {
                        if(kb_file_size > 1024.00) convert_File_Size = df.format(mb_file_size) + " MB";
                        else convert_File_Size = df.format(kb_file_size) + " KB";                          
                    }
                    else
                    {
                        convert_File_Size = f_real_size + " Byte";
                    }  

                    fls.add(new Item(ff.getName(),convert_File_Size,date_modify,ff.getAbsolutePath(), R.drawable.txt));   
                }

                // Does not match ".docx" names, since those end in "x"; they are handled further
                // down.
                if(ff.getName().endsWith(".doc"))
                {
                    double f_real_size = ff.length();
                    double kb_file_size = f_real_size / 1024;
                    double mb_file_size = kb_file_size / 1024;                   
                    DecimalFormat df = new DecimalFormat("#.##");
                    String convert_File_Size = "";                    
                    if(f_real_size > 1024.00) 
                    {
                        if(kb_file_size > 1024.00) convert_File_Size = df.format(mb_file_size) + " MB";
                        else convert_File_Size = df.format(kb_file_size) + " KB";                          
                    }
                    else
                    {
                        convert_File_Size = f_real_size + " Byte";
                    }  

                    // Word ".doc" entries get the doc icon.
                    fls.add(new Item(ff.getName(),convert_File_Size,date_modify,ff.getAbsolutePath(), R.drawable.doc));   
                }

                if(ff.getName().endsWith(".ppt"))
                {
                    double f_real_size = ff.length();
                    double kb_file_size = f_real_size / 1024;
                    double mb_file_size = kb_file_size / 1024;                   
                    DecimalFormat df = new DecimalFormat("#.##");
                    String convert_File_Size = "";                    
                    if(f_real_size > 1024.00) 
                    {
                        if(kb_file_size > 1024.00) convert_File_Size = df.format(mb_file_size) + " MB";
                        else convert_File_Size = df.format(kb_file_size) + " KB";                          
                    }
                    else
                    {
                        convert_File_Size = f_real_size + " Byte";
                    }  

                    // ".ppt" entries get the ppt icon; ".pptx" names match no test and are not
                    // listed.
                    fls.add(new Item(ff.getName(),convert_File_Size,date_modify,ff.getAbsolutePath(), R.drawable.ppt));   
                }

                if(ff.getName().endsWith(".rtf"))
                {
                    double f_real_size = ff.length();
                    double kb_file_size = f_real_size / 1024;
                    double mb_file_size = kb_file_size / 1024;                   
                    DecimalFormat df = new DecimalFormat("#.##");
                    String convert_File_Size = "";                    
                    if(f_real_size > 1024.00) 
                    {
                        if(kb_file_size > 1024.00) convert_File_Size = df.format(mb_file_size) + " MB";
                        else convert_File_Size = df.format(kb_file_size) + " KB";                          
                    }
                    else
                    {
                        convert_File_Size = f_real_size + " Byte";
                    }  

                    // ".rtf" entries get the rtf icon.
                    fls.add(new Item(ff.getName(),convert_File_Size,date_modify,ff.getAbsolutePath(), R.drawable.rtf));   
                }

                if(ff.getName().endsWith(".docx"))
                {
                    double f_real_size = ff.length();
                    double kb_file_size = f_real_size / 1024;
                    double mb_file_size = kb_file_size / 1024;                   
                    DecimalFormat df = new DecimalFormat("#.##");
                    String convert_File_Size = "";                    
                    if(f_real_size > 1024.00) 
                    {
                        if(kb_file_size > 1024.00) convert_File_Size = df.format(mb_file_size) + " MB";
                        else convert_File_Size = df.format(kb_file_size) + " KB";                          
                    }
                    else
                    {
                        convert_File_Size = f_real_size + " Byte";
                    }  
                    // ".docx" entries get their own icon.
                    fls.add(new Item(ff.getName(),convert_File_Size,date_modify,ff.getAbsolutePath(), R.drawable.docx));   
                }

                // Both older and newer spreadsheet extensions share the xls icon.
                if(ff.getName().endsWith(".xls") || ff.getName().endsWith(".xlsx"))
                {
                    double f_real_size = ff.length();
                    double kb_file_size = f_real_size / 1024;
                    double mb_file_size = kb_file_size / 1024;                   
                    DecimalFormat df = new DecimalFormat("#.##");
                    String convert_File_Size = "";                    
                    if(f_real_size > 1024.00) 
                    {
                        if(kb_file_size > 1024.00) convert_File_Size = df.format(mb_file_size) + " MB";
                        else convert_File_Size = df.format(kb_file_size) + " KB";                          
                    }
                    else
                    {
                        convert_File_Size = f_real_size + " Byte";
                    }  

                    fls.add(new Item(ff.getName(),convert_File_Size,date_modify,ff.getAbsolutePath(), R.drawable.xls));   
                }
                // ".jpg", ".png" and ".jpeg" images share one icon.
                if(ff.getName().endsWith(".jpg") || ff.getName().endsWith(".png") || ff.getName().endsWith(".jpeg"))
                {
                    double f_real_size = ff.length();
                    double kb_file_size = f_real_size / 1024;
                    double mb_file_size = kb_file_size / 1024;                   
                    DecimalFormat df = new DecimalFormat("#.##");
                    String convert_File_Size = "";                    
                    if(f_real_size > 1024.00) 
                    {
                        if(kb_file_size > 1024.00) convert_File_Size = df.format(mb_file_size) + " MB";
                        else convert_File_Size = df.format(kb_file_size) + " KB";                          
                    }
                    else
                    {
                        convert_File_Size = f_real_size + " Byte";
                    }  

                    fls.add(new Item(ff.getName(),convert_File_Size,date_modify,ff.getAbsolutePath(), R.drawable.jpg_png));
                }
                // Audio matches ".mp3" and ".wave" only, so ".wav" names are skipped.
                if(ff.getName().endsWith(".mp3") || ff.getName().endsWith(".wave"))
                {
                    double f_real_size = ff.length();
                    double kb_file_size = f_real_size / 1024;
                    double mb_file_size = kb_file_size / 1024;                   
                    DecimalFormat df = new DecimalFormat("#.##");
                    String convert_File_Size = "";                    
                    if(f_real_size > 1024.00) 
                    {
                        if(kb_file_size > 1024.00) convert_File_Size = df.format(mb_file_size) + " MB";
                        else convert_File_Size = df.format(kb_file_size) + " KB";                          
                    }
                    else
                    {
                        convert_File_Size = f_real_size + " Byte";
                    }  

                    fls.add(new Item(ff.getName(),convert_File_Size,date_modify,ff.getAbsolutePath(), R.drawable.audio));
                }
                // Only ".mp4" counts as video.
                if(ff.getName().endsWith(".mp4"))
                {
                    double f_real_size = ff.length();
                    double kb_file_size = f_real_size / 1024;
                    double mb_file_size = kb_file_size / 1024;                   
                    DecimalFormat df = new DecimalFormat("#.##");
                    String convert_File_Size = "";                    
                    if(f_real_size > 1024.00) 
                    {
                        if(kb_file_size > 1024.00) convert_File_Size = df.format(mb_file_size) + " MB";
                        else convert_File_Size = df.format(kb_file_size) + " KB";                          
                    }
                    else
                    {
                        convert_File_Size = f_real_size + " Byte";
                    }  

                    fls.add(new Item(ff.getName(),convert_File_Size,date_modify,ff.getAbsolutePath(), R.drawable.video));
                }
            }
        }catch(Exception e)
        {}

        // Relies on Item's natural ordering; each list is sorted alone so that every folder comes
        // before any file.
        Collections.sort(dir);
        Collections.sort(fls);
        dir.addAll(fls);
        // Builds a new adapter on each call, so the old listing is replaced.
        adapter = new FileArrayAdapter(FileChooser.this,R.layout.file_list_item,dir);
        this.setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Item o = adapter.getItem(position);
        // Uses the state before this click: from a folder, the clicked item's path becomes the new
        // currentDir and is listed.
        if(currentDir.isDirectory())
        {
            currentDir = new File(o.getPath());
            fill(currentDir);
        }

        // Checks the path just set, so tapping a file row returns it right after fill has shown an
        // empty list.
        if(currentDir.isFile())
        {
            onFileClick(o);
        }


    }

    private void onFileClick(Item o)
    {
        Intent intent = new Intent(); 
        // "GetPath" holds the full path of the chosen file, since currentDir was just set to it;
        // "GetFileName" holds the row's name.
        intent.putExtra("GetPath",currentDir.toString());     
        intent.putExtra("GetFileName",o.getName());
        setResult(RESULT_OK, intent);   
        finish();
    }
}
