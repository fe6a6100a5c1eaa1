package com.rallato.pool.model.object.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A page of a group's chat, oldest first, with the total count of the group's messages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageContainer {

    @JsonProperty("total_items")
    private int totalItems;

    @JsonProperty("messages")
    private ArrayList<Message> messages;

    public int getTotalItems() {
        return totalItems;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
    }
}
