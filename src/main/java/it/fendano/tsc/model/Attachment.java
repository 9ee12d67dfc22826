/*
 * Serializable holder for an attachment's name, its size as a long and an encoded URL string, so
 * it can be put in a Bundle with putSerializable.
 */
package it.fendano.tsc.model;

import java.io.Serializable;

public class Attachment implements Serializable {

    private String name;
    private long size;
    private String urlEncoded;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrlEncoded() {
        return urlEncoded;
    }

    public void setUrlEncoded(String urlEncoded) {
        this.urlEncoded = urlEncoded;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
