package com.zennerix.app.model;

import java.util.List;

/** An account's profile as the server sends it. */
public class Profile {
    public String id;
    public String nick;
    public String avatarUrl;
    public int credit;
    /** A worker taking orders now. */
    public boolean online;
    public List<String> skillCats;
}
