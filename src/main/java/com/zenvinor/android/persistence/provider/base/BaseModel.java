/*
 * Empty marker type that the bookmarks and progress model interfaces both extend.
 */
package com.zenvinor.android.persistence.provider.base;

public interface BaseModel {

}
