/*
 * Loads one outbound message from the server by id and fills a detail screen with its sender,
 * date, text, recipients and attachment links. onCreate takes messageId and isDispatch from the
 * saved state or the arguments. onCreateView binds the views and then starts the request. The
 * response arrives in onServerRequestFinished, which parses it and hands it to
 * setListInfoToActivity to fill the screen. loadMessage lets a host swap the message in place, and
 * both fields are saved with the instance state so the same message is reloaded after recreation.
 */
package com.eldarel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.model.Attachment;
import com.eldarel.model.OutboundMessage;
import com.eldarel.ui.appTitleAndDetailListItem.TitleAndDetailListItem;

/**
 * Registers itself as the response listener, so the first load and every loadMessage call both end
 * in onServerRequestFinished.
 */
public class OutboundMessageDetailFragment extends BaseFragment implements ServerResponseListener {
    /**
     * Chooses between the dispatch detail endpoint and the plain outbound detail endpoint.
     */
    private boolean isDispatch = false;
    private TextView txt_from, txt_to, txt_date, txt_instructions, attachmentsTitle;
    private LinearLayout ll_attachments;
    /**
     * A value of 0 or less means nothing is requested; it stays 0 when no id was supplied.
     */
    private long messageId;

    private DataManager dataManager;
    /**
     * Read once in onCreate, so a later permission change is not seen until the fragment is
     * created again.
     */
    private boolean canSendMessages;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());

        dataManager = DataManager.getInstance();
        canSendMessages = dataManager.isCanSendMessages();

        // Saved state takes priority over arguments, so an id set later through loadMessage
        // survives a rotation; missing keys read as 0 and false.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                messageId = getArguments().getLong("messageid");
                isDispatch = getArguments().getBoolean("isDispatch");
            }
        } else {
            messageId = savedInstanceState.getLong("messageid");
            isDispatch = savedInstanceState.getBoolean("isDispatch");
        }

        // Only phones get the options menu; on tablets this fragment has no menu.
        setHasOptionsMenu(!isTablet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.outbound_message_detail, container, false);
        View view = binding.getRoot();

        initComponents(view);
        // initComponents must run first because the response writes into the views it looks up.
        callOutBoundMessageDetail();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops items other fragments added, leaving only the new-message action.
        menu.clear();
        inflater.inflate(R.menu.menu_new_message, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.messaging_new_message:
                // Without send permission the user gets a toast instead of the compose screen.
                if(canSendMessages)
                    startActivity(Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.NEW_MESSAGE));
                else UIMessagesManager.showToast(getActivity(),"This function is not enabled for your member profile. Please contact your agency administrator.");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog would otherwise stay visible when the response arrives after the screen has
        // left the foreground.
        hideProgressDialog();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are the ones onCreate reads back from savedInstanceState.
        outState.putLong("messageid", messageId);
        outState.putBoolean("isDispatch", isDispatch);
    }

    /**
     * Both fields are updated before the request, so the endpoint choice matches the new message.
     */
    public void loadMessage(long messageId, Boolean newIsDispatch) {
        this.messageId = messageId;
        this.isDispatch = newIsDispatch;
        callOutBoundMessageDetail();
    }

    private void callOutBoundMessageDetail(){
        // For example, an id of 0 skips the request, so no progress dialog is shown and the screen
        // stays empty.
        if(messageId > 0){
            showProgressDialog();
            // The request parameters are the subscriber id followed by the message id as a string.
            Object[] params = {SharedPreferencesManager.getSubscriberId(), String.valueOf(messageId)};
            ServerCommunication serverCommunication = new ServerCommunication(getActivity(), this,
                    HttpType.Get, this.isDispatch ? ServerMethod.DISPATCH_OUTBOUND_MESSAGE_DETAIL : ServerMethod.OUTBOUND_MESSAGE_DETAIL, params, null);
            serverCommunication.execute();
        }
    }

    private void initComponents(View view){
        txt_from= view.findViewById(R.id.lbl_sender);
        txt_to = view.findViewById(R.id.lbl_recipients);
        txt_date = view.findViewById(R.id.lbl_date);
        txt_instructions = view.findViewById(R.id.txt_information);
        attachmentsTitle = view.findViewById(R.id.attachments_title);
        ll_attachments = view.findViewById(R.id.ll_attachments);

        // Lets these views scroll inside a fixed height; the recipients view is capped at five
        // lines further down.
        txt_instructions.setMovementMethod(new ScrollingMovementMethod());
        txt_to.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Fields that are null, or an empty date, leave the matching view with its previous text.
     */
    public void setListInfoToActivity(OutboundMessage message){

        if(message.getSenderFullName() != null){
            txt_from.setText(message.getSenderFullName());
        }

        // The raw date string goes through Tools.convertDate with format code 6.
        if(message.getDateSent() != null && message.getDateSent().length() > 0){
            txt_date.setText(new Tools().convertDate(message.getDateSent(), 6));
        }

        if(message.getMessageText() != null){
            txt_instructions.setText(message.getMessageText());
        }

        // Builds one recipient line. For example, recipients ",Ann,Bob" with no groups becomes
        // "Ann,Bob", and after commas are widened it shows as "Ann, Bob".
        String correctTo = "";
        if(message.getRecipients() != null && message.getRecipients().length() > 0){
            if (message.getRecipients().startsWith(","))
                correctTo = message.getRecipients().substring(1, message.getRecipients().length());
            else correctTo += message.getRecipients();
        }

        // Groups follow the recipients after ", "; when there are no recipients, the groups stand
        // alone.
        if(message.getGroups() != null && message.getGroups().length() > 0){
            if(correctTo.length() > 0)
                correctTo += ", ";
            correctTo += message.getGroups();
        }

        // Removes a leading comma that can come from the groups value when no recipients came
        // before it, e.g. ",Staff" becomes "Staff".
        if(correctTo.length() > 0 && correctTo.charAt(0) == ',')
            correctTo = correctTo.substring(1, correctTo.length());

        txt_to.setText(correctTo.replace(",", ", "));
        // Show at most five lines of recipients
        txt_to.post(new Runnable() {
            @Override
            public void run() {
                // The line count is read in a posted runnable because it is only known after
                // layout has wrapped the new text.
                int totalLines = txt_to.getLineCount();
                if (totalLines <= 5) {
                    txt_to.setLines(totalLines);
                } else {
                    txt_to.setLines(5);
                }
            }
        });

        // Attachments
        ll_attachments.removeAllViews();
        // The list has already been cleared, so a second load does not duplicate rows; rows are
        // rebuilt only while an activity is attached.
        if(getActivity() != null) {
            Attachment[] attachArray = message.getAttachments();
            // A null or empty attachment array hides both the title and the list.
            if (attachArray != null && attachArray.length > 0) {
                ll_attachments.setVisibility(View.VISIBLE);
                attachmentsTitle.setVisibility(View.VISIBLE);
            } else {
                ll_attachments.setVisibility(View.GONE);
                attachmentsTitle.setVisibility(View.GONE);
            }
            if (attachArray != null) {
                for (Attachment attachment : attachArray) {
                    // One clickable row per attachment; a click opens the file viewer with that
                    // attachment's URL and name as extras.
                    final TitleAndDetailListItem titleAndDetailListItem = new TitleAndDetailListItem(getContext());
                    titleAndDetailListItem.setTitle(attachment.getFileName());
                    titleAndDetailListItem.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            Intent intent = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.FILE_VIEWER);
                            intent.putExtra("fileUrl",  attachment.getTinyURL());
                            intent.putExtra("fileName",  attachment.getFileName());
                            startActivity(intent);
                        }
                    });
                    ll_attachments.addView(titleAndDetailListItem);
                }
            }
        }
    }

    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        // The dialog is hidden on every outcome; a failed response leaves the screen as it was.
        hideProgressDialog();
        if(serverResponse.isSuccessful()){
            // The JSON body is mapped straight onto an OutboundMessage.
            setListInfoToActivity(Tools.getObjectFromJson(serverResponse.getResponseString(),OutboundMessage.class));
        }
    }
}
