// Stand-in for com.lanlaza.nexplayerengine.NexContentInformation (NexPlayer engine): facts about the open source.
package com.lanlaza.nexplayerengine;

public class NexContentInformation {
    /** Duration of the open source in milliseconds. */
    public int mMediaDuration;
}
