/*
 * Shows a message list fragment and a message detail fragment side by side in two frame containers
 * and sizes them by screen orientation. On first creation it builds both children, hands its own
 * arguments to each, and registers itself as the list's listener. On restore it finds the
 * re-created children by tag instead. Orientation changes only adjust the two containers' weights,
 * onDestroy removes both children in one transaction, and loadMessage forwards a message id to the
 * detail child only while that child is attached.
 */
package com.eldarel.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.eldarel.beans.Tools;
import com.eldarel.ir.R;

public class TabletMessaging extends BaseFragment {

    // Constant
    private static final String LIST_FRAGMENT_TAG = "listFragment";
    /**
     * The tags let a restored instance find the children the fragment manager already re-created,
     * rather than adding a second copy of each.
     */
    private static final String DETAIL_FRAGMENT_TAG = "detailFragment";
    // Views
    private FrameLayout messagingListContainer;
    private FrameLayout messageDetailContainer;
    // Members
    private OutboundMessageListFragment messagingList;
    private OutboundMessageDetailFragment messageDetail;

    /*_________________________Life Cycle____________________*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tablet_messaging, container, false);

        // find containers
        messagingListContainer = rootView.findViewById(R.id.tablet_messaging_list_container);
        messageDetailContainer = rootView.findViewById(R.id.tablet_message_detail_container);

        // Portrait weights are applied here at creation. In landscape the containers keep the
        // weights they were inflated with until a configuration change arrives.
        if (!Tools.isLandscape(getActivity()))
            setLayoutForOrientation(Configuration.ORIENTATION_PORTRAIT);

        // create fragments
        if (savedInstanceState == null) { // first time to create
            addFragments();
        }
        else { // state is being restored
            // The restored list fragment still needs setListener, because the listener has to be
            // this new host instance.
            messagingList = (OutboundMessageListFragment) getFragmentManager().findFragmentByTag(LIST_FRAGMENT_TAG);
            messagingList.setListener(this);
            messageDetail = (OutboundMessageDetailFragment) getFragmentManager().findFragmentByTag(DETAIL_FRAGMENT_TAG);
        }

        return rootView;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        setLayoutForOrientation(newConfig.orientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // remove the fragments from the activity
        try {
            // Exceptions from the removal are only printed, so onDestroy still completes.
            removeFragments();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /*__________________________Methods_____________________*/

    private void setLayoutForOrientation(int newConfigOrientation) {
        // Any value other than landscape, including an undefined orientation, gets the portrait
        // split.
        boolean isLandscape = newConfigOrientation == Configuration.ORIENTATION_LANDSCAPE;

        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) messagingListContainer.getLayoutParams();
        // The list and detail weights are 0.3 and 0.7 in landscape and 0.4 and 0.6 otherwise, so
        // each pair sums to 1 and divides the shared LinearLayout space 30/70 or 40/60.
        listParams.weight = isLandscape ? 0.3f: 0.4f;
        messagingListContainer.setLayoutParams(listParams);

        LinearLayout.LayoutParams detailParams = (LinearLayout.LayoutParams) messageDetailContainer.getLayoutParams();
        detailParams.weight = isLandscape ? 0.7f: 0.6f;
        messageDetailContainer.setLayoutParams(detailParams);
    }

    /**
     * Creates the list and detail fragments and adds them to the UI
     */
    private void addFragments() {
        messagingList = new OutboundMessageListFragment();
        messagingList.setListener(this);
        messageDetail = new OutboundMessageDetailFragment();

        // The same argument Bundle goes to both children, so each reads the host's arguments.
        if (getArguments() != null) {
            messagingList.setArguments(getArguments());
            messageDetail.setArguments(getArguments());
        }

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Using replace clears whatever fragment a container already holds before adding the new
        // one under its tag.
        fragmentTransaction.replace(R.id.tablet_messaging_list_container, messagingList, LIST_FRAGMENT_TAG);
        fragmentTransaction.replace(R.id.tablet_message_detail_container, messageDetail, DETAIL_FRAGMENT_TAG);
        fragmentTransaction.commit();
    }

    /**
     * Removes all the fragments from the view
     */
    private void removeFragments() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        // The isAdded checks skip a child that was never attached or is already gone, so the
        // transaction removes only live fragments.
        if (messagingList != null && messagingList.isAdded())
            fragmentTransaction.remove(messagingList);

        if (messageDetail != null && messageDetail.isAdded())
            fragmentTransaction.remove(messageDetail);

        fragmentTransaction.commit();
    }

    /*_______________________Helper Methods________________*/

    public void loadMessage(long messageId, Boolean voice) {
        // A call made before the detail fragment is attached is dropped without any effect.
        if (messageDetail != null && messageDetail.isAdded())
            messageDetail.loadMessage(messageId, voice);
    }
}
