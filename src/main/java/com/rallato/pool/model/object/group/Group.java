package com.rallato.pool.model.object.group;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.Standing;

import java.util.ArrayList;

/**
 * Group class data model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Group {
	@JsonProperty("id")
	private int id;

	@JsonProperty("name")
	private String name;

	@JsonProperty("avatar_filename")
	private String avatarFilename;

	@JsonProperty("admin")
	private Pooler admin;

	@JsonProperty("standing")
	private Standing standing;

	@JsonProperty("messages")
	private ArrayList<Message> messages;

	@JsonProperty("poolers")
	private ArrayList<Pooler> poolers;

	@JsonProperty("is_public")
	private Boolean publicGroup;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setAvatarFilename(String avatarFilename) {
		this.avatarFilename = avatarFilename;
	}

	/**
	 * Null when there is no avatar filename. Otherwise the placeholder "%group_avatar_filename%"
	 * in the group image URL template is replaced with the filename.
	 */
	public String getAvatarUrl(DataManager.ImageFormat format) {
		if (avatarFilename != null) {
			return DataManager.getInstance().getImageUrl(DataManager.ImageType.group, format).replaceAll("%group_avatar_filename%", "" + avatarFilename);
		}
		return null;
	}

	public Pooler getAdmin() {
		return admin;
	}

	public void setAdmin(Pooler admin) {
		this.admin = admin;
	}

	public Standing getStanding() {
		return standing;
	}

	public void setStanding(Standing standing) {
		this.standing = standing;
	}

	public ArrayList<Message> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<Message> messages) {
		this.messages = messages;
	}

	public ArrayList<Pooler> getPoolers() {
		return poolers;
	}

	public void setPoolers(ArrayList<Pooler> poolers) {
		this.poolers = poolers;
	}

	public String getAvatarFileName() {
		return avatarFilename;
	}

	public void setAvatarFileName(String avatarFilename) {
		this.avatarFilename = avatarFilename;
	}

	public Boolean getPublicGroup() {
		return publicGroup;
	}

	public void setPublicGroup(Boolean publicGroup) {
		this.publicGroup = publicGroup;
	}

	@JsonIgnore
	public Pooler getPoolerById(int id) {
		if (getPoolers() == null) {
			return null;
		}
		for (Pooler pooler : getPoolers()) {
			if (pooler.getId() == id) {
				return pooler;
			}
		}
		return null;
	}

	@JsonIgnore
	public int getCountUnReadMessage() {
		int countUnReadMessage = 0;

		ArrayList<Message> messages = getMessages();
		if (messages != null) {

			for (Message message : getMessages()) {
				if ((DataManager.getInstance().getLastReadeMessageDate(getId()) == null)
						|| (message.getCreationDate().getMillis() > DataManager.getInstance().getLastReadeMessageDate(getId()))) {
					countUnReadMessage++;
				}
			}
		}

		return countUnReadMessage;
	}

	@JsonIgnore
	public boolean removePooler(int poolerId) {
		for (Pooler pooler : poolers) {
			if (pooler.getId() == poolerId) {
				poolers.remove(pooler);
				return true;
			}
		}
		return false;
	}

}
