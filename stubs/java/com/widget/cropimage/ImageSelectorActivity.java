/*
 * Stand-in for the image picker's (com.widget.cropimage) picker screen. It lists the image files
 * found under the external storage's DCIM and Pictures directories and the camera directory
 * (ImageConfig.filePath), newest first, with the config's current paths ticked. Tapping an image
 * ticks or unticks it (single mode: the new tick replaces the old one; multi mode: at most the
 * max size). With showCamera the first cell takes a photo (ACTION_IMAGE_CAPTURE into a new file
 * in the camera directory), which is ticked and submitted at once. "完成" writes the ticked paths
 * into the config's path list, shows them in the config's container and returns RESULT_OK with
 * the String ArrayList extra "select_result"; "返回" or Back returns RESULT_CANCELED and changes
 * nothing.
 */
package com.widget.cropimage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellerix.property.R;
import com.widget.cropimage.container.SimpleImageAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageSelectorActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_STORAGE_PERMISSION = 101;
    private static final int REQUEST_CAMERA_PERMISSION = 102;
    private static final String STATE_SELECTED = "selected";
    private static final String STATE_CAMERA_FILE = "cameraFile";
    private static final int MAX_DEPTH = 4;

    private ImageConfig config;
    private final ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> selected = new ArrayList<String>();
    private File cameraFile;

    private GridView gridView;
    private TextView tvSubmit;
    private TextView tvEmpty;
    private ImageGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = ImageSelector.getConfig();
        if (config == null) {
            finish();
            return;
        }
        setContentView(R.layout.cropimage_selector);

        View titleBar = findViewById(R.id.cropimage_title_bar);
        TextView tvBack = (TextView) findViewById(R.id.cropimage_back);
        TextView tvTitle = (TextView) findViewById(R.id.cropimage_title);
        tvSubmit = (TextView) findViewById(R.id.cropimage_submit);
        tvEmpty = (TextView) findViewById(R.id.cropimage_empty);
        gridView = (GridView) findViewById(R.id.cropimage_grid);

        titleBar.setBackgroundColor(config.getTitleBgColor());
        tvBack.setTextColor(config.getTitleTextColor());
        tvTitle.setTextColor(config.getTitleTextColor());
        tvSubmit.setTextColor(config.getTitleSubmitTextColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(config.getSteepToolBarColor());
        }

        if (savedInstanceState != null) {
            selected = savedInstanceState.getStringArrayList(STATE_SELECTED);
            String camera = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = camera == null ? null : new File(camera);
        } else {
            for (String path : config.getPathList()) {
                if (selected.size() < config.getMaxSize() && !selected.contains(path)) {
                    selected.add(path);
                }
            }
        }

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        updateSubmitText();
        loadImages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_SELECTED, selected);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && config != null) {
            ImageSelector.release(config);
        }
    }

    private void loadImages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            return;
        }
        images.clear();
        List<File> found = new ArrayList<File>();
        List<String> seen = new ArrayList<String>();
        File[] dirs = {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                cameraDir()
        };
        for (File dir : dirs) {
            scan(dir, 0, found, seen);
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long diff = b.lastModified() - a.lastModified();
                return diff > 0 ? 1 : diff < 0 ? -1 : 0;
            }
        });
        // Paths already chosen but not found on the scan stay on the list, first.
        for (String path : selected) {
            if (!seen.contains(new File(path).getAbsolutePath())) {
                images.add(path);
            }
        }
        for (File file : found) {
            images.add(file.getAbsolutePath());
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(images.isEmpty() && !config.isShowCamera() ? View.VISIBLE : View.GONE);
    }

    private static void scan(File dir, int depth, List<File> found, List<String> seen) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    scan(file, depth + 1, found, seen);
                }
            } else if (isImage(name) && file.length() > 0 && !seen.contains(file.getAbsolutePath())) {
                seen.add(file.getAbsolutePath());
                found.add(file);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
    }

    private File cameraDir() {
        return new File(Environment.getExternalStorageDirectory(), config.getFilePath());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (config.isShowCamera()) {
            if (position == 0) {
                openCamera();
                return;
            }
            position--;
        }
        String path = images.get(position);
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (!config.isMutiSelect()) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= config.getMaxSize()) {
            Toast.makeText(this, "最多选择" + config.getMaxSize() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateSubmitText();
        adapter.notifyDataSetChanged();
    }

    private void updateSubmitText() {
        if (config.isMutiSelect()) {
            tvSubmit.setText("完成(" + selected.size() + "/" + config.getMaxSize() + ")");
        } else {
            tvSubmit.setText("完成");
        }
    }

    private void openCamera() {
        if (config.isMutiSelect() && selected.size() >= config.getMaxSize()) {
            Toast.makeText(this, "最多选择" + config.getMaxSize() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = cameraDir();
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        cameraFile = new File(dir, name);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        File photo = cameraFile;
        cameraFile = null;
        if (photo == null) {
            return;
        }
        if (resultCode == RESULT_OK && photo.exists() && photo.length() > 0) {
            if (!config.isMutiSelect()) {
                selected.clear();
            }
            selected.add(photo.getAbsolutePath());
            submit();
        } else {
            if (photo.exists() && photo.length() == 0) {
                photo.delete();
            }
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (granted) {
                loadImages();
            } else {
                Toast.makeText(this, "没有读取存储的权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (granted) {
                openCamera();
            } else {
                Toast.makeText(this, "没有使用相机的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void submit() {
        List<String> pathList = config.getPathList();
        pathList.clear();
        pathList.addAll(selected);
        new SimpleImageAdapter(config).show();
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<String>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (config.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (config.isShowCamera()) {
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.cropimage_item, parent, false);
            }
            int size = gridView.getColumnWidth();
            if (size <= 0) {
                size = getResources().getDisplayMetrics().widthPixels / 3;
            }
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            ImageView image = (ImageView) convertView.findViewById(R.id.cropimage_item_image);
            TextView camera = (TextView) convertView.findViewById(R.id.cropimage_item_camera);
            TextView check = (TextView) convertView.findViewById(R.id.cropimage_item_check);
            String path = (String) getItem(position);
            if (path == null) {
                image.setImageDrawable(null);
                camera.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else {
                camera.setVisibility(View.GONE);
                check.setVisibility(View.VISIBLE);
                boolean ticked = selected.contains(path);
                check.setText(ticked ? "✓" : "");
                check.setBackgroundResource(ticked ? R.drawable.cropimage_check_on : R.drawable.cropimage_check_off);
                if (config.getImageLoader() != null) {
                    config.getImageLoader().displayImage(ImageSelectorActivity.this, path, image);
                }
            }
            return convertView;
        }
    }
}
