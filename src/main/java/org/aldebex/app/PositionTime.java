package org.aldebex.app;

import android.location.Location;

import java.util.Date;

// this class extends Location in order to embed the relative timestamp
// indeed, all parking space updates and parking searching uses relative timestamps
public class PositionTime extends Location {

	// it relative time to login timestamp
	protected long relativeTime;
	
	public PositionTime() {
		// Empty provider name; relative time 0 means the login instant.
		super("");
		this.relativeTime = 0;
	}
	
	public PositionTime(Location l) {
		super(l);
		// Stamps the position with the milliseconds elapsed since login at construction time, not
		// the Location's own fix time.
		this.relativeTime = new Date().getTime() - SharedModel.GetInstance().getLoginTimestamp();
	}
	
	public PositionTime(PositionTime p) {
		super(p);
		// Copies the relative time as is, so a copy does not get restamped.
		this.relativeTime = p.getRelativeTime();
	}
	
	public long getRelativeTime () {
		return relativeTime;
	}

	public void setRelativeTime (long relativeTime) {
		this.relativeTime = relativeTime;
	}

}
