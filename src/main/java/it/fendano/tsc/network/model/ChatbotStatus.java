/*
 * Reports the chat status, together with the counts of online agents, available agents and queued
 * visitors, as Gson reads them from JSON.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.SerializedName;

public class ChatbotStatus {

    @SerializedName("chat_status")
    ChatStatus chatStatus;

    @SerializedName("online_agents")
    int onlineAgents;

    @SerializedName("available_agents")
    int availableAgents;

    @SerializedName("visitors_in_queue")
    int visitorsInQueue;

    public ChatStatus getChatStatus() {
        return chatStatus;
    }

    public int getOnlineAgents() {
        return onlineAgents;
    }

    public int getAvailableAgents() {
        return availableAgents;
    }

    public int getVisitorsInQueue() {
        return visitorsInQueue;
    }

    public enum ChatStatus {
        @SerializedName("online")
        ONLINE,

        @SerializedName("offline")
        OFFLINE
    }

}
