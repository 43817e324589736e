/*
 * Room DAO for the poem table: bulk inserts from varargs or from a list, and a delete of every
 * row.
 */
package org.vv.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PoemDao {

    @Insert
    void insertAll(PoemData... poemData);

    @Insert
    void insertAll(List<PoemData> poemData);

    @Query("DELETE FROM poem")
    void deleteAll();

}
