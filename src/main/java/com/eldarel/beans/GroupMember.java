package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * A member of a messaging group, as the group members request returns it. The subscriber
 * fields are filled in by the caller, not by the server.
 */
public class GroupMember {

	@SerializedName("MemberId") private String memberId;
	@SerializedName("MemberFullName") private String memberFullName;

	private int subscriberId;
	private String subscriberName;
	private String subscriberLoginName;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberFullName() {
		return memberFullName;
	}

	public void setMemberFullName(String memberFullName) {
		this.memberFullName = memberFullName;
	}

	public int getSubscriberId() {
		return subscriberId;
	}

	public void setSubscriberId(int subscriberId) {
		this.subscriberId = subscriberId;
	}

	public String getSubscriberName() {
		return subscriberName;
	}

	public void setSubscriberName(String subscriberName) {
		this.subscriberName = subscriberName;
	}

	public String getSubscriberLoginName() {
		return subscriberLoginName;
	}

	public void setSubscriberLoginName(String subscriberLoginName) {
		this.subscriberLoginName = subscriberLoginName;
	}
}
