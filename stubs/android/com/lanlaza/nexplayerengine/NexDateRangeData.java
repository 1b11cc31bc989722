// Stand-in for com.lanlaza.nexplayerengine.NexDateRangeData (NexPlayer engine): HLS date-range metadata, used by the app only as a type.
package com.lanlaza.nexplayerengine;

public class NexDateRangeData {
}
