package com.briteren.android.twentynine.db;

import androidx.room.TypeConverter;

import app.cards.Direction;

/**
 * Stores a seat in its toString() form ("N", "E", "S", "W"), the form the DAO's seat queries are
 * given.
 */
public class DirectionConverter {

    @TypeConverter
    public static String toText(Direction seat) {
        return seat == null ? null : seat.toString();
    }

    @TypeConverter
    public static Direction toDirection(String text) {
        return text == null ? null : Direction.fromString(text);
    }
}
