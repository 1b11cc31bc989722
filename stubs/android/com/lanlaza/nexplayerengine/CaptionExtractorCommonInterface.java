// Stand-in for com.lanlaza.nexplayerengine.CaptionExtractorCommonInterface (NexPlayer engine): marker type of the caption extractors.
package com.lanlaza.nexplayerengine;

interface CaptionExtractorCommonInterface {
}
