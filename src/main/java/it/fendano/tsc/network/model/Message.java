package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A row of the support chat: a question typed by the user (no type), an agent's answer or a FAQ
 * sent by the server (question and answer).
 */
public class Message implements Serializable {

    public enum Type {
        @SerializedName("agent_message")
        AGENT_MESSAGE,

        @SerializedName("faq")
        FAQ
    }

    @Expose
    @SerializedName("type")
    private Type type;

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("answer")
    private String answer;

    /**
     * When the row joined the chat; set by the chat adapter.
     */
    private Calendar date;

    public Type getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }
}
