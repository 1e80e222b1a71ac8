/*
 * Carries one finished hand to a review screen as a Parcelable: the rules, dealer and leader, the
 * first and second deals, the contract, the recorded card play, any claim, and the hand and table
 * scores. writeToParcel turns card sets and the contract into strings, lists into serializable
 * ArrayLists and the claim flag into 1 or 0. The Parcel constructor reads them back in exactly the
 * same order, so a field added or moved must change both methods together. CREATOR sends
 * unparcelling through that constructor.
 */
package calnolin;

import android.os.Parcel;
import android.os.Parcelable;

import app.bridge.BiddingGameVariant;

import app.cards.Deal;
import app.cards.Trick;
import app.cards.Trick2;

import app.engine.GameOptions;

import bridge.bid.Contract;
import bridge.bid.RevealTrick;

import java.util.ArrayList;
import java.util.List;

public class CalnoLinData implements Parcelable {

    /**
     * The Parcel constructor uses this as the base from which it rebuilds the rules from their
     * stored name.
     */
    public static final GameOptions DEFAULT_RULES = new BiddingGameVariant(BiddingGameVariant.GameType.BASIC);

    public BiddingGameVariant rules;
    public Contract contract;
    public Deal trick, lastTrick;
    public int dealer, leader;
    public List<Integer> tableScores, pointsNeeded;
    public Deal playerHands;

    // the hand
    public List<Integer> handTricks, handPoints;
    public List<Trick> playedCards;
    public boolean handClaimed;
    public int claimPlayer;
    public Deal finalTrick;

    public static final Creator<CalnoLinData> CREATOR = new Creator<CalnoLinData>() {

        @Override
        public CalnoLinData createFromParcel(Parcel source) {
            return new CalnoLinData(source);
        }

        @Override
        public CalnoLinData[] newArray(int size) {
            return new CalnoLinData[size];
        }
    };

    public CalnoLinData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Trick2 serializer = new Trick2();
        dest.writeString(rules.getName());
        dest.writeInt(dealer);
        dest.writeString(trick.toString());
        dest.writeString(lastTrick.toString());
        dest.writeString(serializer.formatList(playedCards));
        dest.writeInt(handClaimed ? 1 : 0);
        dest.writeInt(claimPlayer);
        dest.writeString(contract.toString());
        dest.writeSerializable(new ArrayList(handTricks));
        dest.writeSerializable(new ArrayList(tableScores));
        dest.writeInt(leader);
        dest.writeString(finalTrick.toString());
        dest.writeSerializable(new ArrayList(handPoints));
        dest.writeSerializable(new ArrayList(pointsNeeded));
        dest.writeString(playerHands.toString());
    }

    public CalnoLinData(Parcel source) {
        Trick trickEmpty = new RevealTrick(false);
        // The rules are rebuilt from the stored name by way of DEFAULT_RULES rather than read back
        // as an object.
        rules = ((BiddingGameVariant) DEFAULT_RULES).withComputerLevels(source.readString());
        dealer = source.readInt();
        trick = new Deal(source.readString());
        lastTrick = new Deal(source.readString());
        // the play log is stored as a bracketed, comma separated list
        String t = source.readString();
        // An empty string means no cards were played, giving an empty list instead of one blank
        // entry.
        if (t.equals(""))
            playedCards = new ArrayList<>();
        else {
            // Brackets are stripped and each comma-separated item is trimmed, so "[a, b]" becomes
            // "a" and "b", each parsed into a Trick2.
            String[] s = t.replaceAll("[\\[\\]]", "").split(",");
            playedCards = new ArrayList<>();
            for (String c: s) {
                c = c.trim();
                Trick2 trick = new Trick2(c);
                playedCards.add(trick);
            }
        }
        // Any value other than 1 reads back as not claimed.
        handClaimed = source.readInt() == 1;
        claimPlayer = source.readInt();
        contract = new Contract(source.readString());
        handTricks = (ArrayList) source.readSerializable();
        tableScores = (ArrayList) source.readSerializable();
        leader = source.readInt();
        finalTrick = new Deal(source.readString());
        handPoints = (ArrayList) source.readSerializable();
        pointsNeeded = (ArrayList) source.readSerializable();
        playerHands = new Deal(source.readString());
    }
}
