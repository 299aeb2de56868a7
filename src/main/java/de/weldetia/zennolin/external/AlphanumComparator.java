/*
 * Orders strings in natural order by splitting each into alternating runs of digits and non-digits
 * and comparing the runs pairwise. Digit runs compare by numeric size; text runs compare
 * case-insensitively, with a case-sensitive tie break. readChunk supplies the runs, and each
 * marker advances by the length of the run just read.
 */
package de.weldetia.zennolin.external;

import java.util.Comparator;

public class AlphanumComparator implements Comparator {
    private final boolean isDigit(char ch) {
        // Only ASCII '0' to '9' count as digits; other Unicode digits are treated as text.
        return ch >= 48 && ch <= 57;
    }

    // reads a run of only digits or only non-digits starting at i
    private final String readChunk(String s, int length, int i) {
        StringBuilder chunk = new StringBuilder();
        // The first character decides the run type, so the caller must pass i below length.
        char ch = s.charAt(i);
        chunk.append(ch);
        ++i;
        if (this.isDigit(ch)) {
            while (i < length) {
                ch = s.charAt(i);
                if (!this.isDigit(ch)) {
                    break;
                }

                chunk.append(ch);
                ++i;
            }
        } else {
            while (i < length) {
                ch = s.charAt(i);
                if (this.isDigit(ch)) {
                    break;
                }

                chunk.append(ch);
                ++i;
            }
        }

        return chunk.toString();
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Any pair that is not two Strings compares as equal.
        if (o1 instanceof String && o2 instanceof String) {
            String s1 = (String) o1;
            String s2 = (String) o2;
            int thisMarker = 0;
            int thatMarker = 0;
            int s1Length = s1.length();
            int s2Length = s2.length();

            while (thisMarker < s1Length && thatMarker < s2Length) {
                String thisChunk = this.readChunk(s1, s1Length, thisMarker);
                thisMarker += thisChunk.length();
                String thatChunk = this.readChunk(s2, s2Length, thatMarker);
                thatMarker += thatChunk.length();

                int result;
                // A longer digit run ranks higher: "a2" vs "a10" gives 1 - 2 = -1, so "a2" sorts
                // first. Runs of equal length compare digit by digit, which matches numeric order
                // at the same length.
                if (this.isDigit(thisChunk.charAt(0)) && this.isDigit(thatChunk.charAt(0))) {
                    int thisChunkLength = thisChunk.length();
                    result = thisChunkLength - thatChunk.length();
                    if (result == 0) {

                        for (int index = 0; index < thisChunkLength; ++index) {
                            result = thisChunk.charAt(index) - thatChunk.charAt(index);
                            if (result != 0) {
                                return result;
                            }
                        }
                    }
                } else {
                    // "File" vs "file" ties case-insensitively, then compareTo gives 'F' (70) -
                    // 'f' (102) < 0, so "File" sorts first.
                    result = String.CASE_INSENSITIVE_ORDER.compare(thisChunk, thatChunk);
                    if (result == 0) {
                        result = thisChunk.compareTo(thatChunk);
                    }
                }

                if (result != 0) {
                    return result;
                }
            }
            // All shared runs were equal, so the shorter string comes first: "ab" vs "ab1" gives 2
            // - 3 = -1.
            return s1Length - s2Length;
        } else {
            return 0;
        }
    }
}
