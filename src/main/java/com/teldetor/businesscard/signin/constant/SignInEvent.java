/*
 * Defines Signed, an event-bus message carrying the group and plan ids of a sign-in; both fields
 * are public and stored as given.
 */
package com.teldetor.businesscard.signin.constant;

import com.teldetor.businesscard.common.utils.rxbus.Event;

public class SignInEvent {

	public static class Signed extends Event {

		public String groupId;
		public String planId;

		public Signed(String groupId, String planId) {
			super();
			this.groupId = groupId;
			this.planId = planId;
		}
	}
}
