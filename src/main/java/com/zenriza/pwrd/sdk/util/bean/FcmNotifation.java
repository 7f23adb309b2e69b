/*
 * Holds the fields of one notification message as seven independent strings, read and written
 * through plain accessors with no validation or defaults, so any field never set stays null.
 */
package com.zenriza.pwrd.sdk.util.bean;

public class FcmNotifation {

	private String messageId;
	private String gameid;
	private String showType;
	private String message;
	private String collapse_key;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCollapse_key() {
		return collapse_key;
	}

	public void setCollapse_key(String collapse_key) {
		this.collapse_key = collapse_key;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getPlayerid() {
		return playerid;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}

	/**
	 * These two fields are declared after their accessors, which Java allows; declaration order
	 * has no effect on behaviour.
	 */
	private String roleid;
	private String playerid;

	@Override
	public String toString() {
		// Concatenates all seven fields; a null field prints as the text null, indistinguishable
		// from a field holding that string.
		return "FcmNotifation [messageId=" + messageId + ", gameid=" + gameid + ", showType=" + showType + ", message=" + message + ", collapse_key=" + collapse_key + ", roleid=" + roleid + ", playerid=" + playerid + "]";
	}

}
