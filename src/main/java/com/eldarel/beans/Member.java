/*
 * Firebase Realtime Database model for a chat member, mapped through getter and setter pairs plus
 * one public field. The chat map travels under the "chats-ids" key, and its accessors are excluded
 * from mapping.
 */
package com.eldarel.beans;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.List;
import java.util.Map;

public class Member {

	private String name;
	private String status;
	private List<ChatDevice>devices;
	private boolean online;
	/**
	 * Firebase names these two properties from their getters, subscriber and subscriberId, not
	 * from the capitalized field names.
	 */
	private String Subscriber;
	private int SubscriberId;

	@PropertyName("chats-ids")
	public Map<String, MemberChat> memberChats;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<ChatDevice> getDevices() {
		return devices;
	}
	public void setDevices(List<ChatDevice> devices) {
		this.devices = devices;
	}

	/**
	 * Excluded so that Firebase maps the map only through the public field and its "chats-ids"
	 * name, not as a second memberChats property.
	 */
	@Exclude
	public Map<String, MemberChat> getMemberChats() {
		return memberChats;
	}


	@Exclude
	public void setMemberChats(Map<String, MemberChat> memberChats) {
		this.memberChats = memberChats;
	}

	public boolean isOnline() {
		return online;
	}
	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getSubscriber() {
		return Subscriber;
	}

	public void setSubscriber(String subscriber) {
		Subscriber = subscriber;
	}

	public int getSubscriberId() {
		return SubscriberId;
	}

	public void setSubscriberId(int subscriberId) {
		SubscriberId = subscriberId;
	}
}
