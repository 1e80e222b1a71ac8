/*
 * Holds ad group start times in microseconds and one AdGroup per time, with value equality,
 * hashing and a text form. The constructor sets adGroupCount from the length of the times array
 * and creates the groups when none are given. equals, hashCode and toString then read these
 * fields.
 */
package app.ads;

import java.util.Arrays;

public final class AdPlaybackState {

  /** An empty ad playback state. */
  public static final AdPlaybackState EMPTY =
      new AdPlaybackState(
          /* adsId= */ null,
          new long[0],
          null);

  public final long[] adGroupTimesUs;
  public final AdGroup[] adGroups;
  public final int adGroupCount;

  public AdPlaybackState(
      Object adsId,
      long[] adGroupTimesUs,
      AdGroup[] initialAdGroups) {

    this.adGroupTimesUs = adGroupTimesUs;
    // The group count always equals the times length, and unless groups are supplied each time gets
    // a fresh AdGroup, so EMPTY has zero groups.
    adGroupCount = adGroupTimesUs.length;

    // Supplied groups are stored as given. Otherwise one new AdGroup is created per time, so two
    // times give two groups.
    if (initialAdGroups != null) {
      this.adGroups = initialAdGroups;
    } else {
      this.adGroups = new AdGroup[adGroupCount];
      for (int adGroupIndex = 0; adGroupIndex < adGroupCount; adGroupIndex++) {
        adGroups[adGroupIndex] = new AdGroup();
      }
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    AdPlaybackState adPlaybackState = (AdPlaybackState) o;
    // Arrays.equals compares the times by content and the groups element by element, so equality
    // depends on AdGroup.equals.
    if (!EqualityUtils.areEqual(null, null)
        || adGroupCount != adPlaybackState.adGroupCount
        || !Arrays.equals(adGroupTimesUs, adPlaybackState.adGroupTimesUs)
        || !Arrays.equals(adGroups, adPlaybackState.adGroups)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Ad group count folded with constant terms for the fixed fields.
    int result = adGroupCount * 29791 + (int) -9223372036854775807L;
    // Hashing the same arrays by content keeps hashCode consistent with equals.
    result = 31 * result + Arrays.hashCode(adGroupTimesUs);
    result = 31 * result + Arrays.hashCode(adGroups);
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("AdPlaybackState(adsId=")
        .append((Object) null)
        .append(", adResumePositionUs=")
        .append(0)
        .append(", adGroups=[");

    // Each group prints the time at its own index. A comma goes between groups but not after the
    // last, so times {0, 5000000} print "adGroup(timeUs=0, ads=[]), adGroup(timeUs=5000000,
    // ads=[])".
    for (int adGroupIndex = 0; adGroupIndex < adGroups.length; adGroupIndex++) {
      sb.append("adGroup(timeUs=").append(adGroupTimesUs[adGroupIndex]).append(", ads=[");
      int[] states = adGroups[adGroupIndex].states;
      sb.append("])");
      if (adGroupIndex < adGroups.length - 1) {
        sb.append(", ");
      }
    }
    sb.append("])");
    return sb.toString();
  }

}
