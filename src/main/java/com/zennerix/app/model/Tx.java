package com.zennerix.app.model;

/** One wallet transaction line. */
public class Tx {
    /** settle, withdraw, escrow, … */
    public String type;
    /** in, out or freeze. */
    public String dir;
    /** The order or request the line belongs to. */
    public String ref;
    public String note;
    /** Epoch milliseconds. */
    public long ts;
    public double amount;
}
