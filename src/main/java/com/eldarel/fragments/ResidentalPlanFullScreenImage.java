/*
 * Shows one image full screen. The URL comes from the host activity's intent extra "url", and
 * Glide loads it into the image view with every cache variant kept on disk, over a background
 * chosen by night mode.
 */
package com.eldarel.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

public class ResidentalPlanFullScreenImage extends BaseFragment {
    private View view;
    private ImageView imgView;
    private String imgURL;
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rp_list_image_fullscreen, container, false);

        // Night mode gets a dark gray background; otherwise the background is white.
        if(DataManager.getInstance().isNightModeActive())
            view.setBackgroundColor(Color.DKGRAY);
        else view.setBackgroundColor(Color.WHITE);

        // Reads the hosting activity's intent extras rather than fragment arguments, so that
        // intent must carry them.
        Bundle bundle = requireActivity().getIntent().getExtras();
        imgURL = bundle.getString("url");
        imgView = view.findViewById(R.id.imgFullScreeen);
        context = getContext();
        // DiskCacheStrategy.ALL stores both the source and the transformed image, so reopening it
        // can skip the network.
        Glide.with(context)
                .load(imgURL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);
        imgView.setClipToOutline(true);
        return view;
    }
}
