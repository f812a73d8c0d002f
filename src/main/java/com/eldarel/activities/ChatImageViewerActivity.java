package com.eldarel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldarel.ir.R;

/**
 * Shows one image full screen: a chat message's image or a residential plan's picture. Extras:
 * image (the URL), name and time, and showName/showTime (both shown when not given).
 */
public class ChatImageViewerActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image_viewer);
        enableBackButton();

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String image = extras.getString("image");
        String name = extras.getString("name");
        String time = extras.getString("time");

        TextView nameView = findViewById(R.id.image_viewer_name);
        TextView timeView = findViewById(R.id.image_viewer_time);
        ImageView imageView = findViewById(R.id.image_viewer_image);

        nameView.setText(name);
        nameView.setVisibility(extras.getBoolean("showName", true) ? View.VISIBLE : View.GONE);
        timeView.setText(time);
        timeView.setVisibility(extras.getBoolean("showTime", true) ? View.VISIBLE : View.GONE);

        Glide.with(this).load(image).into(imageView);
    }
}
