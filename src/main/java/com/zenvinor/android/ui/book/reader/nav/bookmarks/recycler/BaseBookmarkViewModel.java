/*
 * Holds the fields shared by bookmark rows and defines how they are sorted: numerically by
 * paragraph id, then by row id or chunk id.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler;

public class BaseBookmarkViewModel implements Comparable<BaseBookmarkViewModel> {
  public String rowId;
  public String paraId;
  public String extChunkId;
  public String assetId;

  @Override
  public int compareTo(BaseBookmarkViewModel another) {
    int compare = 0;
    if (paraId != null && another.paraId != null) {
      String[] paraBits = paraId.split("-");
      String[] anotherParaBits = another.paraId.split("-");

      // Paragraph ids are compared only when both split on '-' into exactly two parts, and the
      // parts are compared as whole numbers. So '3-7' comes before '3-12' because 7 < 12, although
      // as strings it would not.
      if (paraBits.length == 2 && anotherParaBits.length == 2) {
        try {
          if (Integer.parseInt(paraBits[0]) == Integer.parseInt(anotherParaBits[0])) {
            int paraCompare = Integer.valueOf(Integer.parseInt(paraBits[1]))
                .compareTo(Integer.valueOf(Integer.parseInt(anotherParaBits[1])));
            // Equal paragraph ids fall through to the row or chunk comparison below; a non-numeric
            // part does the same.
            if (paraCompare != 0) {
              return paraCompare;
            }
          } else {
            return Integer.valueOf(Integer.parseInt(paraBits[0]))
                .compareTo(Integer.valueOf(Integer.parseInt(anotherParaBits[0])));
          }
        } catch (NumberFormatException e) {

        }
      }
    }

    // If either row id is null, chunk ids are compared instead. A null or non-numeric id makes
    // Integer.parseInt throw, and the result stays 0, meaning equal.
    try {
      if (rowId != null && another.rowId != null) {
        int rId = Integer.parseInt(rowId);
        int rAnotherId = Integer.parseInt(another.rowId);
        compare = rId > rAnotherId ? 1 : rId < rAnotherId ? -1 : 0;
      } else {
        int ext = Integer.parseInt(extChunkId);
        int anotherExtChunk = Integer.parseInt(another.extChunkId);
        compare = ext > anotherExtChunk ? 1 : ext < anotherExtChunk ? -1 : 0;
      }
    } catch (NumberFormatException e) {
    }
    return compare;
  }
}
