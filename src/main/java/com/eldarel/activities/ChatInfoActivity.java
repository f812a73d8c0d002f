package com.eldarel.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.eldarel.ir.R;

/**
 * Tells the member what chats are for and who can see them. Opened from the chats list menu.
 */
public class ChatInfoActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.chat_info_activity);
        setCenteredTitle(getString(R.string.chat_info_title), null);
        enableBackButton();
    }
}
