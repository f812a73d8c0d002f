/*
 * Lists TTD alerts with the pager group as title, the creation date, and a play button for alerts
 * that carry an audio URL. The button drives a MediaPlayer shared with the hosting fragment. Each
 * tap stores the tapped position in that fragment, then pauses if audio is playing, resumes if the
 * player is paused and the same row was tapped before, or otherwise resets the player and streams
 * the row's URL. isPaused and playingButton are shared by all rows to track that state. A
 * completion listener on the player resets the icon of the row that last started playback.
 */
package com.eldarel.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldarel.GetTTDAlertsQuery;
import com.eldarel.beans.Tools;
import com.eldarel.fragments.IncidentListFragment;
import com.eldarel.fragments.SearchAudioIncidentsFragment;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

import java.util.List;

public class IncidentsAdapterTTD extends ArrayAdapter<GetTTDAlertsQuery.Alert> {
    private Context context;
    private final List<GetTTDAlertsQuery.Alert> list;
    private Tools tools;
    private int background;
    /**
     * Supplied by the caller and shared by every row; the adapter never creates or releases it.
     */
    private MediaPlayer player;
    /**
     * Set by a pause from this adapter, and cleared on resume, on a new start and on completion.
     */
    boolean isPaused = false;
    /**
     * Button of the row that last started or resumed playback; the completion listener resets its
     * icon.
     */
    private ImageView playingButton;
    /**
     * Must be an IncidentListFragment or a SearchAudioIncidentsFragment, since a tap casts it to
     * one of the two to store the last played position.
     */
    private Fragment incidentListFragment;
    boolean isTablet;

    public IncidentsAdapterTTD(Context context, Fragment fragment, List<GetTTDAlertsQuery.Alert> list, MediaPlayer player,boolean isTablet) {
        super(context, R.layout.incident_ttd_row, list);
        this.context = context;
        this.list = list;
        this.player = player;
        this.isTablet = isTablet;
        this.incidentListFragment = fragment;
        tools = new Tools();
        // Default drawable; fillRow swaps it for its night-mode variant.
        this.background = R.drawable.background_row_white_line_arrow;

    }

    public IncidentsAdapterTTD(Context context, Fragment fragment,List<GetTTDAlertsQuery.Alert> list, int background, MediaPlayer player,boolean isTablet) {
        this(context,fragment,list,player,isTablet);
        this.background = background;

    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A view is inflated only when none is recycled; fillRow rebinds every view either way.
        if (view == null) {
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.incident_ttd_row, parent, false);


        }
        fillRow(view,position);

        return view;
    }

    private void fillRow(View view, int position)
    {
        // Built fresh on each bind and not stored in a tag, so the click and completion listeners
        // capture this bind's views.
        IncidentsAdapterTTD.ViewHolder viewHolder = new IncidentsAdapterTTD.ViewHolder();
        viewHolder.playButton = view.findViewById(R.id.playButton);
        viewHolder.name = view.findViewById(R.id.lbl_name);
        viewHolder.description = view.findViewById(R.id.lbl_ttd_date);
        viewHolder.layout =  (RelativeLayout) view.findViewById(R.id.ttd_incident_row_layout);
        GetTTDAlertsQuery.Alert element = list.get(position);
        // The date is cleared, then set only when present. A conversion failure is printed and the
        // rest of the row is still filled.
        viewHolder.description.setText("");
        if(element.getCreatedDate() != null)
        {
            try {
                viewHolder.description.setText(tools.convertDate(element.getCreatedDate(),6));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Carriage-return line feeds become spaces so the pager group shows on one line.
        viewHolder.name.setText(element.getPagerGroup().replace("\r\n"," "));

        // With no audio URL the button is made INVISIBLE, which keeps its space so the text stays
        // aligned across rows.
        if(element.getAudioUrl() !=null){

            viewHolder.playButton.setVisibility(View.VISIBLE);
            viewHolder.playButton.setImageResource(R.drawable.play);
            viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int lastPosition;
                    // The exact class is compared, and any other fragment goes to the
                    // SearchAudioIncidentsFragment cast. The previous position is read before the
                    // new one is stored, so lastPosition refers to the earlier tap.
                    if(incidentListFragment.getClass().equals(IncidentListFragment.class)){
                        lastPosition = ((IncidentListFragment) incidentListFragment).getLastAlertPlayingPosition();
                        ((IncidentListFragment) incidentListFragment).setLastAlertPlayingPosition(position);
                    }else{
                        lastPosition =((SearchAudioIncidentsFragment) incidentListFragment).getLastAlertPlayingPosition();
                        ((SearchAudioIncidentsFragment) incidentListFragment).setLastAlertPlayingPosition(position);
                    }
                    // Any tap while audio plays pauses it and shows the play icon on the tapped
                    // row.
                    if(player != null && player.isPlaying()){
                        try {
                            player.pause();
                            isPaused = true;
                            viewHolder.playButton.setImageResource(R.drawable.play);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if(player != null && !player.isPlaying() && isPaused && lastPosition == position){
                        player.start();
                        playingButton = viewHolder.playButton;
                        isPaused = false;
                        viewHolder.playButton.setImageResource(R.drawable.exo_icon_pause);
                        viewHolder.playButton.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.black)));


                    }else {
                        // reset returns the player to the idle state that setDataSource requires.
                        // prepareAsync loads in the background, and start waits for onPrepared.
                        try {
                                player.reset();
                                player.setDataSource(element.getAudioUrl());
                                player.prepareAsync();
                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    player.start();
                                }
                            });
                                // The pause icon is shown right away, before preparation finishes.
                                viewHolder.playButton.setImageResource(R.drawable.exo_icon_pause);
                            viewHolder.playButton.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.black)));
                                playingButton = viewHolder.playButton;
                                isPaused = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                    }
                }
            });
            // The shared player holds one completion listener. Each bind of a row with audio
            // replaces it; completion resets the icon of the row that last started playback.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    (playingButton != null ? playingButton : viewHolder.playButton).setImageResource(R.drawable.play);
                    // Clearing isPaused makes the next tap on any row restart from a fresh source.
                    isPaused = false;
                }

            });

        } else {
            viewHolder.playButton.setVisibility(View.INVISIBLE);
        }

        // Same night-mode color rule as the title and date of the other incident list.
        boolean nightModeActive = DataManager.getInstance().isNightModeActive();
        viewHolder.name.setTextColor(context.getResources().getColor(nightModeActive? R.color.white:R.color.black));
        viewHolder.description.setTextColor(context.getResources().getColor(nightModeActive? R.color.white:R.color.gray));

        // Only the default drawable switches with night mode; a custom background is applied as
        // is.
        if(this.background ==  R.drawable.background_row_white_line_arrow)
        {
            viewHolder.layout.setBackgroundResource(nightModeActive ? R.drawable.background_row_white_line_arrow_night_mode:R.drawable.background_row_white_line_arrow);

        }
        else
        {
            viewHolder.layout.setBackgroundResource(this.background);
        }
    }

    @Override
    public GetTTDAlertsQuery.Alert getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the alert's hashCode, so equal alerts share an id.
        return list.get(position).hashCode();
    }

    static class ViewHolder {
        protected TextView name;
        protected TextView description;
        protected ImageView playButton;


        protected RelativeLayout layout;
    }
}
