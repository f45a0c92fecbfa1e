/*
 * Carries a totalDay and a conDay string in a mutable value object with plain getters and setters.
 * Nothing is parsed or checked, so either value may be null or hold any text.
 */
package com.teldetor.businesscard.signin.event;

public class UpdateTotalAndConDayEvent {
	
	String totalDay,conDay;
	
	
	public UpdateTotalAndConDayEvent(String totalDay, String conDay) {
		super();
		this.totalDay = totalDay;
		this.conDay = conDay;
	}

	public String getTotalDay() {
		return totalDay;
	}


	public void setTotalDay(String totalDay) {
		this.totalDay = totalDay;
	}


	public String getConDay() {
		return conDay;
	}


	public void setConDay(String conDay) {
		this.conDay = conDay;
	}


	
	
}
