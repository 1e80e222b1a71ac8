/*
 * Turns one finished deal into a flat Room row for the statistics tables. The ignored constructor
 * reads a Contract and the deal's score list. A passed-out deal keeps a null declarer, zero points
 * and every flag false. Any other deal records the declarer, the bid level as points, whether the
 * declaring side scored, the double state, and a contract kind that also gates slamMade.
 */
package com.briteren.android.twentynine.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import bridge.bid.Contract;

import app.cards.Direction;

import java.util.List;

@Entity(indices = {@Index({"gameType", "contractType"})})
public class DealStatistics {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public StatisticsDatabase.GameCategory gameType;
    public String aiLevel;
    public Direction declarer;
    public String contract;
    public int points;

    public boolean made;
    public boolean slamMade;
    public boolean doubled;
    public boolean redoubled;

    public StatisticsDatabase.ContractKind contractType;

    // Room builds rows through this no-argument constructor; the other one carries @Ignore so Room
    // never picks it.
    public DealStatistics() {
    }

    @Ignore
    public DealStatistics(StatisticsDatabase.GameCategory gameType, String aiLevel, Contract contract,
                          int handNum, List<Integer> scores) {
        this.gameType = gameType;
        this.aiLevel = aiLevel;

        boolean cancelDeal = contract.isCancelDeal();
        // The contract text is stored for every deal, passed out or not; only the fields below
        // depend on isCancelDeal.
        this.contract = contract.toString();
        if (cancelDeal) {
            declarer = null;
            this.contractType = StatisticsDatabase.ContractKind.PASSED_OUT;
            points = 0;
        } else {
            declarer = contract.seat;
            points = contract.level;

            // Index 0 is read for a North-South declarer and index 1 otherwise, and only a
            // strictly positive score counts as made, so with scores [4, -4] a South declarer made
            // and an East declarer did not.
            if (declarer.isNorthSouth()) {
                made = scores.get(0) > 0;
            } else {
                made = scores.get(1) > 0;
            }

            doubled = contract.doubleState == Contract.DoubleState.DOUBLED;
            redoubled = contract.doubleState == Contract.DoubleState.REDOUBLED;

            // SINGLE is tested first, so that double state wins over any trump type; only other
            // double states reach the trump checks, where seventh card is tested before notrump.
            if (contract.doubleState == Contract.DoubleState.SINGLE) {
                this.contractType = StatisticsDatabase.ContractKind.SINGLE;
            } else if (contract.trumpSuit.isSeventhCard()) {
                this.contractType = StatisticsDatabase.ContractKind.SEVENTH_CARD;
            } else if (contract.trumpSuit.isNotrump()) {
                this.contractType = StatisticsDatabase.ContractKind.NOTRUMP;
            } else {
                this.contractType = StatisticsDatabase.ContractKind.SUIT;
            }

            // A SINGLE contract never sets slamMade, even when handNum is 8.
            slamMade = contractType != StatisticsDatabase.ContractKind.SINGLE && handNum == 8;
        }
    }

}
