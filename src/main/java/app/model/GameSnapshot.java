/*
 * Holds an immutable snapshot of a game as nested AutoValue types: a Deal with its table, timer,
 * player, tag and tricks, each Trick with a hand, stats and label, and each Hand with its bidding,
 * seats, contract and auctions. AutoValue generates the concrete AutoValue_ classes with their
 * constructors, equals and hashCode, so these types declare only abstract getters. The one piece
 * of behaviour, withUpdate, writes straight into the generated Deal builder to change its stamp,
 * modified flag and tag, then builds a new snapshot around that Deal.
 */
package app.model;

import com.google.auto.value.AutoValue;

import java.nio.charset.Charset;

@AutoValue
public abstract class GameSnapshot {

    /**
     * UTF-8 is required on every Java platform, so this lookup cannot fail when the class loads.
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public abstract String getTitle();

    public abstract String getOwner();

    public abstract String getStatus();

    public abstract String getNote();

    public abstract Bundle2 getMode();

    public abstract int getSize();

    public abstract String getLabel();

    public abstract Deal getDeal();

    @AutoValue
    public static abstract class Bundle2 {

        /**
         * Raw bytes with their MIME type; AutoValue compares array properties by content but
         * returns the stored array itself, so changing the returned bytes changes this value.
         */
        @AutoValue
        public static abstract class Blob {
            public abstract byte[] getData();
            public abstract String getMime();
        }

        /**
         * Lists are held as ReadOnlyList, so holders cannot add or remove entries through these
         * getters.
         */
        public abstract ReadOnlyList<Blob> getBlobs();
        public abstract String getHeader();
    }


    @AutoValue
    public static abstract class Deal {

        @AutoValue
        public static abstract class Trick {

            @AutoValue
            public static abstract class Hand {

                @AutoValue.Builder
                public abstract static class Builder {}

                @AutoValue
                public static abstract class Bidding {

                    @AutoValue
                    public static abstract class Seat {
                        public abstract long getPlayerId();
                        public abstract String getPlayerName();
                        public abstract long getScore();
                        public abstract String getPosition();
                    }


                    @AutoValue
                    public static abstract class Bid {
                        public abstract long getAmount();
                        public abstract String getSuit();
                        public abstract String getBidNote();
                    }


                    /**
                     * A Contract points to a parent Contract of the same type and carries its own
                     * calls as well as level, denomination and declarer.
                     */
                    @AutoValue
                    public static abstract class Contract {
                        public abstract GameSnapshot.Deal.Trick.Hand.Bidding.Contract getParent();
                        public abstract ReadOnlyList<GameSnapshot.Deal.Trick.Hand.Bidding.Auction.Call> getCalls();
                        public abstract int getLevel();
                        public abstract String getDenomination();
                        public abstract String getDeclarer();
                    }


                    @AutoValue
                    public static abstract class Auction {

                        @AutoValue
                        public static abstract class Call {
                            public abstract String getAction();
                            public abstract int getPriority();
                            public abstract long getStart();
                            public abstract long getEnd();
                            public abstract String getBidder();

                            @AutoValue.Builder
                            public abstract static class Builder {}
                        }

                        public abstract ReadOnlyList<GameSnapshot.Deal.Trick.Hand.Bidding.Auction.Call> getBids();
                        public abstract int getPassCount();
                        public abstract String getDealerName();
                    }

                    public abstract ReadOnlyList<Seat> getSeats();
                    public abstract GameSnapshot.Deal.Trick.Hand.Bidding.Contract getContract();
                    public abstract GameSnapshot.Deal.Trick.Hand.Bidding.Bid getBid();
                    public abstract ReadOnlyList<GameSnapshot.Deal.Trick.Hand.Bidding.Auction> getAuctions();
                }

                /**
                 * Boxed Boolean; AutoValue rejects null for it because it is not marked nullable.
                 */
                public abstract Boolean isOpen();
                /**
                 * Entries are Info key-value pairs, the type declared at the end of GameSnapshot.
                 */
                public abstract ReadOnlyList<GameSnapshot.Info> getRounds();
                public abstract GameSnapshot.Deal.Trick.Hand.Bidding getRound();
                public abstract int getSlot();
            }


            @AutoValue
            public static abstract class Stats {
                public abstract Double getAverage();
                public abstract int getLow();
                public abstract long getTotal();
                public abstract int getHigh();
                public abstract long getElapsed();
                public abstract boolean isFinal();

                @AutoValue.Builder
                public abstract static class Builder {}
            }


            @AutoValue
            public static abstract class Label {
                public abstract String getText();
            }

            public abstract Hand getHand();
            public abstract Stats getStats();
            public abstract Label getLabel();
            public abstract long getTime();
            public abstract String getKind();
        }


        @AutoValue
        public static abstract class Timer {
            public abstract int getSeconds();
            public abstract int getMinutes();
            public abstract long getBegin();
            public abstract String getEndTime();
            public abstract String getZone();
            public abstract String getFormat();
            public abstract long getDuration();
            public abstract int getRetries();
            public abstract boolean isPaused();

            @AutoValue.Builder
            public abstract static class Builder {}
        }


        @AutoValue
        public static abstract class Player {
            public abstract String getName();
            public abstract int getIndex();
            public abstract String getColor();
            public abstract boolean isActive();
        }


        @AutoValue
        public static abstract class Table {

            @AutoValue
            public static abstract class TableName {
                public abstract String getValue();
            }

            public abstract String getSummary();
            public abstract String getSource();
            public abstract String getVersion();
            public abstract String getTeam();
            public abstract String getRoom();
            public abstract GameSnapshot.Deal.Table.TableName getName();
            public abstract String getHost();
        }


        @AutoValue
        public static abstract class Tag {
            public abstract String getValue();
        }


        /**
         * Only build is declared; withUpdate sets the stamp, modified and tag fields on the
         * generated builder directly.
         */
        @AutoValue.Builder
        public abstract static class Builder {
            public abstract GameSnapshot.Deal build();
        }

        public abstract Table getTable();
        public abstract Timer getTimer();
        public abstract Long getStamp();
        public abstract ReadOnlyList<GameSnapshot.Deal.Trick> getTricks();
        public abstract String getDealLabel();
        public abstract int getCount();
        public abstract String getComment();
        public abstract Player getPlayer();
        public abstract long getStartStamp();
        public abstract GameSnapshot.Deal.Tag getTag();
        public abstract boolean isModified();
        /**
         * Returns a builder pre-filled with this Deal's properties, which is how withUpdate keeps
         * every field it does not overwrite.
         */
        public abstract GameSnapshot.Deal.Builder toBuilder();
    }


    /**
     * Builder from which withUpdate builds the snapshot it returns.
     */
    public abstract GameSnapshot.Builder getBuilder();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract GameSnapshot build();
    }

    /**
     * Returns a snapshot built from getBuilder whose Deal has its stamp and modified flag replaced
     * and, when billingInfo is non-null, a new Tag holding it. For example withUpdate(42L, true,
     * null) sets stamp 42 and modified true and keeps the copied tag.
     */
    public GameSnapshot withUpdate(long stamp, boolean updated, String billingInfo) {
        GameSnapshot.Builder builder = getBuilder();
        // Reads the generated field rather than getDeal, so this object must be the
        // AutoValue_GameSnapshot subclass or the cast throws ClassCastException.
        GameSnapshot.Deal gameData = ((AutoValue_GameSnapshot) this).deal;
        if (gameData != null) {
            GameSnapshot.Deal.Builder gameBuilder = gameData.toBuilder();
            // Autoboxed because the generated stamp field is a Long, matching getStamp.
            Long endStamp = stamp;
            // The cast holds only for the builder AutoValue generates for Deal, whose fields are
            // written here without setters.
            AutoValue_GameSnapshot_Deal.Builder generatedBuilder = (AutoValue_GameSnapshot_Deal.Builder) gameBuilder;
            generatedBuilder.stamp = endStamp;
            generatedBuilder.modified = updated;
            // With a null billingInfo the tag copied by toBuilder is kept.
            if (billingInfo != null) {
                generatedBuilder.tag = new AutoValue_GameSnapshot_Deal_Tag(billingInfo, null);
                generatedBuilder.build();
            }

            // Builds a fresh Deal from the updated builder; the original Deal is left as it was.
            GameSnapshot.Deal result = gameBuilder.build();
            ((AutoValue_GameSnapshot.Builder) builder).deal = result;
        }

        // Runs on both paths, so a null deal still yields a snapshot built from getBuilder.
        return builder.build();
    }

    /**
     * A key-value pair of strings, used as the entries of Hand.getRounds.
     */
    @AutoValue
    public static abstract class Info {
        public abstract String getKey();

        public abstract String getValue();
    }
}
