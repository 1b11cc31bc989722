package com.zenvinor.android.api.model;

import java.io.Serializable;

/**
 * A sort order the user's site offers, listed in User.sortTypes. The app reads no field of it.
 */
public class SortType implements Serializable {
}
