// Stand-in for MultiImageSelector's picker screen (library not served): shows the pictures in the
// device's DCIM and Pictures folders, newest first; one tap returns a picture, or with multi() taps
// mark up to count pictures and the button returns them, as paths under "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Walks the DCIM and Pictures folders and their subfolders for image files by extension, sorts
 * them newest first and shows them through Glide in a grid whose cells are a third of its width
 * tall, framing chosen ones in blue. Without multi a tap returns that one path at once; with multi
 * a tap toggles a path, adding only while fewer than count are chosen, the title shows
 * chosen/count, and the commit button returns the list, preselected paths included even if they
 * are not on the grid.
 */
public class MultiImageSelectorActivity extends Activity {
    static final String EXTRA_COUNT = "count";
    static final String EXTRA_MULTI = "multi";
    static final String EXTRA_ORIGIN = "origin";

    private final List<File> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int count;
    private boolean multi;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_selector);
        count = getIntent().getIntExtra(EXTRA_COUNT, 9);
        multi = getIntent().getBooleanExtra(EXTRA_MULTI, false);
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_ORIGIN);
        if (origin != null) {
            selected.addAll(origin);
        }
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        title = findViewById(R.id.tv_title);
        View commit = findViewById(R.id.mis_commit);
        commit.setVisibility(multi ? View.VISIBLE : View.GONE);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done(selected);
            }
        });
        GridView grid = findViewById(R.id.mis_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                view.setLayoutParams(new AbsListView.LayoutParams(-1, parent.getWidth() / 3));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean on = selected.contains(images.get(position).getPath());
                view.setPadding(on ? 8 : 0, on ? 8 : 0, on ? 8 : 0, on ? 8 : 0);
                view.setBackgroundColor(on ? Color.rgb(0x1e, 0x6f, 0xd9) : Color.TRANSPARENT);
                Glide.with(MultiImageSelectorActivity.this).load(images.get(position)).into(view);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position).getPath();
                if (!multi) {
                    ArrayList<String> one = new ArrayList<>();
                    one.add(path);
                    done(one);
                } else if (!selected.remove(path) && selected.size() < count) {
                    selected.add(path);
                }
                showState();
            }
        });
        showState();
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                images.add(file);
            }
        }
    }

    private void showState() {
        title.setText(multi ? selected.size() + "/" + count : "");
        adapter.notifyDataSetChanged();
    }

    private void done(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        finish();
    }
}
