/*
 * Keeps an ordered list of CardSet hands, one per player, built in one of three ways: by copying
 * another Deal, as a number of empty hands, or by parsing text through Deck.handFromString.
 * combine, slice and toCardLists all work by hand position, so a hand's index is how it is
 * identified. toString joins the hands with colons, the separator the text constructor splits on
 * first.
 */
package app.cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Deal implements Iterable<CardSet>, Serializable {

  public ArrayList<CardSet> hands;

  public Deal(Deal deal) {
    hands = new ArrayList<CardSet>();
    for (CardSet set : deal) {
      hands.add(new CardSet(set));
    }
  }

  public Deal(int hands) {
    this.hands = new ArrayList<CardSet>();
    for (int ix = 0; ix < hands; ix++) {
      this.hands.add(new CardSet());
    }
  }


  /**
   * Construct a Deal from a String with the hands separated by colons. Each
   * per-player portion can be parsed into a CardSet.
   * 
   * @param string
   *          From which to construct the deal
   */
  public Deal(String string) {      
    String[] parts;
    if (string.contains(":")) {
      // String.split drops trailing empty parts, so "a:b::" yields two hands, but an empty part
      // between two colons is still passed on as an empty string.
      parts = string.split(":");
    } else {
      ArrayList<String> tmp = new ArrayList<String>();
      // Without colons, each bracketed group of two-character tokens becomes one hand, so "[SA,
      // HK] [C2]" yields the parts "[SA, HK]" and "[C2]".
      Pattern pattern = Pattern.compile("\\[\\s*(\\w\\w,?\\s*)*]");
      Matcher matcher = pattern.matcher(string);
      while (matcher.find()) {
        tmp.add(matcher.group());
      }
      // If nothing matches, a non-empty string is parsed as one hand, and an empty string gives a
      // Deal with no hands.
      if (tmp.size() == 0 && string.length() > 0) {
        tmp.add(string);
      }
      parts = new String[0];
      parts = tmp.toArray(parts); 
    }

    int nhands = parts.length;
    hands = new ArrayList<CardSet>();
    for (int ix = 0; ix < nhands; ix++) {
      hands.add(Deck.handFromString(parts[ix]));
    }
  }


  /**
   * Merges position by position into a new Deal the size of this one, so holdings needs at least
   * that many hands and any extra ones are ignored. This Deal's hands are copied before the union,
   * so they are left unchanged.
   */
  public Deal combine(Deal holdings) {
    Deal combined = new Deal(this.size());
    for (int ix = 0; ix < this.size(); ix++) {
      CardSet set = Deck.copyHand(this.getHand(ix));
      set.unionWith(holdings.getHand(ix));
      combined.hands.set(ix, set);
    }
    return combined;
  }


  public CardSet getHand(int index) {
    return hands.get(index);
  }


  /**
   * Returns hands start to stop - 1. The result holds the same CardSet objects rather than copies,
   * so a change to one shows in both Deals. If stop is not above start, the result is empty.
   */
  public Deal slice(int start, int stop) {
    Deal slice = new Deal(stop - start);
    for (int ix = start; ix < stop; ix++) {
      CardSet hand = this.getHand(ix);
      slice.hands.set(ix - start, hand);
    }
    return slice;
  }


  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (Deal.class != obj.getClass()) {
      return false;
    }
    Deal other = (Deal) obj;
    if (hands == null) {
      if (other.hands != null) {
        return false;
      }
    } else if (!hands.equals(other.hands)) {
      return false;
    }
    return true;
  }


  public List<List<Card>> toCardLists() {
    ArrayList<List<Card>> list = new ArrayList<>();
    for (int ix = 0; ix < this.size(); ix++) {
      CardSet set = this.getHand(ix);
      list.add(set.toList());
    }
    return list;
  }


  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((hands == null) ? 0 : hands.hashCode());
    return result;
  }


  @Override
  public Iterator<CardSet> iterator() {
    return hands.iterator();
  }


  public int size() {
    return hands.size();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    int ix = 0;
    for (CardSet set : hands) {
      String string = set.toString();
      sb.append(string);
      if (ix != hands.size() - 1) {
        sb.append(":");
      }
      ix++;
    }
    return sb.toString();
  }

}
