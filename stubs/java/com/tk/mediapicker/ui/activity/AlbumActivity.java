/*
 * Stand-in for MediaPicker's album screen (com.tk.mediapicker), a device UI: a plain list of the
 * pictures in the shared DCIM, Pictures and Download folders, newest first, with a camera row when asked. One pick returns at once; with several allowed, rows are
 * checked up to the limit and "完成" returns them. A single JPEG or PNG is cropped to the asked
 * shape when the request wants it (centre crop, same format). The result goes back as
 * MediaPicker.EXTRA_RESULT. Back sets BACK and "关闭" sets FINISH, both without a result; a new
 * request clears both.
 */
package com.tk.mediapicker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tk.mediapicker.MediaPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumActivity extends Activity {
    public static final String EXTRA_SINGLE = "single";
    public static final String EXTRA_LIMIT = "limit";
    public static final String EXTRA_CAMERA = "camera";
    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_CROP_X = "crop_x";
    public static final String EXTRA_CROP_Y = "crop_y";
    /** The user closed the album ("关闭"). */
    public static boolean FINISH;
    /** The user backed out of the album. */
    public static boolean BACK;

    private static final int TAKE_PICTURE = 1;
    private final List<File> files = new ArrayList<>();
    private ListView list;
    private boolean camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent request = getIntent();
        final boolean single = request.getBooleanExtra(EXTRA_SINGLE, true);
        final int limit = request.getIntExtra(EXTRA_LIMIT, 9);
        camera = request.getBooleanExtra(EXTRA_CAMERA, false);
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS}) {
            collect(Environment.getExternalStoragePublicDirectory(folder));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> rows = new ArrayList<>();
        if (camera) rows.add("拍照");
        for (File file : files) rows.add(file.getName());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView close = button("关闭");
        TextView title = button("相册");
        TextView done = button("完成");
        bar.addView(close);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);
        list = new ListView(this);
        list.setChoiceMode(single ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, rows));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        done.setVisibility(single ? View.GONE : View.VISIBLE);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (camera && position == 0) {
                    list.setItemChecked(0, false);
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
                } else if (single) {
                    answer(Collections.singletonList(files.get(position - (camera ? 1 : 0))));
                } else if (list.getCheckedItemCount() > limit) {
                    list.setItemChecked(position, false);
                    Toast.makeText(AlbumActivity.this, "最多选择" + limit + "个", Toast.LENGTH_SHORT).show();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FINISH = true;
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<File> chosen = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    if (list.isItemChecked(i + (camera ? 1 : 0))) chosen.add(files.get(i));
                }
                if (!chosen.isEmpty()) answer(chosen);
            }
        });
    }

    @Override
    public void onBackPressed() {
        BACK = true;
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (requestCode != TAKE_PICTURE || resultCode != RESULT_OK || photo == null) return;
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            write(photo, Bitmap.CompressFormat.JPEG, file);
            answer(Collections.singletonList(file));
        } catch (IOException e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
        }
    }

    private TextView button(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    private void collect(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) return;
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child);
            } else if (name.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)")) {
                files.add(child);
            }
        }
    }

    private void answer(List<File> chosen) {
        Intent request = getIntent();
        ArrayList<String> paths = new ArrayList<>();
        for (File file : chosen) paths.add(file.getAbsolutePath());
        if (chosen.size() == 1 && request.getBooleanExtra(EXTRA_CROP, false)) {
            try {
                File cropped = crop(chosen.get(0), request.getIntExtra(EXTRA_CROP_X, 1), request.getIntExtra(EXTRA_CROP_Y, 1));
                if (cropped != null) paths.set(0, cropped.getAbsolutePath());
            } catch (IOException e) {
                Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(MediaPicker.EXTRA_RESULT, paths));
        finish();
    }

    /** Centre crop to the x:y shape, in the picture's own format; null for other files. */
    private File crop(File source, int x, int y) throws IOException {
        String name = source.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1);
        boolean png = extension.equals("png");
        if (!png && !extension.equals("jpg") && !extension.equals("jpeg")) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null || x <= 0 || y <= 0) return null;
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * x / y);
        int height = Math.min(bitmap.getHeight(), bitmap.getWidth() * y / x);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                Math.max(1, width), Math.max(1, height));
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + "." + extension);
        write(cropped, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, file);
        return file;
    }

    private static void write(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
    }
}
