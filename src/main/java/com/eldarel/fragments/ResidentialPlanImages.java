/*
 * Lists the images held by the shared Singleton in a ListView through RPListImagenAdapter. Tapping
 * a row opens ChatImageViewerActivity with that image's URL and caption.
 */
package com.eldarel.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.eldarel.activities.ChatImageViewerActivity;
import com.eldarel.adapters.RPListImagenAdapter;
import com.eldarel.beans.rp.Images;
import com.eldarel.ir.R;
import com.eldarel.manager.Singleton;

import java.util.ArrayList;

public class ResidentialPlanImages extends BaseFragment {
    private View view;
    private ListView listView;
    private Context context;
    private Singleton singleton;
    private ArrayList<Images> images;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rp_list_image, container, false);
        singleton = Singleton.getInstance();
        images = new ArrayList<>();
        // The adapter receives the list object the singleton returns.
        images = singleton.getImageArray();
        listView = view.findViewById(R.id.lv_image_rp);
        context = getContext();
        RPListImagenAdapter rpListImagenAdapter = new RPListImagenAdapter(context, images);
        listView.setAdapter(rpListImagenAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ChatImageViewerActivity.class);
                Bundle bundle = new Bundle();


                // The click reads the singleton's list again at the tapped position, so that list
                // must still match the rows the adapter shows.
                String txtImagen = singleton.getImageArray().get(position).getCaption();
                boolean status =false;

                // showName is true only when the caption is null or empty; for example, caption ""
                // gives showName true, and "Kitchen" gives false.
                if(txtImagen==null || txtImagen.isEmpty())
                    status=true;

                    bundle.putString("image",singleton.getImageArray().get(position).getUrl());
                    bundle.putString("name",txtImagen);
                    // The time is sent as a single space while showTime is set to true.
                    bundle.putString("time"," ");
                    bundle.putBoolean("showTime",true);
                    bundle.putBoolean("showName",status);
                    intent.putExtras(bundle);
                    // Uses the context captured in onCreateView to start the viewer.
                    context.startActivity(intent);


            }
        });
        return view;
    }
}
