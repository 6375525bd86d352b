/*
 * Binds a VersionApp to the item_version_app row through PhotoViewHolder and wires focus and click
 * handling on its item view. On click it first stores an AppOpenInfo in MemoryShared, then
 * compares the installed version code, as a String, with the listed one. A match starts the
 * package's launch intent. A mismatch sends a one-app JSON list under BUNDLE_APP_PAYLOAD to an
 * activity of another package named by component. Either start failing is caught and only printed.
 */
package com.mimenix.cliptv.otherapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.AppOpenInfo;
import com.mimenix.cliptv.model.VersionApp;
import com.mimenix.cliptv.shared.MemoryShared;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;
import com.vn.mimenix.base.util.PakageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of ApplicationActivity: the app's icon and title. Choosing it opens the app when the
 * installed version is the listed one, otherwise hands the app to the updater, as
 * ApplicationListByCategoryFragment does; the open is recorded for ApplicationActivity.onResume.
 */
public class VersionAppItemView extends VegaDataBinder<VersionApp> {

    public VersionAppItemView(VersionApp data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        // Installed apps carry their icon; apps of the remote list carry a thumb URL.
        if (data.getIcon() != null) {
            photoHolder.thumb.setImageDrawable(data.getIcon());
        } else if (data.getThumb() != null && data.getThumb().length() > 0) {
            // Picasso loads the URL asynchronously into thumb; no placeholder or error image is
            // set here.
            Picasso.with(photoHolder.thumb.getContext()).load(data.getThumb()).into(photoHolder.thumb);
        }
        photoHolder.title.setText(data.getTitle());
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Set on each focus change: focused gives menu_focus_text, unfocused gives white.
                photoHolder.title.setTextColor(v.getResources().getColor(hasFocus ? R.color.menu_focus_text : R.color.white));
            }
        });
        photoHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                AppOpenInfo appOpenInfo = new AppOpenInfo();
                appOpenInfo.setName(data.getTitle());
                appOpenInfo.setTimeOpen(System.currentTimeMillis());
                // Stored before the version check, so the open is recorded even when the updater
                // starts instead or the launch fails.
                MemoryShared.getDefault().setCurentAppOpen(appOpenInfo);
                // Prefixing "" turns the returned code into a String for equals; installed 12
                // becomes "12", matching a listed "12" but not "12.0".
                String versionCode = "" + PakageUtil.getVersionCode(context, data.getPakage());
                try {
                    if (versionCode.equals(data.getVersionCode())) {
                        // A null launch intent makes startActivity throw, which the catch below
                        // prints.
                        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(data.getPakage()));
                    } else {
                        // The payload is a JSON array even for one app; Gson skips the transient
                        // icon.
                        List<VersionApp> appList = new ArrayList<>();
                        appList.add(data);
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_APP_PAYLOAD", new Gson().toJson(appList));
                        Intent intent = new Intent();
                        // If that package is not installed, startActivity throws
                        // ActivityNotFoundException, caught below.
                        intent.setComponent(new ComponentName("com.example.appdev.panodicdemo", "com.example.appdev.panodicdemo.UpdateAppActivity"));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public BinderViewHolder newHolder(View view) {
        return new PhotoViewHolder(view);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_version_app;
    }

    static class PhotoViewHolder extends VegaViewHolder {

        @Bind(R.id.thumb)
        ImageView thumb;

        @Bind(R.id.tittle)
        TextView title;

        @Bind(R.id.item)
        View item;

        public PhotoViewHolder(View v) {
            super(v);
        }
    }
}
