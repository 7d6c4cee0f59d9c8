package com.zennerix.app.model;

/** A worker's real-name verification: verified, and the latest submission's status. */
public class VerifyState {
    public static class Submission {
        /** pending or reject. */
        public String status;
    }

    public boolean verified;
    public String realName;
    public Submission latest;
}
