/*
 * Room type converters that store a Date as its epoch milliseconds in a Long and read it back,
 * mapping null to null in both directions.
 */
package org.vv.database;

import androidx.room.TypeConverter;

import java.util.Date;

public class Converters {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

}
