// Replacement for PictureSelector 2.x's picker screen: lists the images (or videos) in the device's Pictures (Movies) folder and returns the chosen ones.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {

    static final String MIME_TYPE = "mimeType";
    static final String THEME = "theme";
    static final String MAX = "maxSelectNum";
    static final String MIN = "minSelectNum";
    static final String SPAN_COUNT = "spanCount";
    static final String MODE = "selectionMode";
    static final String COMPRESS = "compress";
    static final String MIN_COMPRESS_KB = "minimumCompressSize";
    static final String QUALITY = "quality";
    static final String GIF = "gif";
    static final String SELECTED = "selected";

    private final List<File> files = new ArrayList<>();
    /** Chosen media by path, in the order they were chosen. */
    private final LinkedHashMap<String, LocalMedia> selected = new LinkedHashMap<>();
    private TextView done;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getIntExtra(THEME, R.style.picture_QQ_style));
        super.onCreate(savedInstanceState);
        int mimeType = getIntent().getIntExtra(MIME_TYPE, PictureMimeType.ALL);
        List<LocalMedia> already = (List<LocalMedia>) getIntent().getSerializableExtra(SELECTED);
        if (already != null) {
            for (LocalMedia media : already) {
                selected.put(media.getPath(), media);
            }
        }
        // Only the public Pictures folder tree, or the Movies tree for video, is scanned here. The
        // library instead queries the device's MediaStore, so it lists media from every folder.
        if (mimeType != PictureMimeType.VIDEO) {
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        }
        if (mimeType != PictureMimeType.IMAGE) {
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        // The screen is a bare grid with cancel and done buttons. The library's picker also offers
        // folder switching, taking a photo and a preview of the chosen media.
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setId(R.id.toolbar);
        toolbar.setBackgroundColor(Color.DKGRAY);
        toolbar.addView(barButton("取消", v -> finish()));
        TextView title = barButton(files.isEmpty() ? "没有找到文件" : "选择文件", null);
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = barButton("", v -> confirm());
        toolbar.addView(done);

        int spanCount = getIntent().getIntExtra(SPAN_COUNT, 4);
        int cell = getResources().getDisplayMetrics().widthPixels / spanCount;
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.recyclerView);
        list.setLayoutManager(new GridLayoutManager(this, spanCount));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout item = new FrameLayout(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.addView(image, new FrameLayout.LayoutParams(cell - 4, cell - 4, Gravity.CENTER));
                TextView mark = new TextView(parent.getContext());
                mark.setTextColor(Color.WHITE);
                mark.setPadding(8, 0, 8, 0);
                item.addView(mark, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                File file = files.get(position);
                FrameLayout item = (FrameLayout) holder.itemView;
                Glide.with(PictureSelectorActivity.this).load(file).into((ImageView) item.getChildAt(0));
                int order = new ArrayList<>(selected.keySet()).indexOf(file.getPath());
                TextView mark = (TextView) item.getChildAt(1);
                mark.setText(order >= 0 ? String.valueOf(order + 1) : "○");
                mark.setBackgroundColor(order >= 0 ? 0xFF2E7D32 : 0x66000000);
                item.setOnClickListener(v -> toggle(file));
            }

            @Override
            public int getItemCount() {
                return files.size();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbar);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private TextView barButton(String text, android.view.View.OnClickListener onClick) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 32, 32, 32);
        view.setOnClickListener(onClick);
        return view;
    }

    private void collect(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        boolean gif = getIntent().getBooleanExtra(GIF, true);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child);
            } else if (mimeTypeOf(child) != PictureMimeType.ALL && (gif || !child.getName().toLowerCase(Locale.ROOT).endsWith(".gif"))) {
                files.add(child);
            }
        }
    }

    /** IMAGE or VIDEO by the file's extension, ALL for anything else. */
    private static int mimeTypeOf(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
            return PictureMimeType.IMAGE;
        }
        return name.matches(".*\\.(mp4|3gp|mkv|webm|mov)") ? PictureMimeType.VIDEO : PictureMimeType.ALL;
    }

    private void toggle(File file) {
        String path = file.getPath();
        if (selected.remove(path) == null) {
            if (getIntent().getIntExtra(MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE) {
                selected.clear();
            } else if (selected.size() >= getIntent().getIntExtra(MAX, 9)) {
                Toast.makeText(this, "最多选择" + getIntent().getIntExtra(MAX, 9) + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setMimeType(mimeTypeOf(file));
            if (media.getMimeType() == PictureMimeType.VIDEO) {
                media.setDuration(duration(path));
            }
            selected.put(path, media);
            if (getIntent().getIntExtra(MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE) {
                confirm();
                return;
            }
        }
        showCount();
    }

    /** A video's length in milliseconds as the device's media reader gives it, 0 when it can't read the file. */
    private static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException | IOException e) {
            return 0;
        }
    }

    private void showCount() {
        done.setText("完成(" + selected.size() + "/" + getIntent().getIntExtra(MAX, 9) + ")");
        RecyclerView list = findViewById(R.id.recyclerView);
        list.getAdapter().notifyDataSetChanged();
    }

    private void confirm() {
        int min = getIntent().getIntExtra(MIN, 0);
        if (selected.size() < min) {
            Toast.makeText(this, "至少选择" + min + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>(selected.values());
        // Compression here decodes the image at most 1920 pixels on its longer side, rewrites it
        // as a JPEG, and does this on the main thread. The library hands compression to the Luban
        // compressor instead.
        if (getIntent().getBooleanExtra(COMPRESS, false)) {
            for (LocalMedia media : result) {
                if (media.getCompressPath() == null) {
                    media.setCompressPath(compressed(media));
                }
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
        finish();
    }

    /** A smaller JPEG copy in the picker's cache folder; videos and small files stay as they are. */
    private String compressed(LocalMedia media) {
        File source = new File(media.getPath());
        if (media.getMimeType() != PictureMimeType.IMAGE
                || source.length() <= getIntent().getIntExtra(MIN_COMPRESS_KB, 100) * 1024L) {
            return media.getPath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1920) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return media.getPath();
        }
        File copy = new File(PictureFileUtils.getCacheDir(this), System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(copy)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, getIntent().getIntExtra(QUALITY, 90), out);
            return copy.getPath();
        } catch (IOException e) {
            return media.getPath();
        }
    }
}
