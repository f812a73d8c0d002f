/*
 * Edit screen for one hydrant record, which it also uses to delete the record. onCreate takes the
 * HydrantData from dataManager, and initViews fills the form from it and wires the pick-list rows
 * to onClick. Each pick-list choice writes its ID or value into hydrantData at once, while the
 * typed fields are copied in only by saveHydrant. Saving sends the whole record as JSON by POST
 * for a new record or PUT for an existing one, and delete sends a DELETE. Both calls report to
 * onServerRequestFinished, which hides the progress dialog and calls close(true) only on success.
 */
package com.eldarel.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldarel.beans.FlowRate;
import com.eldarel.beans.HydrantData;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.beans.WaterSourceType;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.SharedPreferencesManager;

import java.util.ArrayList;

public class HydrantDetail extends MarkerDetailBase implements ServerResponseListener, OnClickListener {

	private EditText								nameEditText;

	private EditText								outletSizesEditText, threadTypeEditText;

	private EditText								notesEditText;

	private TextView								waterSourceTextView;

	private TextView								statusTextView;

	private TextView								flowRateTextView;

	private TextView								numberOfOutletsTextView;

	private TextView								directionToOpenTextView;

	private EditText								crossingStreetEditText;

	private EditText								mainLocatedOnEditText;

	private HydrantData								hydrantData;

	/**
	 * Position matters in both arrays: statuses index 0 stands for status true, and directions
	 * index i is stored in the record as i + 1 so that 0 can mean nothing selected.
	 */
	private String[]								statuses, directions;

	/**
	 * Set together with waterSourceTypeID -1 when text is entered in the "other" dialog. It is
	 * cleared when an existing source is picked, so a name typed earlier is not attached later.
	 */
	private String									newWaterSourceName;	// It is used to create a new water source

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// The cast requires dataManager to hold a HydrantData here; any other type throws
		// ClassCastException.
		hydrantData = (HydrantData) dataManager.getNecessaryInfo();
		// An ID of 0 or below counts as new. This later picks POST over PUT and hides the
		// added/updated audit fields.
		isNew = hydrantData.getHydrantID() <= 0 ? true : false;

		statuses = new String[] { "In Service", "Out of Service" };
		directions = new String[] { "Clockwise", "Counterclockwise" };
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.hydrant_detail, container, false );
		// The views must be bound and filled before the view is returned, since setHydrantData
		// writes straight into them.
		initViews( view );
		return view;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		if( item.getItemId() == R.id.menu_action_save )
		{
			// The keyboard is closed before saving so it is not left open over the progress
			// dialog.
			Tools.hideKeyboard( getActivity() );
			saveHydrant();
			return true;
		}
		else
			return super.onOptionsItemSelected( item );
	}

	@Override
	public void onClick( View v )
	{
		switch( v.getId() )
		{
			case R.id.hydrantWaterSourceType:
				// The names are read fresh from dataManager at click time, so the chosen index
				// refers to the same list used for the ID lookup.
				final String[] waterSources = getWaterSourcesArray();
				showListDialog( "Select the water source", waterSources, new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						String waterSource = waterSources[which];
						// Any choice other than "hydrant", including "other", resets the flow rate
						// to "Unknown". For example, picking a source named "Well" sets flowRateID
						// to the ID of the flow rate named "Unknown", or -1 if there is none, and
						// -1 then fails validation on save. The reset runs even if the "other"
						// dialog is later cancelled, because askForNewWaterSource returns as soon
						// as its dialog is shown.
						boolean isHydrant = waterSource.equalsIgnoreCase( "hydrant" ) ? true : false;
						if( waterSource.equalsIgnoreCase( "other" ) )
							askForNewWaterSource();
						else
						{
							// The lookup is case-sensitive but uses names taken from the same
							// list. If two entries share a name, the first one's ID is used.
							hydrantData.setWaterSourceTypeID( getWaterSourceTypeIdWithName( waterSource ) );
							newWaterSourceName = null;
							waterSourceTextView.setText( waterSource );
						}

						if( !isHydrant )
							setFlowRateWithName( "Unknown" );
					}
				} );
				break;

			case R.id.hydrantStatus:
				showListDialog( "Status", statuses, new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						// Index 0 ("In Service") maps to true, and index 1 maps to false.
						hydrantData.setStatus( which == 0 ? true : false );
						statusTextView.setText( statuses[which] );
					}
				} );
				break;

			case R.id.hydrantFlowRate:
				final String[] flowRates = getFlowRatesArray();
				showListDialog( "Select the flow rate", flowRates, new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						setFlowRateWithName( flowRates[which] );
					}
				} );
				break;

			case R.id.hydrantNumberOfOutlets:
				final String[] outletOptions = new String[] { "1", "2", "3", "4", "4+" };
				showListDialog( "Number of outlets", outletOptions, new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						// The label itself is stored as the value, so "4+" is saved as the text
						// "4+".
						hydrantData.setOutletsNumber( outletOptions[which] );
						numberOfOutletsTextView.setText( outletOptions[which] );
					}
				} );
				break;

			case R.id.hydrantDirectionToOpen:
				showListDialog( "Direction to open", directions, new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						// Stored 1-based: Clockwise is 1 and Counterclockwise is 2.
						hydrantData.setDirectionToOpen( which + 1 );
						directionToOpenTextView.setText( directions[which] );
					}
				} );
				break;

			case R.id.buttonDeleteMarker:
				// The delete request is sent only after YES is pressed; NO just dismisses the
				// dialog.
				new AlertDialog.Builder( getActivity() ).setTitle( "Delete Hydrant" ).setMessage( "Are you sure you want to delete this Hydrant?" ).setPositiveButton( "YES", new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						deleteHydrant();
					}
				} ).setNegativeButton( "NO", null ).show();
		}
	}

	@Override
	protected void initViews( View view )
	{
		super.initViews( view );
		nameEditText = (EditText) view.findViewById( R.id.markerName );
		outletSizesEditText = (EditText) view.findViewById( R.id.hydrantOutletSizes );
		threadTypeEditText = (EditText) view.findViewById( R.id.hydrantThreadType );
		notesEditText = (EditText) view.findViewById( R.id.hydrantNotes );
		waterSourceTextView = (TextView) view.findViewById( R.id.hydrantSelectedWaterSourceType );
		statusTextView = (TextView) view.findViewById( R.id.hydrantSelectedStatus );
		flowRateTextView = (TextView) view.findViewById( R.id.hydrantSelectedFlowRate );
		numberOfOutletsTextView = (TextView) view.findViewById( R.id.hydrantSelectedNumberOfOutlets );
		directionToOpenTextView = (TextView) view.findViewById( R.id.hydrantSelectedDirectionToOpen );
		crossingStreetEditText = (EditText) view.findViewById( R.id.markerCrossingStreet );
		mainLocatedOnEditText = (EditText) view.findViewById( R.id.markerMainLocatedOn );

		// setHydrantData needs both the fields found above and the inherited address, coordinate
		// and audit views, so it must follow their binding.
		setHydrantData();

		LinearLayout layout = (LinearLayout) view.findViewById( R.id.hydrantWaterSourceType );
		layout.setOnClickListener( this );
		LinearLayout statusLayout = (LinearLayout) view.findViewById( R.id.hydrantStatus );
		statusLayout.setOnClickListener( this );
		LinearLayout flowRateLayout = (LinearLayout) view.findViewById( R.id.hydrantFlowRate );
		flowRateLayout.setOnClickListener( this );
		LinearLayout numberOfOutletsLayout = (LinearLayout) view.findViewById( R.id.hydrantNumberOfOutlets );
		numberOfOutletsLayout.setOnClickListener( this );
		LinearLayout directionToOpenLayout = (LinearLayout) view.findViewById( R.id.hydrantDirectionToOpen );
		directionToOpenLayout.setOnClickListener( this );

		// Without delete permission the button is removed from the layout, so the
		// buttonDeleteMarker case in onClick cannot be reached.
		if( dataManager.isCanDeleteHydrants() )
			deleteMarkerButton.setOnClickListener( this );
		else
			deleteMarkerButton.setVisibility( View.GONE );

		if( isTablet )
		{
			layout.setBackgroundResource( R.drawable.background_row_white_line_arrow_hd );
			statusLayout.setBackgroundResource( R.drawable.background_row_white_line_arrow_hd );
			flowRateLayout.setBackgroundResource( R.drawable.background_row_white_line_arrow_hd );
			numberOfOutletsLayout.setBackgroundResource( R.drawable.background_row_white_line_arrow_hd );
			directionToOpenLayout.setBackgroundResource( R.drawable.background_row_white_line_arrow_hd );
		}
	}

	private void showListDialog( String title, String[] strings, DialogInterface.OnClickListener onClickListener )
	{
		// Cancel dismisses the dialog without calling the item listener, so the record stays
		// unchanged.
		new AlertDialog.Builder( getActivity() ).setTitle( title ).setItems( strings, onClickListener ).setNegativeButton( "Cancel", null ).show();
	}

	private void setFlowRateWithName( String flowRate )
	{
		// A name with no match gives ID -1. The text view still shows the name, but save will be
		// refused.
		hydrantData.setFlowRateID( getFlowRateIdWithName( flowRate ) );
		flowRateTextView.setText( flowRate );
	}

	private void setHydrantData()
	{
		nameEditText.setText( hydrantData.getName() );
		waterSourceTextView.setText( getWaterSourceNameWithId( hydrantData.getWaterSourceTypeID() ) );
		// true shows "In Service"; false shows "Out of Service".
		statusTextView.setText( statuses[hydrantData.isStatus() ? 0 : 1] );
		flowRateTextView.setText( getFlowRateNameWithId( hydrantData.getFlowRateID() ) );
		numberOfOutletsTextView.setText( hydrantData.getOutletsNumber() );
		outletSizesEditText.setText( hydrantData.getOutletSize() );
		threadTypeEditText.setText( hydrantData.getThreadType() );
		// Expects 0, 1 or 2: 0 shows "Not Selected", and 1 or 2 index directions after subtracting
		// one.
		directionToOpenTextView.setText( hydrantData.getDirectionToOpen() == 0 ? "Not Selected" : directions[hydrantData.getDirectionToOpen() - 1] );
		notesEditText.setText( hydrantData.getNotes() );
		latitudeTextView.setText( String.valueOf( hydrantData.getLatitude() ) );
		longitudeTextView.setText( String.valueOf( hydrantData.getLongitude() ) );
		streetNumberEditText.setText( hydrantData.getStreetNumber() );
		// Removing the key listener keeps the text but stops keyboard editing. saveHydrant still
		// copies these fields back into the record.
		streetNumberEditText.setKeyListener( null );
		streetNameEditText.setText( hydrantData.getStreetName() );
		streetNameEditText.setKeyListener( null );
		cityEditText.setText( hydrantData.getCity() );
		cityEditText.setKeyListener( null );
		stateEditText.setText( hydrantData.getState() );
		stateEditText.setKeyListener( null );
		countryEditText.setText( hydrantData.getCountry() );
		countryEditText.setKeyListener( null );
		crossingStreetEditText.setText( hydrantData.getClosestCrossStreet() );
		mainLocatedOnEditText.setText( hydrantData.getMainLocatedOn() );

		// Audit fields are filled only for existing records.
		if( !isNew )
		{
			addedByTextView.setText( hydrantData.getAddedBy() );
			// Only the first ten characters are shown. A null value, or one shorter than ten
			// characters, shows as blank rather than failing on substring.
			addedOnTextView.setText( hydrantData.getAddedOn() == null || hydrantData.getAddedOn().length() < 10 ? "" : hydrantData.getAddedOn().substring( 0, 10 ) );
			lastUpdatedByTextView.setText( hydrantData.getLastUpdatedBy() );
			lastUpdatedOnTextView.setText( hydrantData.getUpdatedOn() == null || hydrantData.getUpdatedOn().length() < 10 ? "" : hydrantData.getUpdatedOn().substring( 0, 10 ) );
		}
	}

	private void saveHydrant()
	{
		if( validateMandatoryFields() )
		{
			String name = nameEditText.getText().toString();
			// Empty fields are skipped, so clearing a field on screen leaves the record's earlier
			// value in place.
			if( name.length() > 0 )
				hydrantData.setName( name );

			// If it is new and a new water source name was entered, attach that water source to the hydrant
			if( hydrantData.getHydrantID() <= 0 && newWaterSourceName != null )
				hydrantData.setWaterSourceType( new WaterSourceType( hydrantData.getSubscriberID(), -1, newWaterSourceName ) );

			String outletSizes = outletSizesEditText.getText().toString();
			if( outletSizes.length() > 0 )
				hydrantData.setOutletSize( outletSizes );

			String threadType = threadTypeEditText.getText().toString();
			if( threadType.length() > 0 )
				hydrantData.setThreadType( threadType );

			String notes = notesEditText.getText().toString();
			if( notes.length() > 0 )
				hydrantData.setNotes( notes );

			// The address fields, unlike the fields above, are copied unconditionally, even when
			// empty.
			hydrantData.setStreetName( streetNameEditText.getText().toString() );
			hydrantData.setStreetNumber( streetNumberEditText.getText().toString() );
			hydrantData.setCity( cityEditText.getText().toString() );
			hydrantData.setState( stateEditText.getText().toString() );
			hydrantData.setCountry( countryEditText.getText().toString() );

			String crossingstreet = crossingStreetEditText.getText().toString();
			if( crossingstreet.length() > 0 )
				hydrantData.setClosestCrossStreet( crossingstreet );

			String mainLocatedOn = mainLocatedOnEditText.getText().toString();
			if( mainLocatedOn.length() > 0 )
				hydrantData.setMainLocatedOn( mainLocatedOn );

			showProgressDialog();
			// Create and update pass the subscriber ID plus an empty second argument, with the
			// whole record as the JSON body. The result comes back through
			// onServerRequestFinished.
			ServerCommunication comm = new ServerCommunication( getActivity(), this, isNew ? HttpType.Post : HttpType.Put, ServerMethod.HYDRANT, new Object[] { SharedPreferencesManager.getSubscriberId(), "" }, Tools.getJsonFromObject( hydrantData ) );
			comm.execute();
		}
	}

	private boolean validateMandatoryFields()
	{
		// Flow rate is the only required field. Both the 0 of an unset record and the -1 of a
		// failed name lookup are rejected.
		if( hydrantData.getFlowRateID() <= 0 )
		{
			Toast.makeText( getActivity(), "Please select an option for the flow rate", Toast.LENGTH_LONG ).show();
			return false;
		}
		return true;
	}

	private void deleteHydrant()
	{
		showProgressDialog();
		// Delete passes the hydrant ID as the second argument and sends no body.
		new ServerCommunication( getActivity(), this, HttpType.Delete, ServerMethod.HYDRANT, new Object[] { SharedPreferencesManager.getSubscriberId(), String.valueOf( hydrantData.getHydrantID() ) }, null ).execute();
	}

	private String[] getWaterSourcesArray()
	{
		ArrayList<WaterSourceType> waterTypesList = dataManager.getWaterSourceTypes();
		// The array keeps list order, so a dialog index can be matched back to the list entry.
		String[] waterTypes = new String[waterTypesList.size()];
		for( int i = 0; i < waterTypesList.size(); i++ )
			waterTypes[i] = waterTypesList.get( i ).getName();
		return waterTypes;
	}

	private long getWaterSourceTypeIdWithName( String name )
	{
		for( WaterSourceType o : dataManager.getWaterSourceTypes() )
		{
			// Exact, case-sensitive match, unlike the flow rate lookup.
			if( o.getName().equals( name ) )
				return o.getId();
		}
		// -1 means no match, and it is the same value used to mark a newly typed source.
		return -1;
	}

	private String getWaterSourceNameWithId( long id )
	{
		for( WaterSourceType o : dataManager.getWaterSourceTypes() )
		{
			if( o.getId() == id )
				return o.getName();
		}
		// Shown for any ID with no entry, including -1 after a new source was typed.
		return "Not selected";
	}

	private String[] getFlowRatesArray()
	{
		ArrayList<FlowRate> flowRateList = dataManager.getFlowRates();
		String[] flowRates = new String[flowRateList.size()];
		for( int i = 0; i < flowRateList.size(); i++ )
			flowRates[i] = flowRateList.get( i ).getName();
		return flowRates;
	}

	private long getFlowRateIdWithName( String name )
	{
		for( FlowRate o : dataManager.getFlowRates() )
		{
			// Case-insensitive, so the "Unknown" reset in onClick matches an entry named "UNKNOWN"
			// as well.
			if( o.getName().equalsIgnoreCase( name ) )
				return o.getId();
		}
		return -1;
	}

	private String getFlowRateNameWithId( long id )
	{
		for( FlowRate o : dataManager.getFlowRates() )
		{
			if( o.getId() == id )
				return o.getName();
		}
		return "Not selected";
	}

	private void askForNewWaterSource()
	{
		// A new input box is created for each dialog, so no earlier text carries over.
		final EditText input = new EditText( getActivity() );

		AlertDialog dialog = new AlertDialog.Builder( getActivity() ).setTitle( "Water Source" ).setMessage( "Enter the water source" ).setView( input ).setPositiveButton( "Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick( DialogInterface dialog, int whichButton )
			{
				String name = input.getText().toString();
				// Empty text is ignored, which leaves the previous selection and
				// newWaterSourceName as they were.
				if( name.length() > 0 )
				{
					// -1 marks the source as not yet on the server; the typed name is held for
					// saveHydrant to attach.
					hydrantData.setWaterSourceTypeID( -1L );
					newWaterSourceName = name;
					((TextView) getActivity().findViewById( R.id.hydrantSelectedWaterSourceType )).setText( name );
				}
			}
		} ).setNegativeButton( "Cancel", null ).create();

		// Asks for the soft keyboard to open with the dialog, so the user can type at once.
		dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
		dialog.show();
	}

	@Override
	public void onServerRequestFinished( ServerResponse response )
	{
		hideProgressDialog();
		// On failure the dialog is hidden but the screen stays open, and the edits already written
		// into hydrantData are kept.
		if( response.isSuccessful() )
			close( true );
	}
}
