// Stand-in for com.lanlaza.nexplayerengine.NexCaptionRenderingAttribute (NexPlayer engine): one piece of caption text to draw, used only as a type.
package com.lanlaza.nexplayerengine;

public class NexCaptionRenderingAttribute {
}
