/*
 * A small working replacement of the called members of com.mzelzoghbi.zgallery.ZGallery, because
 * the ZGallery library is not served here.
 */
package com.mzelzoghbi.zgallery;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mzelzoghbi.zgallery.entities.ZColor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows images, loaded from their URLs by Picasso, one under another in a full-screen dialog,
 * under a bar with a title.
 */
public class ZGallery {
    private final Activity activity;
    private final ArrayList<String> imagesURLs;
    private ZColor titleColor = ZColor.WHITE;
    private ZColor backgroundColor = ZColor.BLACK;
    private int toolbarColorResId;
    private String title;

    private ZGallery(Activity activity, ArrayList<String> imagesURLs) {
        this.activity = activity;
        this.imagesURLs = imagesURLs;
    }

    public static ZGallery with(Activity activity, ArrayList<String> imagesURLs) {
        return new ZGallery(activity, imagesURLs);
    }

    public ZGallery setToolbarTitleColor(ZColor color) {
        titleColor = color;
        return this;
    }

    public ZGallery setGalleryBackgroundColor(ZColor color) {
        backgroundColor = color;
        return this;
    }

    /** The bar's colour, a colour resource. */
    public ZGallery setToolbarColorResId(int colorResId) {
        toolbarColorResId = colorResId;
        return this;
    }

    public ZGallery setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Opens the gallery; back closes it. */
    public Dialog show() {
        // The ZGallery library starts an activity of its own for the gallery and returns nothing,
        // but this stub builds a full-screen Dialog with every image in one scrolling column,
        // shows it and returns it.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor.getColor());

        TextView bar = new TextView(activity);
        bar.setText(title);
        bar.setTextColor(titleColor.getColor());
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        bar.setPadding(padding, padding, padding, padding);
        if (toolbarColorResId != 0) {
            bar.setBackgroundColor(ContextCompat.getColor(activity, toolbarColorResId));
        }
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout images = new LinearLayout(activity);
        images.setOrientation(LinearLayout.VERTICAL);
        for (String url : imagesURLs) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setPadding(0, 0, 0, padding);
            images.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Picasso.with(activity).load(url).into(image);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(images, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
