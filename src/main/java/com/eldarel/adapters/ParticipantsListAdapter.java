/*
 * Shows chat members as rows, with an optional header row that opens each subscriber's group, and
 * links every row to Firebase Realtime Database. A one-time read of the member's own entry shows
 * or hides the silenced icon and the admin badge. A live listener on the signed-in user's
 * membership decides what the row offers. For an admin, long-pressing another member opens
 * confirmed options to toggle admin status or remove that member; for anyone else, tapping the
 * badge explains the admin role. Holders kept in view tags carry the bound member id and the
 * listener, so recycled rows ignore stale replies and replace old listeners.
 */
package com.eldarel.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.eldarel.beans.ChatMember;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParticipantsListAdapter extends ArrayAdapter<ChatMember> {

	/**
	 * Both references are built during field initialization, so DataManager must already hold the
	 * mailing country when the adapter is constructed; chatReference is the "chat-ids" child of
	 * the same root.
	 */
	private DatabaseReference dbref = Tools.getFirebaseInstance(DataManager
			.getInstance().getMailingCountry());
	private DatabaseReference chatReference = Tools
			.getFirebaseInstance(DataManager.getInstance().getMailingCountry())
			.child("chat-ids");
	private ArrayList<ChatMember> dataSet;
	private Context mContext;
	private String chatId;
	/**
	 * The admin badge is only shown when this flag is set.
	 */
	boolean isGroup;
	private String chatName;
	// View lookup cache
	private static class ViewHolder {
		TextView separator;
		TextView separatorCounter;
		TextView txtName;
		TextView adminBadge;
		ImageView silencedIcon;
		RelativeLayout participantLayout;
		RelativeLayout separatorLayout;
		/**
		 * Id of the member this holder was last bound to; asynchronous callbacks compare against
		 * it to detect recycling.
		 */
		String memberId;
		/**
		 * Listener on the signed-in user's membership that was added for this holder, kept so the
		 * next bind can remove it before adding a new one.
		 */
		ValueEventListener adminListener;
	}

	public ParticipantsListAdapter(ArrayList<ChatMember> data, Context ctx,
			String chatId, boolean isGroup, String chatName) {
		super(ctx, R.layout.chat_detail_participant_row, data);
		this.dataSet = data;
		this.mContext = ctx;
		this.chatId = chatId;
		this.isGroup = isGroup;
		this.chatName = chatName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMember member = getItem(position);
		ViewHolder viewHolder; // view lookup cache stored in tag

		final View result;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(
					R.layout.chat_detail_participant_row, parent, false);
			viewHolder.separatorLayout = (RelativeLayout) convertView
					.findViewById(R.id.separatorLayout);
			viewHolder.separatorCounter = (TextView) convertView
					.findViewById(R.id.separator_counter);
			viewHolder.separator = (TextView) convertView
					.findViewById(R.id.separatorText);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.name);
			viewHolder.silencedIcon = (ImageView) convertView
					.findViewById(R.id.silencedIcon);
			viewHolder.adminBadge = (TextView) convertView
					.findViewById(R.id.adminBadge);
			viewHolder.participantLayout  = (RelativeLayout) convertView
					.findViewById(R.id.participant_layout);

			result = convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			result = convertView;
		}

		viewHolder.txtName.setText(member.getName());
		viewHolder.memberId = member.getId();
		if (member.isHeader()) {
			viewHolder.separatorLayout.setVisibility(View.VISIBLE);
			// The header reads "US" when the member's subscriber matches the subscriber id stored
			// in preferences, and otherwise shows that subscriber's name.
			viewHolder.separator
					.setText(member.getSubscriberId() == Integer
							.valueOf(SharedPreferencesManager.getSubscriberId()) ? "US"
							: member.getSubscriberName());
			// For example, a counter of 4 displays "- 4 PARTICIPANTS".
			viewHolder.separatorCounter.setText("- "
					+ member.getCounter() + " PARTICIPANTS");
			
		} else {
			viewHolder.separatorLayout.setVisibility(View.GONE);
		}

		if (DataManager.getInstance().isNightModeActive()) {
			viewHolder.separatorLayout.setBackgroundColor(Color.BLACK);
			viewHolder.separator.setTextColor(Color.WHITE);
			viewHolder.txtName.setTextColor(Color.WHITE);
			viewHolder.separatorCounter.setTextColor(Color.WHITE);
		}

		// One-time read of this member's entry in the chat; the reply may arrive after the row has
		// been recycled for another member.
		chatReference.child(chatId).child("members").child(member.getId())
				.addListenerForSingleValueEvent(new ValueEventListener() {

					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {

						// Drops the reply if the holder has since been bound to a different
						// member, so icons are never set from another row's data.
						if (!member.getId().equals(viewHolder.memberId)) return;
						ChatMember m = dataSnapshot.getValue(ChatMember.class);

						viewHolder.silencedIcon
								.setVisibility(m.getSilence() ? View.VISIBLE
										: View.INVISIBLE);
						viewHolder.adminBadge
								.setVisibility((m.isAdmin() && isGroup) ? View.VISIBLE
										: View.INVISIBLE);

					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
					}
				});
		//Check for admin status and set long press listener accordingly
		if (viewHolder.adminListener != null) {
			// Removes the earlier listener from the same path it was added on, so each recycled
			// row keeps at most one live listener.
			chatReference.child(chatId).child("members")
					.child(SharedPreferencesManager.getMemberId())
					.removeEventListener(viewHolder.adminListener);
		}
		// A value listener fires with the current value and again on every change, so granting or
		// revoking the signed-in user's admin rights updates visible rows while the list is open.
		viewHolder.adminListener = chatReference.child(chatId).child("members")
				.child(SharedPreferencesManager.getMemberId())
				.addValueEventListener(new ValueEventListener() {

					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						ChatMember m = dataSnapshot.getValue(ChatMember.class);
						// A missing membership entry counts as non-admin.
						if (m != null && m.isAdmin()) {
							viewHolder.adminBadge.setOnClickListener(null);
							viewHolder.participantLayout.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View view) {
									// Long-pressing your own row does nothing. The handler returns
									// false in every case, so the long press is never marked as
									// consumed.
									if (!member.getId().equals(SharedPreferencesManager.getMemberId())) {
										final String setAdminOption;
										if (member.isAdmin()) setAdminOption = "Remove as chat admin";
										else setAdminOption = "Set as chat admin";
										final String[] options = {setAdminOption, "Remove member"};

										AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
										// A member who is already admin is offered only the admin
										// toggle, with no remove option; a non-admin member is
										// offered both choices.
										builder.setItems(!member.isAdmin() ? options : new String[]{setAdminOption}, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// The option is matched by text. Both arrays start
												// with setAdminOption, so which = 0 picks the toggle
												// whichever list was shown.
												if (setAdminOption.equals(options[which])) {
													androidx.appcompat.app.AlertDialog.Builder adminDialog = new androidx.appcompat.app.AlertDialog.Builder(mContext);
													adminDialog.setTitle("Chat Admin");
													adminDialog.setMessage(member.isAdmin() ? "Are you sure you want to remove this participant as chat admin?" : "Are you sure you want to set this participant as chat admin?");
													adminDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															// Writes the opposite of the admin flag held by the
															// bound ChatMember object, not the value currently
															// stored in the database.
															chatReference.child(chatId).child("members")
																	.child(member.getId()).child("admin").setValue(!member.isAdmin());
														}
													});
													adminDialog.setNegativeButton("No", null);
													adminDialog.create().show();
												} else if ("Remove member".equals(options[which])) {
													androidx.appcompat.app.AlertDialog.Builder adminDialog = new androidx.appcompat.app.AlertDialog.Builder(mContext);
													adminDialog.setTitle("Remove Member");
													adminDialog.setMessage("Do you want to remove this member from the chat?");
													adminDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															// Removal keeps the member's chat entry but sets its
															// "a" and admin flags to false. It deletes the chat
															// from the member's chats-ids list and records the
															// remover's name and group name under
															// chats-ids-delete for this chat. It also writes the
															// same names plus the chat id to membersDelete for
															// the member. Each write is sent on its own.
															dbref.child("chat-ids").child(chatId).child("members")
																	.child(member.getId()).child("a").setValue(false);
															dbref.child("chat-ids").child(chatId).child("members")
																	.child(member.getId()).child("admin").setValue(false);
															dbref.child("members").child(member.getId()).child("chats-ids").child(chatId).removeValue();

															Map<String, Object> map = new HashMap<>();
															map.put("adminName", DataManager.getInstance().getUserFirstName() + " " + DataManager.getInstance().getUserLastName());
															map.put("groupName", chatName);
															dbref.child("members").child(member.getId()).child("chats-ids-delete").child(chatId).updateChildren(map);

															Map<String, Object> mapadmin = new HashMap<>();
															mapadmin.put("adminName", DataManager.getInstance().getUserFirstName() + " " + DataManager.getInstance().getUserLastName());
															mapadmin.put("chatId", chatId);
															mapadmin.put("groupName", chatName);
															dbref.child("membersDelete").child(member.getId()).updateChildren(mapadmin);
														}
													});
													adminDialog.setNegativeButton("Cancel", null);
													adminDialog.create().show();
												}
											}
										});
										builder.show();
									}
									return false;
								}
							});
						} else {
							// For non-admins, the long press is cleared and the badge instead
							// opens an explanation of the admin role.
							viewHolder.participantLayout.setOnLongClickListener(null);
							viewHolder.adminBadge.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									new androidx.appcompat.app.AlertDialog.Builder(mContext)
											.setTitle("Chat Admin")
											.setMessage("The Chat Admin is the person who can add people to the chat, delete people from the chat and assign the same Admin status to others in the chat.")
											.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											})
											.show();
								}
							});
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {

					}
				});
		return result;
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}
}
