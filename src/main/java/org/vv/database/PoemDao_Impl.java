/*
 * Room implementation of PoemDao backed by one database. The constructor builds a reusable
 * insertion adapter and a shared delete statement. Each DAO method asserts it is not inside a
 * suspending transaction, opens a transaction, runs its statement and marks success. It ends the
 * transaction in finally, so a failure rolls back the whole call.
 */
package org.vv.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class PoemDao_Impl implements PoemDao {
  private final RoomDatabase __db;

  /**
   * Prepares the INSERT for the poem table once and binds each PoemData to it row by row.
   */
  private final EntityInsertionAdapter<PoemData> __insertionAdapterOfPoemData;

  /**
   * Pooled DELETE statement; each acquire must be paired with a release so that the statement can
   * be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PoemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPoemData = new EntityInsertionAdapter<PoemData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT means a row whose id already exists fails with a constraint error.
        // Because the transaction is then never marked successful, rows inserted earlier in the
        // same call are rolled back too.
        return "INSERT OR ABORT INTO `poem` (`id`,`title`,`author`,`chaodai`,`type`,`content`,`py`,`zhu`,`yw`,`sx`,`title_f`,`author_f`,`chaodai_f`,`type_f`,`content_f`,`py_f`,`zhu_f`,`yw_f`,`sx_f`,`from`,`from_f`,`grade`,`img`,`location`,`favorite`,`note`,`hot`,`love`,`revision_date`,`param0`,`param1`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoemData value) {
        // Placeholders are 1-based and follow the column list above: id is 1, sx_f is 19 and
        // param1 is 31. Each nullable String binds NULL explicitly when it is absent.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthor());
        }
        if (value.getChaodai() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChaodai());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getPy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPy());
        }
        if (value.getZhu() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getZhu());
        }
        if (value.getYw() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getYw());
        }
        if (value.getSx() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSx());
        }
        if (value.getTitleF() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitleF());
        }
        if (value.getAuthorF() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAuthorF());
        }
        if (value.getChaodaiF() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChaodaiF());
        }
        if (value.getTypeF() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTypeF());
        }
        if (value.getContentF() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getContentF());
        }
        if (value.getPyF() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPyF());
        }
        if (value.getZhuF() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getZhuF());
        }
        if (value.getYwF() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getYwF());
        }
        if (value.getSxF() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSxF());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFrom());
        }
        if (value.getFromF() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getFromF());
        }
        // grade, favorite, hot and love are bound as long with no null check.
        stmt.bindLong(22, value.getGrade());
        if (value.getImg() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getImg());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLocation());
        }
        stmt.bindLong(25, value.getFavorite());
        if (value.getNote() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getNote());
        }
        stmt.bindLong(27, value.getHot());
        stmt.bindLong(28, value.getLove());
        final Long _tmp;
        // revision_date is stored as epoch milliseconds: a Date whose getTime() is 1500 binds
        // 1500, and a null Date binds NULL.
        _tmp = Converters.dateToTimestamp(value.getRevisionDate());
        if (_tmp == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp);
        }
        if (value.getParam0() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getParam0());
        }
        if (value.getParam1() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getParam1());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM poem";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final PoemData... poemData) {
    // Throws if called inside a coroutine-based transaction, where this blocking API must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All varargs rows share this one transaction, so either every row is inserted or none is.
      __insertionAdapterOfPoemData.insert(poemData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<PoemData> poemData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as the varargs form; the rows are inserted in the list's iteration order inside one
      // transaction.
      __insertionAdapterOfPoemData.insert(poemData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction in
    // finally, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // A DELETE without WHERE removes every row in poem, and the affected count is not returned
      // to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // bind calls Converters through its static methods, so no converter instance has to be
    // supplied.
    return Collections.emptyList();
  }
}
