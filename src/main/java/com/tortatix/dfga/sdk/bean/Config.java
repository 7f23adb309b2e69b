/*
 * Holds one settings block read from JSON with Gson: a tid, an aid, a piece size and a send
 * interval, each bound to a short JSON key. It arrives as the data field of ConfigResult.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {

    @Expose
    @SerializedName(value = "tid")
    protected int tid;

    @Expose
    @SerializedName(value = "aid")
    protected String aid;

    /**
     * The JSON key is piecesize in lower case. Renaming the Java field leaves the wire name alone,
     * but editing the annotation breaks parsing.
     */
    @Expose
    @SerializedName(value = "piecesize")
    protected int pieceSize;

    /**
     * Bound to the key sendinterval, not interval. A missing key leaves the int at 0.
     */
    @Expose
    @SerializedName(value = "sendinterval")
    protected int interval;

    public String getAid() {
        return aid;
    }

    public int getInterval() {
        return interval;
    }

    public int getPieceSize() {
        return pieceSize;
    }

    public int getTid() {
        return tid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPieceSize(int pieceSize) {
        this.pieceSize = pieceSize;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        return "Config{" +
                "tid=" + tid +
                ", aid='" + aid + '\'' +
                ", pieceSize=" + pieceSize +
                ", interval=" + interval +
                '}';
    }
}
