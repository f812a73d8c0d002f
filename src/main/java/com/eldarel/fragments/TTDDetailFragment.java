/*
 * Shows the detail of one alert, named by the "messageid" argument. It fetches the alert through
 * TTDRequests with the app's Apollo client, then fills the message and received-time views. If the
 * alert has an audio URL it loads an ExoPlayer; otherwise it shows a pre-alert label. On phones,
 * apparatus users get a button that opens the response-status section, and other users get an
 * embedded RespondNow child that calls back into this fragment. On tablets, loading state goes to
 * the TabletDashboard listener, and a bar button removes the fragment. The player is built in
 * onCreate, used after the fetch, and released in onDestroy.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.apollographql.apollo3.ApolloClient;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.beans.IncidentTrackingInformation;
import com.eldarel.beans.ResponseCode;
import com.eldarel.beans.Tools;
import com.eldarel.enums.FireBaseAnalyticsEnums;
import com.eldarel.enums.NotificationAction;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.TtdincidentdetailBinding;
import com.eldarel.listeners.RespondNowIncidentsControlActionsListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.requests.ResponderRequests;
import com.eldarel.requests.TTDRequests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the RespondNow control's listener: left-button presses finish the host activity, and
 * sent responses refresh the tablet dashboard.
 */
public class TTDDetailFragment extends BaseFragment implements RespondNowIncidentsControlActionsListener {

    private TextView message;
    private TextView timeReceived;
    private Activity mActivity;
    /**
     * Only set through setListener; while it is null, showLoading and onResponseSent skip the
     * dashboard.
     */
    private TabletDashboard listener;
    private RespondNow respondNowControl;
    private DataManager dataManager;
    private TtdincidentdetailBinding binding;
    private ApolloClient apolloClient;
    /**
     * Built in onCreate and released in onDestroy; it is attached to the control view only when
     * the alert has audio.
     */
    private ExoPlayer exoPlayer;
    private PlayerControlView exoPlayerControlView;
    private TextView preAlertLabel;


    /**
     * getArguments() is dereferenced directly, so the fragment must be created with an arguments
     * bundle.
     */
    public String getAlertId() {
        return getArguments().getString("messageid");
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mActivity is already set whenever the context was an
        // Activity.
        FirebaseAnalytics.getInstance(mActivity).setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        dataManager = DataManager.getInstance();
        apolloClient = ((MyApp) getActivity().getApplicationContext()).getApolloClient();
        // Only phones show the incident-detail options menu.
        setHasOptionsMenu(!isTablet);
        // Built here so it exists before onCreateView starts the fetch whose callback may load
        // audio into it.
        exoPlayer = new ExoPlayer.Builder(requireContext()).build();

    }

    /**
     * On Create View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.ttdincidentdetail, container, false);
        View fragmentLayout = binding.getRoot();

        if (!isTablet) {
            // Apparatus users see a response-status button instead of the embedded RespondNow
            // control.
            if (Tools.isApparatus())
            {
                View respondLayout = fragmentLayout.findViewById(R.id.responseStatusButtonLayout);
                respondLayout.setVisibility(View.VISIBLE);
                fragmentLayout.findViewById(R.id.buttonResponseStatus).setOnClickListener((v)->{
                    Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.RESPONSE_STATUS);
                    intent.putExtra("openToResponseFrom", FireBaseAnalyticsEnums.OpenFromToRespond.FROM_INCIDENT_DETAIL);
                    startActivity(intent);
                });
            }
            else {
                // The child is added only on first creation; after recreation the child fragment
                // manager restores it, and adding it again would make a duplicate.
                if (savedInstanceState == null) {
                    //We create the respond now for an incident
                    respondNowControl = new RespondNow();
                    respondNowControl.setParentFragment(this);

                    //And now we initialize the respond now with the defaults for the general incident details
                    Bundle parameters = new Bundle();
                    parameters.putBoolean("twoButtonsEnabled", true);
                    parameters.putBoolean("disableMap", true);
                    parameters.putBoolean("showPhone", true);
                    parameters.putString("rightButtonText", "Respond Now");
                    parameters.putSerializable("openToResponseFrom", FireBaseAnalyticsEnums.OpenFromToRespond.FROM_INCIDENT_DETAIL_TTD);
                    respondNowControl.setArguments(parameters);

                    //And now we perform the operation
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.respondNowLayout, respondNowControl, "respondNowControl")
                            .commit();
                } else {
                    //since the savedInstanceState is not null, we use the previously created respond now control
                    respondNowControl = (RespondNow) getChildFragmentManager().findFragmentByTag("respondNowControl");
                    // The restored child does not carry the parent reference, so it is set again
                    // here.
                    respondNowControl.setParentFragment(this);
                }

                //Now that we have available the respond now component, we initialize it.
                respondNowControl.setIncidentsListener(this);
            }
        }

        //Init components
        initComponents(fragmentLayout);

        //Set listener
        if (isTablet) {
            // The callback returns a value, which is null here; only the back button id is
            // handled.
            binding.tabletSectionBarTTDIncidentDetail.setOnBarButtonClick((c) -> {
                if (c.getId() == R.id.ttIncidentDetailAudioBack) {
                    removeItself();
                }
                return null;
            });
        }

        // These views are looked up before callIncidentDetail because its response callback
        // toggles them.
        exoPlayerControlView = fragmentLayout.findViewById(R.id.audio_player);
        preAlertLabel = fragmentLayout.findViewById(R.id.incidentdetail_message4);

        //And now invoke the GetDetails
        callIncidentDetail();

        return fragmentLayout;

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first drops items already in the menu, so only the incident-detail menu stays.
        menu.clear();
        inflater.inflate(R.menu.menu_incident_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_dashboard) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();

        // Hides the phone progress dialog so it does not stay up while the fragment is paused.
        hideProgressDialog();

    }

    @Override
    public void onDestroy() {
        // The player is released before the base teardown; it is not used again after this.
        exoPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void callIncidentDetail() {
        Bundle parameters = getArguments();
        if (parameters != null) {
            // A DefaultDetails action means the user already chose the default reply from the
            // notification.
            NotificationAction mNotificationAction = (NotificationAction) parameters.getSerializable("NotificationAction");
            if (mNotificationAction != null) {
                if (mNotificationAction == NotificationAction.DefaultDetails)
                    sendDefaultResponse();
                // The action is removed from the arguments so a later call to this method does not
                // send the default response again.
                parameters.remove("NotificationAction");
            }
        }

        showLoading(true);

        // The callback hides loading first, so a null response still clears the spinner and leaves
        // the views unchanged.
        TTDRequests.getAlertDetail(apolloClient, getAlertId(), (response) -> {
            showLoading(false);
            if (response != null) {
                String message = response.getPagerGroup();

                // If parsing fails, deliveredDate keeps the current time. A value in the form
                // yyyy-MM-dd'T'HH:mm:ss.SSS is shown as "Received at HH:mm:ss   MM/dd/yyyy".
                SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                Date deliveredDate = new Date();
                try {
                    // No time zone is set on the parser, so the value is read in the device's
                    // default zone.
                    deliveredDate = dateParser.parse(response.getCreatedDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy");

                this.message.setText(message);
                this.timeReceived.setText("Received at " + timeFormatter.format(deliveredDate) + "   " + dateFormatter.format(deliveredDate));
                // With audio, the player controls replace the pre-alert label; without audio, the
                // label shows instead.
                if (response.getAudioUrl() != null) {
                    exoPlayerControlView.setVisibility(View.VISIBLE);
                    preAlertLabel.setVisibility(View.GONE);
                    prepareExoPlayerFromURL(Uri.parse(response.getAudioUrl()));
                }else{
                    // INVISIBLE keeps the control's layout space, so nearby views do not shift.
                    exoPlayerControlView.setVisibility(View.INVISIBLE);
                    preAlertLabel.setVisibility(View.VISIBLE);
                }
            }

            return null;
        });

    }

    /**
     * The stored default id is parsed as a long for each code. If no code matches, code stays null
     * and sendResponse sends a null key entry, tracked as "Not Selected".
     */
    private void sendDefaultResponse() {
        //This method does the logic of a default respond now
        String defaultResponse = dataManager.getDefaultRespondNow();
        //We need to take from the list of responses (the complete one), the one with that specific ID
        ResponseCode code = null;
        for (ResponseCode aCode : dataManager.getResponseCodes()) {
            if (aCode.getId() == Long.parseLong(defaultResponse)) {
                code = aCode;
                break;
            }
        }
        sendResponse(code);
    }


    public void sendResponse(ResponseCode response) {

        showLoading(true);
        // The tracking info is built before the request and captured by the callback for use on
        // success.
        IncidentTrackingInformation information = new IncidentTrackingInformation(null, null, response != null?response.getKeyentry():"Not Selected");

        // The toast, dashboard refresh and tracking run only when the request reports success; on
        // failure only the loading state is cleared.
        ResponderRequests.sendResponse(requireContext(), response != null?response.getKeyentry():null, (result)->{
            showLoading(false);
            if(result){
                // Alert user that the response has been received.
                UIMessagesManager.showToast(requireContext(), "Response sent", UIMessagesManager.ToastDuration.LONG);

                // Update dashboard
                onResponseSent();
                //We start tracking information
                dataManager.startTracking(getActivity(), true, information);

            }
            return null;
        });
    }

    private void initComponents(final View fragmentLayout) {

        message = (TextView) fragmentLayout.findViewById(R.id.incidentdetail_message);
        timeReceived = (TextView) fragmentLayout.findViewById(R.id.incidentdetail_message2);
        // Lets a long message scroll inside its TextView.
        message.setMovementMethod(new ScrollingMovementMethod());

    }

    /**
     * Removes the fragment through the host activity's fragment manager; the tablet back button
     * triggers it.
     */
    private void removeItself() {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
    }

    /**
     * On tablets the dashboard listener shows loading; on phones the base class's progress dialog
     * does.
     */
    private void showLoading(boolean loading) {

        if (isTablet) {

            if (listener != null) {

                listener.showOrHideLoading(loading);

            }

        } else {

            if (loading) {

                showProgressDialog();

            } else {

                hideProgressDialog();

            }

        }

    }

    public void setListener(TabletDashboard val) {
        listener = val;
    }

    @Override
    public void leftButtonPressed() {
        // Returns RESULT_OK so the caller can tell the user left through the dashboard action.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onResponseSent() {
        // Only tablets set a listener, so on phones a sent response triggers no refresh here.
        if (listener != null) {
            listener.refreshNowResponding();
        }
    }

    @Override
    public void leftButton2Pressed() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Loads the URL into the shared player and attaches it to the control view.
     */
    private void prepareExoPlayerFromURL(Uri uri){
        MediaItem mediaItem = MediaItem.fromUri(uri);
        exoPlayer.setMediaItem(mediaItem);

        exoPlayer.prepare();
        // Prepared but not started; playback waits until the user presses play.
        exoPlayer.setPlayWhenReady(false);
        exoPlayerControlView.setPlayer(exoPlayer);
    }
}
