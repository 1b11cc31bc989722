// Stand-in for com.lanlaza.nexplayerengine.NexSessionData (NexPlayer engine): HLS session metadata, used by the app only as a type.
package com.lanlaza.nexplayerengine;

public class NexSessionData {
}
